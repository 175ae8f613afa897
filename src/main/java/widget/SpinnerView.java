package widget;

import android.content.Context;
import android.widget.Spinner;

/** A spinner whose items a dialog (app.util.PromptDialog mode 1) lists. */
public class SpinnerView extends Spinner {
    public SpinnerView(Context context) {
        super(context);
    }
}
