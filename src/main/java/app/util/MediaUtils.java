/*
 * Holds lists of image and media file extensions, a process-wide map of parsed values, and a toast
 * helper that works from any Context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.worker.WorkerTask;

import java.util.HashMap;

public abstract class MediaUtils {
  public static final String[] IMAGE_EXTENSIONS = new String[] {
    ".bmp",
    ".gif",
    ".jpeg",
    ".jpg",
    ".png"
  };
  public static final String[] VIDEO_EXTENSIONS = new String[] {
    ".mp3",
    ".3gp",
    ".avi",
    ".m3u",
    ".m4a",
    ".m4b",
    ".m4p",
    ".m4u",
    ".m4v",
    ".mov",
    ".mp2",
    ".mp3",
    ".mpc",
    ".mpe",
    ".mpeg",
    ".mpg",
    ".mpg4",
    ".rmvb"
  };
  public static HashMap parsedValues;
  public static int count;

  /**
   * The map is created lazily and shared by all callers, and the first value stored for a key
   * wins. A value with "=" keeps only its second part without quotes or "]": key="abc"] becomes
   * abc, and a=b=c becomes b. For a=, split drops the empty tail, so nothing is stored. Null is
   * stored as is.
   */
  public static void putParsedValue(final String key, String value) {
    if (parsedValues == null) {
      parsedValues = new HashMap();
    }

    // Keep the first value stored for a key
    if (parsedValues.containsKey(key)) {
      return;
    }

    if (value != null && value.contains("=")) {
      String bits[] = value.split("=");
      if (bits != null && bits.length >= 2) {
        value = bits[1].replace("\"", "").replace("]", "");
        parsedValues.put(key, value);
      }
    } else {
      parsedValues.put(key, value);
    }
  }

  public static void showToast(Context context, String o) {
    // An Activity gets the work posted to its UI thread as a WorkerTask; any other Context shows
    // the toast directly on the calling thread.
    if (context instanceof Activity) {
      ((Activity) context).runOnUiThread(new WorkerTask(context, o, 9, false));
    } else {
      Toast.makeText(context, o, Toast.LENGTH_LONG).show();
    }
  }
}
