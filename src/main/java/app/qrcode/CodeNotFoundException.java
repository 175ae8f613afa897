package app.qrcode;

// No code was found in the picture.
public final class CodeNotFoundException extends Exception {
}
