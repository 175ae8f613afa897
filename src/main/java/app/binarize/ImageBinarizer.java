package app.binarize;

import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

// Turns a picture's luminance into black and white with zxing's HybridBinarizer.
public final class ImageBinarizer {
    public final HybridBinarizer binarizer;

    public ImageBinarizer(LuminanceSource source) {
        this.binarizer = new HybridBinarizer(source);
    }
}
