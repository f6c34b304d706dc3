/*
 * The pre-API-30 controller. It turns one light-bar bit of the decor view's system UI visibility
 * on or off.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Sets the decor view's light-bar flags.
 */
public class SystemBarControllerLegacy extends SystemBarController {
    public SystemBarControllerLegacy(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so on older versions this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlag(light, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, so on older versions this call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFlag(light, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    private void setFlag(boolean on, int flag) {
        View decorView = this.window.getDecorView();
        // A read-modify-write, so the layout flags set by prepareEdgeToEdge survive; only the
        // given flag is ORed in or masked out.
        decorView.setSystemUiVisibility(on ? decorView.getSystemUiVisibility() | flag : decorView.getSystemUiVisibility() & ~flag);
    }
}
