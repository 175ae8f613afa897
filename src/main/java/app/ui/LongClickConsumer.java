package app.ui;

import android.view.View;

/** Swallows a long press on a web view (kind 0: the X5 view, 1: the system view) so no text menu comes up. */
public final class LongClickConsumer implements View.OnLongClickListener {
    public final int kind;

    public LongClickConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
