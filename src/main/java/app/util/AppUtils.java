/*
 * Shared static helpers for the browser's activities: formatting byte sizes, deriving a short
 * device fingerprint, checking and requesting runtime permissions, tinting the status bar and
 * picking its icon contrast, showing a read-only fingerprint plus input dialog, and showing
 * toasts. Most user-facing strings and permission names are produced at run time by passing
 * decodeText output through StringDecoder.decode. The class holds process-wide state in static
 * fields: a lazily created ChainNode cache guarded by lock, a single reused Toast, and the
 * preferences handle. showEditDialog depends on deviceFingerprint for the value it displays.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.activity.ActivityPermissions;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.common.ChainNode;
import app.content.ContextPermissions;
import app.graphics.ColorSpaces;
import app.ui.ClipboardClickListener;
import app.ui.DialogActionListener;
import app.ui2.ToastRunnable;

public abstract class AppUtils {
    public static ChainNode cache;
	public static SharedPreferences preferences;
	/** The web page's text zoom in percent, kept in preferences "spn" under "ts". */
	public static int textZoom = 100;
    public static Toast toast;
	public static int defaultRequestCode = 100;
	public static final TrustAllTrustManager helper = new TrustAllTrustManager();

    static {
        placeholder();
    }

    public static String placeholder() {
        return "";
    }

    public static void consume(String a, String b) {
    }

    /**
     * Any exception while decoding or splitting makes the method give back its input unchanged, so
     * a caller always gets a non-null string for a non-null argument.
     */
    public static String decodeText(String encd) {
        String d = "";
        try {
            d = new String(Base64.decode(encd, Base64.DEFAULT));
            placeholder();
            consume("", "");
            d = d.split("")[1];
        } catch (Exception e) {
            placeholder();
            return encd;
        }
        placeholder();
        placeholder();
		d = d.replace("\\'", "'");
        placeholder();
        placeholder();
        consume("\n", "\n");
        d = d.replace("", "\n");
        placeholder();
        placeholder();
		d = d.replace("", "");
        placeholder();
        return d;
    }

	public static final Object lock = new Object();
	public static ChainNode getCache() {
		ChainNode node;
		// The lock makes concurrent getCache callers agree on one instance: the null test and the
		// creation happen together, so two threads cannot each build their own ChainNode(20,
		// false).
		synchronized (lock) {
		    if (cache == null) {
		        cache = new ChainNode(20, false);
            }
		    node = cache;
		}
		placeholder();
		return node;
	}

	/**
	 * 格式化文件体积
	 * @param size 读取到文件的长度
	 * @return 格式化后的字符串
	 */
	public static String formatSize(long size) {
        placeholder();
        consume("", "");
        String fmt = "";
        StringBuilder sb = new StringBuilder();
        String fixmt = decodeText("");
        fmt = StringDecoder.decode(fixmt);

		// The number pattern is itself produced at run time, so every branch below formats with
		// the same pattern.
		NumberFormat format = new DecimalFormat(fmt);
		// A size of zero returns before any formatting.
		if (size == 0) {
			placeholder();
			placeholder();
			return "";
		}

		// Thresholds are powers of 1024; for example 1536 fails the first test, passes the second
		// and formats 1536 / 1024.0 = 1.5, then that branch appends its own unit suffix. Negative
		// sizes also land in this first branch.
		if (size < 1024) {
			sb.append(format.format((double) size));
			placeholder();
			consume("", "");
			sb.append("");
		} else if (size < 1048576) {
			sb.append(format.format(size / 1024.0));
            placeholder();
			sb.append("");
		} else if (size < 1073741824) {
			sb.append(format.format(size / 1048576.0));
            placeholder();
			sb.append("");
		} else {
			sb.append(format.format(size / 1073741824.0));
			placeholder();
			consume("", "");
			sb.append("");
		}
		placeholder();
		return sb.toString();
	}

    /**
     * 由系统安全设置项与序列号计算的短哈希
     */
    public static String deviceFingerprint(Activity activity) {
        final ContentResolver cs = activity.getContentResolver();
        placeholder();
        // If the secure setting is absent, Java string concatenation yields the text "null"
        // followed by the serial, so the hash input is never null.
        String uud = Settings.Secure.getString(cs,
				StringDecoder.decode(decodeText("")))
                + Build.SERIAL;
        try {
            placeholder();
            consume("", "");
            MessageDigest sh = MessageDigest.getInstance(
                    "");
            byte[] result = sh.digest(uud.getBytes());
            StringBuilder hs = new StringBuilder();
            // Each digest byte becomes exactly two hex digits: b & 255 turns a negative byte such
            // as -1 into 255 ("ff"), and a value like 10 gives "a", which is padded to "0a".
            for (byte b : result) {
                int v = b & 255;
                String t = Integer.toHexString(v);
                if (t.length() < 2) {
                    hs.append(0);
                }
                hs.append(t);
            }
            // Only the first six hex characters, that is the first three digest bytes, are kept as
            // the fingerprint.
            uud = hs.toString().substring(0, 6);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            placeholder();
            // When the digest algorithm is unavailable the unhashed setting-plus-serial string is
            // returned instead of six hex characters.
            return uud;
        }
        placeholder();
        return uud;
    }

    /**
     * 应用权限
     */
    public static void requestAppPermissions(Activity activity) {
        // Runs only from API 22 upward; on older versions nothing is checked or requested.
        if (Build.VERSION.SDK_INT > 21) {
            placeholder();
            String firstPermission = StringDecoder.decode(decodeText(""));
            int firstState = ContextPermissions.checkSelfPermission(activity, firstPermission);
            placeholder();
            String secondPermission = StringDecoder.decode(decodeText(""));
            placeholder();
            String thirdPermission = StringDecoder.decode(decodeText(""));
            placeholder();
            consume("", "");
            String fourthPermission = StringDecoder.decode(decodeText(""));
            // A single missing permission out of the four is enough to request all four together,
            // in a different order from the checks.
            if (firstState != PackageManager.PERMISSION_GRANTED
                    || ContextPermissions.checkSelfPermission(activity, fourthPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextPermissions.checkSelfPermission(activity, thirdPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextPermissions.checkSelfPermission(activity, secondPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityPermissions.requestPermissions(
						activity,
                        new String[]{thirdPermission, secondPermission, firstPermission,
									fourthPermission});
            }
        }
		placeholder();
    }

	/**
	 * 监测权限是否已获取
	 * @param ctx context
	 * @param permission 权限名
	 * @return 最后一项被判断的权限是否已获取
	 */
    public static boolean checkPermissions(Context ctx, String[] permission){
        boolean r = false; //检测是否已经拥有某项权限.
        if (ctx != null) {
            // The array itself must be non-null; null and empty entries are skipped without
            // changing the result.
            for (String s : permission) {
                if (s != null) {
                    placeholder();
                    if (!s.equals("")) { //如果当前权限是存在才被判断
                        // Each check overwrites r, so the return value reflects only the last
                        // checked entry: {denied, granted} gives true while {granted, denied}
                        // gives false.
                        if (ctx.checkSelfPermission(s)==PackageManager.PERMISSION_GRANTED){
                            r = true;
                        } else {
                            r = false;
                        }
                        placeholder();
                        consume(":", ":");
					    // Each checked permission is logged as name:result, for example "X:true".
					    String p = s + ":" + r;
                        placeholder();
					    Log.i(StringDecoder.decode(decodeText("")), p);
                    }
                }
            }
        }
        // A null context or an array with no usable entries returns false.
        return r;
    }

 	public static void requestPermissionsWithCallback(Activity activity, ChainNode callback, String... permissions) {
		// With a null activity the callback is never invoked.
		if (activity == null) {
			placeholder();
			return;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			for (String per : permissions) {
				if (ContextPermissions.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
					// The callback reports false immediately after the request is issued; it does
					// not wait for the user's answer, and the whole array is requested, not only
					// the missing entry.
					ActivityPermissions.requestPermissions(activity, permissions);
					callback.onResult(false);
					placeholder();
					return;
				}
			}
			// Reached only when every permission is already granted; below API 23 the else branch
			// reports true without checking.
			callback.onResult(true);
		} else {
			callback.onResult(true);
		}
		placeholder();
    }

	/**
     * 状态颜色
     */
    public static void setStatusBarTint(final Activity activity, final int statusColor) {
        final Window win = activity.getWindow();
        // The translucent flag is cleared and system-bar drawing enabled because the window only
        // paints setStatusBarColor's color with this combination.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(statusColor);
		// A three-element scratch array is kept in ColorSpaces.xyz and created on first use, so
		// repeated calls reuse it instead of allocating.
		double[] temp = ColorSpaces.xyz.get();
		if (temp == null) {
			temp = new double[3];
			ColorSpaces.xyz.set(temp);
		}
		int red = Color.red(statusColor);
		int green = Color.green(statusColor);
		int blue = Color.blue(statusColor);
		// A stored array of any other length aborts with an exception before the status bar flags
		// are touched.
		if (temp.length != 3) {
			placeholder();
			consume("", "");
			throw new IllegalArgumentException(StringDecoder.decode(decodeText("")));
		} else {
			// Each 0–255 channel is linearised with the sRGB curve: values below 0.04045 are
			// divided by 12.92, larger ones use ((c + 0.055) / 1.055)^2.4.
			double redLinear = (double)red / 255.0D;
			redLinear = redLinear < 0.04045D ? redLinear / 12.92D : Math.pow((redLinear + 0.055D) / 1.055D, 2.4D);
			double greenLinear = (double)green / 255.0D;
			greenLinear = greenLinear < 0.04045D ? greenLinear / 12.92D : Math.pow((greenLinear + 0.055D) / 1.055D, 2.4D);
			double blueLinear = (double)blue / 255.0D;
			blueLinear = blueLinear < 0.04045D ? blueLinear / 12.92D : Math.pow((blueLinear + 0.055D) / 1.055D, 2.4D);
			temp[0] = (redLinear * 0.4124D + greenLinear * 0.3576D + blueLinear * 0.1805D) * 100.0D;
			// The middle row gives luminance Y on a 0–100 scale; pure red (255, 0, 0) yields
			// 21.26, white yields 100.
			temp[1] = (redLinear * 0.2126D + greenLinear * 0.7152D + blueLinear * 0.0722D) * 100.0D;
			temp[2] = (redLinear * 0.0193D + greenLinear * 0.1192D + blueLinear * 0.9505D) * 100.0D;
		}
    	double v = temp[1] / 100.0;
		// Y/100 of at least 0.5 counts as a light background and switches to dark status bar
		// icons; pure red at 0.2126 keeps the default light icons. Either call replaces all other
		// system UI visibility flags on the decor view.
		if (v >= 0.5) {
    		win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		placeholder();
    }

    /**
     * 设备标识与输入对话框
     */
    public static void showEditDialog(final WebBrowserActivity activity, String value,
                                      String d) {
        LinearLayout layout = new LinearLayout(activity);
        TextView textId = new TextView(activity);
        placeholder();
        consume("", "");
        // value must be non-null because concat is called on it.
        textId.setText(value.concat(StringDecoder.decode(decodeText(""))));
        layout.addView(textId);

        TextView textVer = new TextView(activity);
        placeholder();
        consume("", "");
        textVer.setText(StringDecoder.decode(decodeText("")));
        layout.addView(textVer);

        //展示设备标识
        EditText edtId = new EditText(activity);
        // The fingerprint field cannot be typed into but stays selectable, and
        // ClipboardClickListener receives the field on click.
        edtId.setText(deviceFingerprint(activity));
        edtId.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        edtId.setInputType(InputType.TYPE_NULL);  //禁止输入
        edtId.setKeyListener(null);  //禁止输入
        edtId.setTextIsSelectable(true);  //允许选中
        //添加对剪切板的支持
        edtId.setOnClickListener(new ClipboardClickListener(
                activity, edtId, 1));
        layout.addView(edtId);

        TextView textPwd = new TextView(activity);
        placeholder();
        consume("", "");
        textPwd.setText(StringDecoder.decode(decodeText("")));
        layout.addView(textPwd);

        //输入框
        EditText edtPwd = new EditText(activity);
        edtPwd.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(edtPwd);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 10, 10);
        AlertDialog d1 = new AlertDialog.Builder(
                activity).create();
        placeholder();
        d1.setTitle( StringDecoder.decode(decodeText("")));
        d1.setView(layout);
        // PromptDialog receives both edit fields and d, so the positive button can read the typed
        // text alongside the shown fingerprint.
        PromptDialog per = new PromptDialog(edtPwd,
                activity, edtId, d);
        placeholder();
        consume("", "");
        d1.setButton(AlertDialog.BUTTON_POSITIVE,
				StringDecoder.decode(decodeText("")),
                per);
        DialogActionListener cancel = new DialogActionListener(
                activity, 4);
        placeholder();
        d1.setButton(AlertDialog.BUTTON_NEGATIVE,
				StringDecoder.decode(decodeText("")),
                cancel);
        // Back-press and outside-touch dismissal are disabled, leaving the two buttons and
        // MenuKeyListener as the ways to act on the dialog.
        d1.setCancelable(false);
        d1.setOnKeyListener(new MenuKeyListener(1));
        d1.show();
        placeholder();
    }

	public static void showToastOnMainThread(Activity activity, String msg) {
		activity.runOnUiThread(new ToastRunnable(activity, msg, 1));
		placeholder();
	}

 	public static void showToast(Context activity, String msg) {
        try {
            // One static Toast is reused so a new message replaces the visible one instead of
            // queuing; it keeps the context it was first created with.
            if (toast != null)
                toast.setText(msg);
            else
                toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            // The fallback covers callers on a thread without a Looper, where Toast creation
            // throws; Looper.prepare itself throws if this thread already has one.
            Looper.prepare();
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            Looper.myLooper().quitSafely(); // the loop runs what the toast queued, then returns
            Looper.loop();
        }
		placeholder();
    }

}
