/*
 * Robolectric tests for two helpers. A menu item's visibility listener must rebuild the host
 * activity's menu only once a presenter can be reached through its host. TextTransformationWrapper
 * must return the wrapped transformation's result, or return the text itself when it wraps none.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionProvider;
import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuAndTextTest {

    @Test
    public void visibilityChangeRebuildsTheHostsMenuOnceHostIsSet() {
        // An array so that the anonymous Activity can count invalidateOptionsMenu calls.
        int[] menusRebuilt = {0};
        Activity activity = new Activity() {
            @Override
            public void invalidateOptionsMenu() {
                menusRebuilt[0]++;
            }
        };
        ActionProvider provider = new ActionProvider(activity) {
            @Override
            public View onCreateActionView() {
                return null;
            }

            @Override
            public boolean overridesItemVisibility() {
                // Must be true: ActionProvider.refreshVisibility notifies its visibility listener
                // only when overridesItemVisibility returns true.
                return true;
            }
        };
        MenuItemActionListener listener = new MenuItemActionListener(new MenuItemWrapper(), provider);
        provider.refreshVisibility();
        // Before host is set there is no presenter to reach, so nothing is rebuilt.
        assertEquals(0, menusRebuilt[0]);
        ActionViewHolder owner = new ActionViewHolder();
        owner.presenter = new MenuPresenter(activity);
        // The chain the listener follows is host, then owner as an ActionViewHolder, then
        // presenter, then the activity.
        listener.host = new MenuItemHolder();
        listener.host.owner = owner;
        provider.refreshVisibility();
        assertEquals(1, menusRebuilt[0]);
        assertFalse(owner.presenter.itemsStale);
    }

    @Test
    public void transformationGoesThroughEmojiCompat() {
        // The loader reports loaded at once, so EmojiCompat is ready before getTransformation
        // runs.
        EmojiCompat.init(new EmojiCompat.Config(callback -> callback.onLoaded(MetadataRepo.create(Typeface.DEFAULT))) {});
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        assertEquals("•••", new TextTransformationWrapper(PasswordTransformationMethod.getInstance()).getTransformation("abc", view).toString());
        // The comparison is made without toString, so with no wrapped method the result must be a
        // String equal to the input.
        assertEquals("abc", new TextTransformationWrapper(null).getTransformation("abc", view));
    }
}
