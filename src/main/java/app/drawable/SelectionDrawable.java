/*
 * Paints its whole bounds with one Paint while the selected flag is on and draws nothing when it
 * is off; alpha and colour filter go straight to that paint.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Fills its bounds with the paint's colour while selected. */
public class SelectionDrawable extends Drawable {
    public final Paint paint = new Paint();
    public boolean selected;

    /**
     * Only stores the flag and does not invalidate, so the change shows at the next redraw.
     */
    public void update(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void draw(Canvas canvas) {
        if (selected) {
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
