/*
 * Registers itself as the visibility listener of an ActionProvider. When a host holder has been
 * assigned, each visibility change marks the owning presenter's items stale and asks it to rebuild
 * them.
 */
package unnamed;

import android.view.ActionProvider;

public final class MenuItemActionListener implements ActionProvider.VisibilityListener {
    /**
     * Stays null until assigned from outside; until then visibility changes are ignored.
     */
    public MenuItemHolder host;
    public final ActionProvider actionProvider;

    public MenuItemActionListener(MenuItemWrapper menuItemWrapper, ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
        actionProvider.setVisibilityListener(this);
    }

    @Override // android.view.ActionProvider.VisibilityListener
    public final void onActionProviderVisibilityChanged(boolean visible) {
        MenuItemHolder menuItemHolder = this.host;
        if (menuItemHolder != null) {
            // The holder's owner is cast to ActionViewHolder, so any other owner type fails here
            // with ClassCastException.
            MenuPresenter menuPresenter = ((ActionViewHolder) menuItemHolder.owner).presenter;
            menuPresenter.itemsStale = true;
            menuPresenter.onItemsChanged(true);
        }
    }
}
