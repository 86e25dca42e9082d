// Stands in for the POS host.
package hr.taltalix.common.model.event;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class PluginException extends RuntimeException {

    public PluginException(String message) {
        super(message);
    }

    public PluginException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public PluginException(ResourceBundle bundle, String key, Object... args) {
        super(MessageFormat.format(bundle.getString(key), args));
    }
}
