// Stands in for the POS host.
package hr.taltalix.plaf.touchscreen;

import hr.taltalix.common.ErrorManager;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Messages and yes/no questions: Swing dialogs, or the console when there is no screen.
 * A confirmation gives 1 for yes and 0 for anything else.
 */
public class TouchscreenOptionDialog {

    private static final BufferedReader CONSOLE = new BufferedReader(new InputStreamReader(System.in));

    public static void showMessageDialog(String message) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(message);
        } else {
            JOptionPane.showMessageDialog(ErrorManager.getParentWindow(), message);
        }
    }

    public static int showConfirmationDialog(String message) {
        return showConfirmationDialog(ErrorManager.getParentWindow(), message);
    }

    public static int showConfirmationDialog(Window parent, String message) {
        if (!GraphicsEnvironment.isHeadless()) {
            int answer = JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.YES_NO_OPTION);
            return answer == JOptionPane.YES_OPTION ? 1 : 0;
        }
        System.out.print(message + " [d/n]: ");
        System.out.flush();
        try {
            String line = CONSOLE.readLine();
            return null != line && line.trim().toLowerCase().startsWith("d") ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static void createMessageForDialog(ResourceBundle bundle, String key) {
        showMessageDialog(bundle.getString(key));
    }
}
