// Stand-in for androidx.appcompat.widget.Toolbar (AndroidX AppCompat): a bar holding a menu view.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Toolbar extends LinearLayout {
    /** The bar's menu view, or null before it has one. */
    public ActionMenuView menuView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
