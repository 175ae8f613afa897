package app.typeface;

import android.graphics.Typeface;

/** Receives a loaded typeface. */
public interface TypefaceCallback {
    void setTypeface(Typeface typeface);
}
