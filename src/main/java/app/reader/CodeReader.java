package app.reader;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

import app.qrcode.BinaryImage;
import app.qrcode.CodeChecksumException;
import app.qrcode.CodeFormatException;
import app.qrcode.CodeNotFoundException;
import app.qrcode.DecodeOption;
import app.qrcode.ScanResult;

// Reads a QR code with zxing's QRCodeReader.
public final class CodeReader {
    public ScanResult decode(BinaryImage image, Hashtable<DecodeOption, ?> options)
            throws CodeNotFoundException, CodeChecksumException, CodeFormatException {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        for (Map.Entry<DecodeOption, ?> option : options.entrySet()) {
            // A character set that is no supported charset name is left out: zxing then chooses one itself.
            if (option.getKey() != DecodeOption.CHARACTER_SET || isSupportedCharset(option.getValue())) {
                hints.put(option.getKey().type, option.getValue());
            }
        }
        try {
            return new ScanResult(new QRCodeReader().decode(image.bitmap, hints).getText());
        } catch (NotFoundException e) {
            throw new CodeNotFoundException();
        } catch (ChecksumException e) {
            throw new CodeChecksumException();
        } catch (FormatException e) {
            throw new CodeFormatException();
        }
    }

    private static boolean isSupportedCharset(Object name) {
        try {
            return Charset.isSupported(String.valueOf(name));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
