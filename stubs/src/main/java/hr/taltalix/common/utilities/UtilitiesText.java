// Stands in for the POS host.
package hr.taltalix.common.utilities;

import java.util.ResourceBundle;

public class UtilitiesText {

    public static ResourceBundle getResourceBundleForName(String name) {
        return ResourceBundle.getBundle(name);
    }

    public static boolean isNullOrEmpty(String text) {
        return null == text || text.isEmpty();
    }
}
