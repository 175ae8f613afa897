package h;

import com.google.zxing.common.BitMatrix;

// A black-and-white picture as zxing's BitMatrix: get(x, y) is true for black.
public final class BinaryImage {
    public final BitMatrix matrix;

    public BinaryImage(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean get(int x, int y) {
        return this.matrix.get(x, y);
    }
}
