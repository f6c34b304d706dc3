/*
 * Behaves exactly as SystemBarControllerApi30, whose setters it inherits.
 */
package unnamed;

import android.view.Window;

public class SystemBarControllerApi35 extends SystemBarControllerApi30 {

    public SystemBarControllerApi35(Window window) {
        super(window);
    }
}
