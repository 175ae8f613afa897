/*
 * Wraps an Android Bitmap in zxing's RGBLuminanceSource so a decoder can read single rows or the
 * whole matrix. Every read is passed to that one source, which is built in the public constructor.
 */
package app.image;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

// zxing's luminance source over an android Bitmap's ARGB pixels.
public final class BitmapSource extends LuminanceSource {
    public final RGBLuminanceSource source;

    public BitmapSource(Bitmap bitmap) {
        // The ARGB pixels are read out of the bitmap here, once, before any decoding starts.
        this(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap)));
    }

    private BitmapSource(RGBLuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    private static int[] pixels(Bitmap bitmap) {
        // There is one int per pixel, row by row. A 640×480 bitmap gives 307200 entries, and
        // because the stride equals the width, the rows lie back to back.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return this.source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return this.source.getMatrix();
    }
}
