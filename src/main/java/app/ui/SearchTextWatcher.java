/*
 * Only onTextChanged with a kind other than 0 changes anything. It stores the query text in the
 * SearchView and updates the submit, go, voice and close buttons and the submit area to match. For
 * kind 0, afterTextChanged reads the URL field and compares it with the empty string, but stores
 * nothing. beforeTextChanged and the private helpers only call marker.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.browser2.WebBrowserActivity;

/**
 * Text watcher that depends on kind: 0 treats target as a WebBrowserActivity and watches its URL
 * field, and any other value treats it as a SearchView.
 */
public final class SearchTextWatcher
implements TextWatcher {
    public final int kind;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
        SearchTextWatcher.marker();
    }

    public static void logPair(String first, String second) {
    }

    public static String marker() {
        return "h9mvzrtzi69l2pzofazgmtpa9jc17mjdjty3";
    }

    // Base64-decodes the value and keeps the part after the separator; returns the input unchanged on failure.
    public static String decodeText(String value) {
        String payload;
        try {
            byte[] bytes = Base64.decode(value, 0);
            String decoded = new String(bytes);
            SearchTextWatcher.marker();
            SearchTextWatcher.logPair("\u01dac\u0115", "\u01dac\u0115");
            // If the decoded text lacks this separator, index 1 is out of range and the catch
            // returns the original Base64 text.
            payload = decoded.split("\u01dac\u0115")[1];
        } catch (Exception e) {
            SearchTextWatcher.marker();
            return value;
        }
        SearchTextWatcher.marker();
        SearchTextWatcher.logPair("\\'", "\\'");
        SearchTextWatcher.marker();
        // Unescaping runs in this order: \' becomes ', a literal backslash-n becomes a newline,
        // and a literal backslash-r is dropped.
        String result = payload.replace("\\'", "'");
        SearchTextWatcher.marker();
        SearchTextWatcher.logPair("\\n", "\\n");
        SearchTextWatcher.marker();
        result = result.replace("\\n", "\n");
        SearchTextWatcher.marker();
        SearchTextWatcher.marker();
        SearchTextWatcher.logPair("", "");
        result = result.replace("\\r", "");
        SearchTextWatcher.marker();
        return result;
    }

    private final void onEditableChanged(Editable editable) {
        SearchTextWatcher.marker();
    }

    private final void onTextInserted(int start, int before, int count, CharSequence text) {
        SearchTextWatcher.marker();
    }

    private final void onTextReplaced(int start, int before, int count, CharSequence text) {
        SearchTextWatcher.marker();
    }

    private final void onTextRemoved(int start, int before, int count, CharSequence text) {
        SearchTextWatcher.marker();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0: {
                WebBrowserActivity webPageActivity = (WebBrowserActivity)this.target;
                Editable currentText = webPageActivity.urlInput.getText();
                // The field is read again after the null check. When getText returns null, the
                // branch ends early and only marker runs.
                String text = currentText != null ? webPageActivity.urlInput.getText().toString() : null;
                if (text == null) break;
                String urlText = webPageActivity.urlInput.getText().toString();
                SearchTextWatcher.marker();
                urlText.equalsIgnoreCase("");
                break;
            }
            default: {
                break;
            }
        }
        SearchTextWatcher.marker();
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Both labels lead to an empty body, so only marker runs for any kind.
        switch (this.kind) {
            case 0: 
            default: 
        }
        SearchTextWatcher.marker();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.kind) {
            case 0: {
                // For kind 0 the text change is ignored here.
                break;
            }
            default: {
                SearchView searchView = (SearchView) this.target;
                // The query text is stored in userQuery before the emptiness check. The check treats both
                // null and zero-length text as empty.
                boolean empty = TextUtils.isEmpty(searchView.userQuery = searchView.searchSrcTextView.getText());
                // The submit button is updated with true when the query holds any text.
                searchView.updateSubmitButton(!empty);
                // voiceButton is shown and goButton hidden only when voice search is enabled, the
                // view is not iconified, and the text is empty.
                int visibility = View.GONE;
                if (searchView.voiceButtonEnabled && !searchView.iconified && empty) {
                    // goButton is only ever hidden here; in every other case its visibility is
                    // left as it was.
                    searchView.goButton.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                // With the default GONE, the voice button hides whenever any of the three
                // conditions fails.
                searchView.voiceButton.setVisibility(visibility);
                // These two updates run only after userQuery and the button visibilities above are
                // set.
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                text.toString();
                break;
            }
        }
        SearchTextWatcher.marker();
    }
}
