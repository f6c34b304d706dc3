/*
 * On any item change, asks the activity to rebuild its options menu through invalidateOptionsMenu,
 * then clears itemsStale.
 */
package unnamed;

import android.app.Activity;

/**
 * Presents an activity's options menu.
 */
public class MenuPresenter {
    public final Activity activity;
    public boolean itemsStale;

    public MenuPresenter(Activity activity) {
        this.activity = activity;
    }

    public void onItemsChanged(boolean structureChanged) {
        this.activity.invalidateOptionsMenu();
        this.itemsStale = false;
    }
}
