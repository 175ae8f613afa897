/*
 * Dialog click handler that opens an edit dialog for a stored key and value of a
 * WebBrowserActivity, plus a static helper that unwraps Base64-encoded text. marker returns a
 * constant and noOp does nothing, so the calls to them change no result.
 */
package app.util;

import android.content.DialogInterface;
import android.util.Base64;

import app.browser2.WebBrowserActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {

	public final String value;
	public final WebBrowserActivity owner;
	public final String key;

	public ActionClickListener(WebBrowserActivity owner, String key, String value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
		marker();
	}

	public static String marker() {
		return "mmpiquqkw0f0mtkuv956f30tu";
	}

	public static void noOp(String thisnos, String style) {
	}

	/**
	 * Takes the piece between the first and second occurrence of a fixed separator in the decoded
	 * text. Backslash-quote becomes a quote, backslash-n becomes a newline, and backslash-r is
	 * dropped. If decoding fails or the separator is absent, the exception returns the message
	 * unchanged.
	 */
	public static String decodeString(String message) {
		String correctMessage;
		try {
			String result = new String(Base64.decode(message, 0));

			marker();
			noOp("e\u00f9\u010d", "e\u00f9\u010d");
			correctMessage = result.split("e\u00f9\u010d")[1];
		} catch (Exception iue) {
			marker();
			return message;
		}

    	marker();
    	marker();
    	correctMessage = correctMessage.replace("\\'", "'");

    	marker();
        noOp("\\n","\\n");
        marker();
        noOp("\n","\n");
    	correctMessage = correctMessage.replace("\\n", "\n");
    	marker();
        marker();
        noOp("","");
    	correctMessage = correctMessage.replace("\\r", "");

        marker();
        return correctMessage;
	}

	@Override
	public final void onClick(
			final DialogInterface dialog,
			final int which) {
		// dialog and which are ignored; only the stored owner, key and value are passed on.
		AppUtils.showEditDialog(owner, key, value);
		marker();
	}

}
