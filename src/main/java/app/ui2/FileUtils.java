package app.ui2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileUtils {
    /** How many files scanFile has handed to the media scanner. */
    public static int fileChanged;

    private FileUtils() {
    }

    /** Lets the media scanner add the file, so galleries and players see it. */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        fileChanged++;
    }

    /** The MIME type of the file's extension, or any type when the extension is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
