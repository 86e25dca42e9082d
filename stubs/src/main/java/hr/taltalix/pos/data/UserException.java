// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * An error told to the person at the till.
 */
public class UserException extends RuntimeException {

    public UserException(String message) {
        super(message);
    }

    public UserException(ResourceBundle bundle, String key, Object... args) {
        super(MessageFormat.format(bundle.getString(key), args));
    }

    /**
     * The cause's message fills {0} of the bundle text.
     */
    public UserException(ResourceBundle bundle, String key, Throwable cause) {
        super(MessageFormat.format(bundle.getString(key), cause.getMessage()), cause);
    }
}
