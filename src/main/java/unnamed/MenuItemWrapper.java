package unnamed;

/**
 * The menu item that owns a MenuItemActionListener.
 */
public final class MenuItemWrapper {
}
