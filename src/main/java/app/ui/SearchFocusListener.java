/*
 * For kind 0, focus gain clears the browser's URL field when the active web view has a URL. Focus
 * loss shows the page title in that field and hides the soft keyboard. Which web view is read
 * depends on whether webContainer is a SecureWebView. Any other kind passes the focus change to
 * the SearchView's query focus listener, if one is set.
 */
package app.ui;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.browser2.WebBrowserActivity;
import app.webview.SecureWebView;

/**
 * Focus listener whose behaviour depends on kind: 0 treats target as a WebBrowserActivity, and any
 * other value treats it as a SearchView.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public SearchFocusListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
        SearchFocusListener.marker();
    }

    public static void logPair(String first, String second) {
    }

    public static String marker() {
        return "mpzaf58ps2gptsxryp5qrnd";
    }

    // Base64-decodes the value and keeps the part after the separator; returns the input unchanged on failure.
    public static String decodeText(String value) {
        String payload;
        try {
            byte[] bytes = Base64.decode(value, 0);
            String decoded = new String(bytes);
            SearchFocusListener.marker();
            // If the decoded text lacks this class's separator, index 1 is out of range and the
            // original Base64 text is returned.
            payload = decoded.split("\u00faf\u0111")[1];
        } catch (Exception e) {
            SearchFocusListener.marker();
            return value;
        }
        SearchFocusListener.marker();
        SearchFocusListener.marker();
        // Unescaping runs in this order: \' becomes ', a literal backslash-n becomes a newline,
        // and a literal backslash-r is dropped.
        String result = payload.replace("\\'", "'");
        SearchFocusListener.marker();
        SearchFocusListener.marker();
        result = result.replace("\\n", "\n");
        SearchFocusListener.marker();
        SearchFocusListener.logPair("\\r", "\\r");
        SearchFocusListener.marker();
        SearchFocusListener.logPair("", "");
        result = result.replace("\\r", "");
        SearchFocusListener.marker();
        return result;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                WebBrowserActivity webPageActivity = (WebBrowserActivity) this.target;
                ViewGroup container = webPageActivity.webContainer;
                // With no container, neither branch runs, so the field is not updated and the
                // keyboard is not hidden.
                if (container != null) {
                    if (hasFocus) {
                        // The container's type only picks which field to read. x5WebView is used
                        // for a SecureWebView and systemWebView otherwise, and the chosen one must
                        // be non-null.
                        if (container instanceof SecureWebView
                                ? webPageActivity.x5WebView.getUrl() != null
                                : webPageActivity.systemWebView.getUrl() != null) {
                            TextView urlInput = webPageActivity.urlInput;
                            SearchFocusListener.marker();
                            // The field is cleared only when a page URL exists, so a view with no
                            // URL keeps its current text.
                            urlInput.setText("");
                        }
                    } else {
                        String title;
                        if (container instanceof SecureWebView) {
                            title = webPageActivity.x5WebView.getTitle();
                        } else {
                            title = webPageActivity.systemWebView.getTitle();
                        }
                        // Titles longer than 14 characters are cut to 14 and followed by an
                        // ellipsis, so a 20-character title shows as 17 characters. A null title
                        // goes to setText, and TextView displays it as empty text.
                        if (title != null && title.length() > 14) {
                            TextView urlInput = webPageActivity.urlInput;
                            String shortTitle = String.valueOf(title.subSequence(0, 14));
                            SearchFocusListener.marker();
                            urlInput.setText(shortTitle + "...");
                        } else {
                            webPageActivity.urlInput.setText(title);
                        }
                        SearchFocusListener.marker();
                        // The token of the view losing focus is used to hide the keyboard. The
                        // Class form of getSystemService needs API 23.
                        webPageActivity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                SearchFocusListener.marker();
                return;
            }
            default: {
                SearchView searchView = (SearchView) this.target;
                // The SearchView field is read directly; when it is null, the focus change is
                // dropped.
                View.OnFocusChangeListener listener = searchView.onQueryTextFocusChangeListener;
                if (listener != null) {
                    listener.onFocusChange(searchView, hasFocus);
                }
                SearchFocusListener.marker();
                return;
            }
        }
    }
}
