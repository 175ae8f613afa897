package app.menu;

/** A reference to a menu item. */
public class MenuItemRef {
    public Object item;
}
