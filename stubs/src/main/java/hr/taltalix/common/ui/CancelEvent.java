// Stands in for the POS host.
package hr.taltalix.common.ui;

import java.util.EventObject;

public class CancelEvent extends EventObject {

    public CancelEvent(Object source) {
        super(source);
    }
}
