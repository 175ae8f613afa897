package app.graphics;

/** Scratch space for colour conversions: one XYZ triple per thread. */
public final class ColorSpaces {
    public static final ThreadLocal<double[]> xyz = new ThreadLocal<>();

    private ColorSpaces() {
    }
}
