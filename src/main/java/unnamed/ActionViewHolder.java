/*
 * Links a holder to the MenuPresenter that rebuilds its menu.
 */
package unnamed;

public class ActionViewHolder {
    public MenuPresenter presenter;
}
