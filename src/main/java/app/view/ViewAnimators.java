package app.view;

import java.util.WeakHashMap;

/** The animators that run on views, by view; entries go when their view does. */
public final class ViewAnimators {
    public static final WeakHashMap<Object, Object> registry = new WeakHashMap<>();
}
