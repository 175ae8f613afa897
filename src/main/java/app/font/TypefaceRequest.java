package app.font;

/** A request for a typeface; callback (a TypefaceCallback) receives it once loaded. */
public class TypefaceRequest {
    public Object callback;
}
