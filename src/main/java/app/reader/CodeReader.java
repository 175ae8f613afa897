/*
 * Decodes a QR code from a binary image. The caller's hints are first copied into a fresh map that
 * drops any character-set hint naming a charset this runtime does not support. Each call makes a
 * new QRCodeReader.
 */
package app.reader;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

// Reads a QR code with zxing's QRCodeReader.
public final class CodeReader {
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // This is a fresh map, so the caller's hints are never changed.
        Map<DecodeHintType, Object> supported = new EnumMap<>(DecodeHintType.class);
        for (Map.Entry<DecodeHintType, ?> hint : hints.entrySet()) {
            // A character set that is no supported charset name is left out: zxing then chooses one itself.
            if (hint.getKey() != DecodeHintType.CHARACTER_SET || isSupportedCharset(hint.getValue())) {
                supported.put(hint.getKey(), hint.getValue());
            }
        }
        return new QRCodeReader().decode(image, supported);
    }

    private static boolean isSupportedCharset(Object name) {
        try {
            // Charset.isSupported throws IllegalArgumentException on an illegal name, such as one
            // containing a space. A null hint becomes the text "null", which is not supported and
            // so returns false.
            return Charset.isSupported(String.valueOf(name));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
