/*
 * Turns on edge-to-edge drawing for a window with transparent status and navigation bars. It then
 * picks a bar controller for the running API level and sets bar icon lightness from the two
 * inverted flags.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class SystemBarsEdgeToEdge extends EdgeToEdgeDelegate {

    @Override
    public void applySystemBars(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsInverted, boolean navigationBarIsInverted) {
        // These getClass() calls reject null arguments with NullPointerException before the window
        // is changed.
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();
        SystemBarController.prepareEdgeToEdge(window);
        // Content drawn behind both bars shows through.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        WindowUtil.applyStatusBarDefaults(window);
        WindowUtil.applyNavigationBarDefaults(window);

        // API 35+ uses SystemBarControllerApi35, API 30 to 34 such as API 33 uses
        // SystemBarControllerApi30, and anything older uses the legacy controller.
        SystemBarController systemBarController = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) ? new SystemBarControllerApi35(window) : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? new SystemBarControllerApi30(window) : new SystemBarControllerLegacy(window));
        // An inverted bar gets dark-styled icons: statusBarIsInverted true gives
        // setLightStatusBars(false).
        systemBarController.setLightStatusBars(!statusBarIsInverted);
        systemBarController.setLightNavigationBars(!navigationBarIsInverted);
    }
}
