// Stands in for the POS host.
package hr.taltalix.common.utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class UtilitiesSwing {

    /**
     * Sets the size, cut down to the screen's.
     */
    public static void safeSetSize(Window window, int width, int height) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setSize(Math.min(width, screen.width), Math.min(height, screen.height));
    }

    public static void safeSetSize(Window window, Dimension size) {
        safeSetSize(window, size.width, size.height);
    }

    public static void centerOnScreen(Window window) {
        window.setLocationRelativeTo(null);
    }
}
