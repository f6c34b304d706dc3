/*
 * An abstract step that applies status and navigation bar styles to a window and its view.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public abstract class EdgeToEdgeDelegate {

    public abstract void applySystemBars(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsInverted, boolean navigationBarIsInverted);
}
