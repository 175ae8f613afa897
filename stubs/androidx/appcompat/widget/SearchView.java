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
    public final EditText ㅞm;
    /** The submit button. */
    public final View ㅣm;
    /** The voice search button. */
    public final View ㄲm;
    public final View closeButton;
    /** Holds the submit and voice buttons. */
    public final LinearLayout submitArea;
    /** The query as last typed. */
    public CharSequence h;
    /** Whether voice search is offered. */
    public boolean g;
    /** Whether the view is shrunk to its icon. */
    public boolean ㅎm;
    public boolean submitEnabled;
    /** Told when the query field gains or loses focus, with this view as the source. */
    public View.OnFocusChangeListener ㅋm;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ㅞm = new EditText(context);
        ㅞm.setSingleLine(true);
        addView(ㅞm, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(v -> ㅞm.setText(""));
        addView(closeButton);
        submitArea = new LinearLayout(context);
        ㅣm = button(context, android.R.drawable.ic_menu_search);
        ㄲm = button(context, android.R.drawable.ic_btn_speak_now);
        submitArea.addView(ㅣm);
        submitArea.addView(ㄲm);
        addView(submitArea);
        ㅞm.addTextChangedListener(new SearchTextWatcher(this, 1));
        ㅞm.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        ㄲm(false);
        ㄲm.setVisibility(GONE);
        ㅡm();
        ㄱm();
    }

    private static View button(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        return button;
    }

    /** Shows the submit button when submitting is on, the view is open and there is text. */
    public void ㄲm(boolean hasText) {
        ㅣm.setVisibility(submitEnabled && !ㅎm && hasText ? VISIBLE : GONE);
    }

    /** Shows the close button while there is text. */
    public void ㅡm() {
        closeButton.setVisibility(TextUtils.isEmpty(ㅞm.getText()) ? GONE : VISIBLE);
    }

    /** Shows the submit area while either of its buttons shows. */
    public void ㄱm() {
        boolean any = ㅣm.getVisibility() == VISIBLE || ㄲm.getVisibility() == VISIBLE;
        submitArea.setVisibility(any ? VISIBLE : GONE);
    }
}
