package app.browser2;

/**
 * The helper that the code hands its hidden strings to. It decodes nothing: each value comes back as it was given.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decodeValue(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
