// Stands in for the POS host.
package hr.taltalix.common;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class ErrorManager {

    /**
     * The window that has the focus now, or null when none has (or there is no screen).
     */
    public static Window getParentWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
