package widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/** A spinner's popup: the list of its items shown at a position, with its prompt. */
public interface DialogHandler {
    int getIconResId();

    Drawable getIcon();

    void reportEvent(int code);

    void reportError(int code);

    void reportCode(int code);

    void reportIcon(Drawable code);

    void dismiss();

    boolean isShowing();

    void showAt(int top, int bottom);

    int getLayoutResId();

    CharSequence getMessage();

    void setAdapter(ListAdapter adapter);

    void setMessage(CharSequence message);
}
