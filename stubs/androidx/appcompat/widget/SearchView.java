// Stand-in for androidx.appcompat.widget.SearchView (AndroidX AppCompat): a search field with
// close, submit and voice buttons, whose field reports to app.ui.SearchTextWatcher /
// SearchFocusListener kind 1.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.ui.SearchFocusListener;
import app.ui.SearchTextWatcher;

public class SearchView extends LinearLayout {
    /** The query field. */
    public final EditText searchSrcTextView;
    /** The submit button. */
    public final View goButton;
    /** The voice search button. */
    public final View voiceButton;
    public final View closeButton;
    /** Holds the submit and voice buttons. */
    public final LinearLayout submitArea;
    /** The query as last typed. */
    public CharSequence userQuery;
    /** Whether voice search is offered. */
    public boolean voiceButtonEnabled;
    /** Whether the view is shrunk to its icon. */
    public boolean iconified;
    public boolean submitEnabled;
    /** Told when the query field gains or loses focus, with this view as the source. */
    public View.OnFocusChangeListener onQueryTextFocusChangeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        searchSrcTextView = new EditText(context);
        searchSrcTextView.setSingleLine(true);
        addView(searchSrcTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(v -> searchSrcTextView.setText(""));
        addView(closeButton);
        submitArea = new LinearLayout(context);
        goButton = button(context, android.R.drawable.ic_menu_search);
        voiceButton = button(context, android.R.drawable.ic_btn_speak_now);
        submitArea.addView(goButton);
        submitArea.addView(voiceButton);
        addView(submitArea);
        searchSrcTextView.addTextChangedListener(new SearchTextWatcher(this, 1));
        searchSrcTextView.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        updateSubmitButton(false);
        voiceButton.setVisibility(GONE);
        updateCloseButton();
        updateSubmitArea();
    }

    private static View button(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        return button;
    }

    /** Shows the submit button when submitting is on, the view is open and there is text. */
    public void updateSubmitButton(boolean hasText) {
        goButton.setVisibility(submitEnabled && !iconified && hasText ? VISIBLE : GONE);
    }

    /** Shows the close button while there is text. */
    public void updateCloseButton() {
        closeButton.setVisibility(TextUtils.isEmpty(searchSrcTextView.getText()) ? GONE : VISIBLE);
    }

    /** Shows the submit area while either of its buttons shows. */
    public void updateSubmitArea() {
        boolean any = goButton.getVisibility() == VISIBLE || voiceButton.getVisibility() == VISIBLE;
        submitArea.setVisibility(any ? VISIBLE : GONE);
    }
}
