package app.qrcode;

// A decoded code: its text.
public final class ScanResult {
    public final String text;

    public ScanResult(String text) {
        this.text = text;
    }
}
