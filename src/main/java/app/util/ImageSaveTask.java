/*
 * Fetches an image and writes it, or a QR code of its address, into the public pictures folder.
 * The file is then renamed with the extension its leading bytes show. After that, run either opens
 * a share chooser or shows a toast with the saved path. run does its network and file work itself
 * and reaches the UI only through runOnUiThread and showToastOnMainThread. Any exception along the
 * way ends in a single cannot-download toast.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser2.R;
import app.task.MimeDetector;

/**
 * Runs a picture menu item on a page image: 0 shares it, 1 saves it under the pictures folder,
 * 2 saves a QR code of its address there. The image is fetched first (http(s) or data: URL).
 */
public final class ImageSaveTask implements Runnable {
    public final String url;
    public final Activity activity;
    public final int which;
    public final int kind;

    public ImageSaveTask(String url, Activity activity, int which, int kind) {
        this.url = url;
        this.activity = activity;
        this.which = which;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // The image is fetched for every choice, including 2, so an address that cannot be
            // fetched also stops the QR code.
            byte[] image = fetch(url);
            String name = "IMG_" + System.currentTimeMillis();
            if (which == 2) {
                image = qrCode(url);
                name = "QR_" + System.currentTimeMillis();
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The file is written first under a name without an extension, because the extension
            // comes from the file's own bytes.
            File saved = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(saved)) {
                out.write(image);
            }
            // For example, a PNG body gives IMG_<millis>.png, while bytes that match no signature
            // give .bin.
            File file = new File(dir, name + "." + MimeDetector.detectExtension(saved));
            saved.renameTo(file);
            if (which == 0) {
                // The authority is the package name, so a FileProvider declared under that
                // authority is needed to resolve the URI. The read grant travels with the intent
                // so the receiving app can open the file.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is started on the UI thread, since run itself need not be on it.
                activity.runOnUiThread(() -> activity.startActivity(
                        Intent.createChooser(send, activity.getString(R.string.picture_menu_share))));
            } else {
                AppUtils.showToastOnMainThread(activity,
                        String.format(activity.getString(R.string.StringFileSaveToPath), file.getPath()));
            }
        } catch (Exception e) {
            AppUtils.showToastOnMainThread(activity, activity.getString(R.string.cannot_download));
        }
    }

    /** The bytes of an http(s) address, or the body of a data: URL. */
    public static byte[] fetch(String url) throws IOException {
        if (url.startsWith("data:")) {
            // The header is everything before the first comma, e.g. data:image/png;base64 for
            // data:image/png;base64,AAAA. A URL with no comma gives indexOf -1, so substring
            // throws and run shows the error toast.
            String header = url.substring(0, url.indexOf(','));
            String body = url.substring(url.indexOf(',') + 1);
            // Base64 bodies are decoded; any other body is percent-decoded and taken as UTF-8
            // bytes.
            return header.endsWith(";base64") ? Base64.decode(body, Base64.DEFAULT) : Uri.decode(body).getBytes("UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 15 seconds, so a stalled server ends in the error toast instead of
        // holding the thread.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // HttpURLConnection's getInputStream throws on a 4xx or 5xx status, which run turns into
        // the error toast.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** A PNG of a QR code that holds the text. */
    public static byte[] qrCode(String text) throws Exception {
        // The code is asked for at 512×512, and the matrix's own size is read back below instead
        // of being assumed.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: (x, y) sits at y*width + x, so in a 512-wide image
                // (3, 2) is index 1027. Set modules are black and the rest white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
