// Stand-in for androidx.appcompat.widget.ActionMenuView (AndroidX AppCompat): a row of menu items.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.widget.OverflowPresenter;

public class ActionMenuView extends LinearLayout {
    /** Shows the items that do not fit, or null when there is none. */
    public OverflowPresenter presenter;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
