// Stands in for the POS host.
package hr.taltalix.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class UserException extends RuntimeException {

    public UserException(ResourceBundle bundle, String key, Object... args) {
        super(MessageFormat.format(bundle.getString(key), args));
    }
}
