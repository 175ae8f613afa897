package app.qrcode;

import com.google.zxing.DecodeHintType;

// Decoding hints, each standing for zxing's DecodeHintType of the same name.
public enum DecodeOption {
    CHARACTER_SET(DecodeHintType.CHARACTER_SET);

    public final DecodeHintType type;

    DecodeOption(DecodeHintType type) {
        this.type = type;
    }
}
