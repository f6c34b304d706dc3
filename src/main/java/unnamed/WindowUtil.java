/*
 * Stops the system from enforcing contrast behind the status and navigation bars. The setters
 * exist from API 29, so older versions are left untouched.
 */
package unnamed;

import android.os.Build;
import android.view.Window;

/**
 * From API 29 the system draws no contrast scrim on the bar, so its transparent colour shows
 * through.
 */
public final class WindowUtil {

    public static void applyStatusBarDefaults(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(false);
        }
    }

    public static void applyNavigationBarDefaults(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }
}
