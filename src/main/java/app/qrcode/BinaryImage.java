package app.qrcode;

import com.google.zxing.BinaryBitmap;

import app.binarize.ImageBinarizer;

// The black-and-white picture a reader decodes: zxing's BinaryBitmap.
public final class BinaryImage {
    public final BinaryBitmap bitmap;

    public BinaryImage(ImageBinarizer binarizer) {
        this.bitmap = new BinaryBitmap(binarizer.binarizer);
    }
}
