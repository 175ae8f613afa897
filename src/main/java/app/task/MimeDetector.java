package app.task;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Tells a file's type by its leading bytes, for files saved under a name that says nothing. */
public final class MimeDetector {
    public final Context context;

    /** Leading bytes (as ISO-8859-1 text, '?' matching any byte) and the extension they mean. */
    public static final String[][] SIGNATURES = {
            {"\u0089PNG\r\n\u001a\n", "png"},
            {"\u00ff\u00d8\u00ff", "jpg"},
            {"GIF8", "gif"},
            {"%PDF", "pdf"},
            {"PK\u0003\u0004", "zip"},
            {"Rar!", "rar"},
            {"7z\u00bc\u00af", "7z"},
            {"\u001f\u008b", "gz"},
            {"RIFF????WEBP", "webp"},
            {"RIFF????WAVE", "wav"},
            {"BM", "bmp"},
            {"ID3", "mp3"},
            {"OggS", "ogg"},
            {"????ftyp", "mp4"},
    };

    public MimeDetector(Context context) {
        this.context = context;
    }

    /** The extension (without the dot) that the file's first bytes show, or "bin" when none of the table fits. */
    public static String detectExtension(File file) {
        byte[] head = new byte[16];
        int length = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while (length < head.length && (read = in.read(head, length, head.length - length)) > 0) {
                length += read;
            }
        } catch (Exception e) {
            return "bin";
        }
        for (String[] signature : SIGNATURES) {
            if (matches(head, length, signature[0])) {
                return signature[1];
            }
        }
        return "bin";
    }

    static boolean matches(byte[] head, int length, String pattern) {
        if (length < pattern.length()) {
            return false;
        }
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '?' && (head[i] & 0xff) != c) {
                return false;
            }
        }
        return true;
    }
}
