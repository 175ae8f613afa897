/*
 * One object serves two unrelated dialogs, chosen by the mode that the constructor fixes. With
 * mode 0 it is the button listener of a code-entry prompt: onClick hashes the typed device key
 * joined with the device id, compares the first six hex digits with the first six typed
 * characters, turns any further characters into an expiry date, stores results in the activity's
 * preferences and shows an alert. With mode 1 it is a single-choice popup for a SpinnerView:
 * setAdapter and setMessage fill input and extra, showAt builds and shows the dialog into view,
 * and a click selects the item and dismisses it. The fields hold different types per mode, so each
 * cast only holds in the mode that set it.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alert.DialogImpl;
import alert.DialogParams;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import compat.DialogBuilder;
import app.ui2.FileUtils;
import app.ui.DialogButtonListener;
import widget.DialogHandler;
import widget.ItemAdapter;
import widget.ListViewUtil;
import widget.SpinnerView;

/**
 * Click listener for the serial-code prompt (mode 0) and dialog-based popup
 * for a spinner (mode 1).
 */
public final class PromptDialog
	implements DialogInterface.OnClickListener, DialogHandler
{
	/**
	 * 0 for the code prompt; onClick treats any other value as the spinner popup.
	 */
	public final int mode;
	/**
	 * The SpinnerView in mode 1, the device id String in mode 0.
	 */
	public final Object source;
	/**
	 * Mode 0: the EditText with the typed code. Mode 1: the DialogImpl built by showAt, or null
	 * while no popup exists.
	 */
	public KeyEvent.Callback view;

	public static String pass()
	{
		return "";
	}
	public static void trace(String label, String arg)
	{
	}
	/**
	 * Base64-decodes arg with default flags into a platform-charset String, keeps the second piece
	 * of a split and applies a series of replacements; any exception on the way, such as bad
	 * Base64 or a split yielding fewer than two pieces, returns arg unchanged.
	 */
	public static String decodeText(final String arg)
	{
		try {
			String s = new String(Base64.decode(arg, 0));
			pass();
			trace("", "");
			s = s.split("")[1];
			pass();
			trace("\\'", "\\'");
			pass();
			trace("'", "'");
			s = s.replace("\\'", "'");
			pass();
			pass();
			trace("\n", "\n");
			s = s.replace("", "\n");
			pass();
			trace("", "");
			pass();
			s = s.replace("", "");
			pass();
			return s;
		}
		catch(final java.lang.Exception e) {
			pass();
		}
		return arg;
	}
	/**
	 * Mode 0: the WebBrowserActivity. Mode 1: the title given to setMessage, or null.
	 */
	public Object extra;
	/**
	 * Mode 0: the EditText with the device key. Mode 1: the ItemAdapter from setAdapter, which
	 * showAt requires.
	 */
	public Object input;

	/**
	 * extra and input stay null until setMessage and setAdapter fill them.
	 */
	public PromptDialog(SpinnerView spinner) {
		mode = 1;
		source = spinner;
		pass();
	}

	// Serial-code prompt: checks the entered code against the device code and shows the result.
	public PromptDialog(EditText codeInput, WebBrowserActivity activity, EditText deviceInput, String deviceId) {
		mode = 0;
		this.view = codeInput;
		this.extra = activity;
		this.input = deviceInput;
		this.source = deviceId;
		pass();
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public Drawable getIcon() {
		pass();
		return null;
	}

	/**
	 * This and the three report methods below ignore their argument and only write one error-level
	 * log entry with decoded tag and text.
	 */
	@Override
	public void reportEvent(int code) {
		pass();
		trace("", "");
		Log.e(StringDecoder.decodeValue(decodeText("")),
				StringDecoder.decodeValue(decodeText("")));
		pass();
	}

	@Override
	public void reportError(int code) {
		pass();
		trace("", "");
		Log.e(StringDecoder.decodeValue(decodeText("")),
				StringDecoder.decodeValue(decodeText("")));
		pass();
	}

	@Override
	public void reportCode(int code) {
		pass();
		Log.e(StringDecoder.decodeValue(decodeText("")),
				StringDecoder.decodeValue(decodeText("")));
		pass();
	}

	@Override
	public void reportIcon(Drawable code) {
		pass();
		Log.e(StringDecoder.decodeValue(decodeText("")),
				StringDecoder.decodeValue(decodeText("")));
		pass();
	}

	@Override
	public void dismiss() {
		// Clearing view makes a repeated call a no-op and makes isShowing return false.
		if (view != null) {
			((DialogImpl)view).dismiss();
			view = null;
		}
		pass();
	}

	@Override
	public boolean isShowing() {
		return view != null ? ((DialogImpl)view).isShowing() : false;
	}

	@Override
	public void showAt(int top, int bottom) {
		// setAdapter must run first; without an adapter no popup is built.
		if (input == null) {
			pass();
			return;
		}

		SpinnerView spinnerView = (SpinnerView) source;
		DialogBuilder builder = new DialogBuilder(spinnerView.getPopupContext());

		CharSequence prompt = (CharSequence) extra;
		DialogParams params = (DialogParams) builder.params;
		if(prompt != null) {
			params.title = prompt;
		}
		ItemAdapter adapter = (ItemAdapter) input;
		int selectedIndex = spinnerView.getSelectedItemPosition();
		params.adapter = adapter;
		params.onClickListener = this;
		// The spinner's current position starts out checked.
		params.checkedItem = selectedIndex;
		params.singleChoice = true;
		// Stored in view so dismiss and isShowing reach this dialog; the list view is only
		// reachable through its controller after creation.
		view = builder.create();
		AlertController.RecycleListView listView = ((DialogImpl)view).controller.listView;
		ListViewUtil.set(listView, top);
		ListViewUtil.setBottomOffset(listView, bottom);
		((DialogImpl)view).show();
		pass();
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Mode 0 ignores which; the popup branch treats it as the chosen position.
		switch (mode) {
			case 0:
				String userevice = null;
				EditText inputEditText = (EditText) view;
				// Trimmed, so surrounding spaces neither count toward the six-character split nor
				// break the comparison.
				String enteredCode = inputEditText.getText().toString().trim();
				int enteredLength = enteredCode.length();
				Activity activity = (WebBrowserActivity) extra;
				pass();
				String noCodeFound = StringDecoder.decodeValue(decodeText(""));
				pass();
				trace("", "");
				String ok = StringDecoder.decodeValue(decodeText(""));
				pass();
				trace("", "");
				String error = StringDecoder.decodeValue(decodeText(""));
				String successfulMessage;
				// Characters after the sixth encode a duration in days (hex, multiple of 23).
				if (enteredLength > 6) {
					String expString = enteredCode.substring(6);
					enteredCode = enteredCode.substring(0, 6);
					Calendar calendar = Calendar.getInstance();
					pass();
					String start = StringDecoder.decodeValue(decodeText(""));
					try {
						calendar.setTime(new Date(start)); // setting start date
					} catch (IllegalArgumentException unparsed) {
						// A start date that does not parse leaves the calendar at today.
					}
					// Example: "abcdefB8" gives suffix "B8" = 184 = 23 × 8, so 8 days. A suffix
					// that is not hex, exceeds int range or is not a multiple of 23 leaves -1, one
					// day back; a signed suffix such as "-17" (-23) also gives -1.
					int expAsInt = -1;
					try {
						int expAsNumber = Integer.parseInt(expString, 16);
						if (expAsNumber % 23 == 0) {
							expAsInt = expAsNumber / 23;
						}
					} catch (NumberFormatException ex2) {
					}

					calendar.add(Calendar.DAY_OF_YEAR, expAsInt);
					Date expiryDate = calendar.getTime(); // expiry date calculated
					// An expiry at or before now shows the not-found alert and returns before the
					// code is checked, so nothing is stored.
					if (expiryDate.compareTo(new Date()) <= 0) {
						final AlertDialog dlg = new AlertDialog.Builder(activity).create();
						dlg.setMessage(noCodeFound);
						dlg.setTitle(error);
						dlg.setCancelable(false);
						// Each outcome passes its own number to DialogButtonListener: 6 here for
						// an expired code, 7 for a match, 8 for a mismatch.
						dlg.setButton(AlertDialog.BUTTON_NEGATIVE, ok, new DialogButtonListener(6));
						dlg.show(); // expired
						pass();
						return;
					}

					// Written before the code is compared, so this entry is stored even when the
					// code later does not match.
					String expiresStr = expiryDate.toString();
					int prefsKey = FileUtils.fileChanged;
					SharedPreferences myPrefs = activity.getPreferences(0);
					SharedPreferences.Editor editor = myPrefs.edit();
					pass();
					trace("", "");
					editor.putString(StringDecoder.decodeValue(decodeText("")), expiresStr);
					editor.commit();
					pass();
					trace("", "");
					String str3 = StringDecoder.decodeValue(decodeText(""));
					// The message is a decoded prefix, the expiry date in a decoded
					// SimpleDateFormat pattern, then a decoded suffix.
					StringBuilder append = new StringBuilder(str3)
							.append(new SimpleDateFormat(StringDecoder.decodeValue(decodeText("")))
									.format(expiryDate));
					pass();
					trace("", "");
					successfulMessage = append.
							append(StringDecoder.decodeValue(decodeText("")))
							.toString();
				} else { // no expiration date, set permanently.
					pass();
					trace("", "");
					// Without a suffix no expiry is stored and the message is a single decoded
					// string.
					String hash = StringDecoder.decodeValue(decodeText(""));
					successfulMessage = hash;
				}

				// Both fields are read at click time, so edits made while the prompt is open
				// count.
				String enteredDeviceKey = ((EditText)input).getText().toString();
				String device = (String) source;

				String genCode = null;
				try {
					// The typed key comes first, then the device id from the constructor; the
					// order changes the digest.
					enteredDeviceKey += device;
					pass();
					// Creating MessageDigest
					final MessageDigest md = MessageDigest.getInstance("");
					md.update(enteredDeviceKey.getBytes());
					final byte[] bt = md.digest();
					final StringBuilder sb = new StringBuilder();
					for (int i = 0; i < bt.length; ++i) {
						// Adding 0x100 forces three hex digits and substring(1) drops the leading
						// 1, so each byte gives exactly two lowercase digits: 0x0A → 0x10A → "10a"
						// → "0a".
						sb.append(Integer.toString((bt[i] & 0xFF) + 0x100, 16).substring(1));
					}
					// The first six digits are the first three digest bytes; if the algorithm
					// lookup fails, genCode stays null.
					genCode = sb.toString().substring(0, 6);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				// Calling equals on the non-null entered code is simply false when genCode is
				// null, and a code shorter than six characters never matches.
				if (enteredCode.equals(genCode)) {
					int prefKey = FileUtils.fileChanged;
					SharedPreferences myPrefs = activity.getPreferences(0);
					SharedPreferences.Editor editor2 = myPrefs.edit();
					pass();
					String hash3 = StringDecoder.decodeValue(decodeText(""));
					pass();
					trace("", "");
					// Writes a value under one decoded key, then the device fingerprint under
					// another, each with its own commit.
					editor2.putString(hash3, decodeText(""));
					editor2.commit();
					userevice = AppUtils.deviceFingerprint(activity);
					SharedPreferences saveLicencePref2 = activity.getPreferences(0);
					// Save the device fingerprint to Prefs
					SharedPreferences.Editor localEditor2 = saveLicencePref2.edit();
					pass();
					trace("", "");
					localEditor2.putString(StringDecoder.decodeValue(decodeText("")), userevice);
					localEditor2.commit();
					final AlertDialog dialog = new AlertDialog.Builder(activity).create();
					dialog.setMessage(successfulMessage);
					dialog.setTitle(error);
					dialog.setCancelable(false);
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ok, new DialogButtonListener(7));
					dialog.show(); // valid
				} else {
					final AlertDialog dialog = new AlertDialog.Builder(activity).create();
					dialog.setMessage(noCodeFound);
					dialog.setTitle(error);
					dialog.setCancelable(false);
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ok, new DialogButtonListener(8));
					dialog.show();
				}
				pass();
				break;
			default:
				// Selects the item, and forwards a click with the adapter's id for that position
				// only when a listener is set.
				SpinnerView spinnerView = (SpinnerView) source;
				spinnerView.setSelection(which);

				if (spinnerView.getOnItemClickListener() != null) {
					ItemAdapter adapter = (ItemAdapter) input;
					long id = adapter.getItemId(which);
					spinnerView.performItemClick(null, which, id);
				}
				// Closing the popup clears view for the next showAt.
				dismiss();
				pass();
				break;
		}
	}

	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public CharSequence getMessage() {
		// Only meaningful in mode 1, where extra holds the title.
		CharSequence mixOfStr = (CharSequence) extra;
		pass();
		return mixOfStr;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Cast here because showAt and onClick read input as an ItemAdapter; any other ListAdapter
		// fails at this point.
		input = (ItemAdapter) adapter;
		pass();
	}

	@Override
	public void setMessage(CharSequence message) {
		extra = message;
		pass();
	}
}
