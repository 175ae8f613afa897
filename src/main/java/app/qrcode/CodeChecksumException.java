package app.qrcode;

// A code was found but its checksum is wrong.
public final class CodeChecksumException extends Exception {
}
