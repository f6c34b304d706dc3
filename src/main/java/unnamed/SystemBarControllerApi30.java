/*
 * The API 30 controller. Each setter changes one appearance bit and leaves the other bit as it
 * was.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Sets the appearance flags of the window's WindowInsetsController.
 */
public class SystemBarControllerApi30 extends SystemBarController {
    public SystemBarControllerApi30(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setAppearance(light, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setAppearance(light, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    private void setAppearance(boolean light, int flag) {
        // The mask is flag and the value is flag or 0. For example, setLightStatusBars(false)
        // clears only APPEARANCE_LIGHT_STATUS_BARS and leaves the light navigation bit untouched.
        this.window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
