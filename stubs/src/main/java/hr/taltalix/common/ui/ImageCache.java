// Stands in for the POS host.
package hr.taltalix.common.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons loaded once from the class path.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    private final Map<String, Icon> icons = new HashMap<>();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the class path has no such image.
     */
    public synchronized Icon getIcon(String path) {
        if (!icons.containsKey(path)) {
            URL url = Thread.currentThread().getContextClassLoader().getResource(path);
            icons.put(path, null == url ? null : new ImageIcon(url));
        }
        return icons.get(path);
    }
}
