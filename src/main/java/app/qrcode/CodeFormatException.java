package app.qrcode;

// A code was found but it could not be read.
public final class CodeFormatException extends Exception {
}
