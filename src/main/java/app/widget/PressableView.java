package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view whose pressed look is set by a pending action; MultiTask kind 16 clears it and redraws. */
public class PressableView extends View {
    public Runnable pendingAction;

    public PressableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
