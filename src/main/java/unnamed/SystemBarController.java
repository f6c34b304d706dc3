/*
 * The base for the per-API ways of making bar icons dark. Subclasses write through the shared
 * window, while prepareEdgeToEdge lets content lay out behind the bars.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Sets dark icons on light system bars.
 */
public abstract class SystemBarController {
    public final Window window;

    protected SystemBarController(Window window) {
        this.window = window;
    }

    public static void prepareEdgeToEdge(Window window) {
        // API 30 and later has setDecorFitsSystemWindows. Older versions get the same full-window
        // layout from these three decor view flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);
}
