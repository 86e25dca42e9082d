// Stands in for the POS host.
package hr.taltalix.common.ui;

import java.util.EventObject;

public class CommitEvent<T> extends EventObject {

    public CommitEvent(Object source) {
        super(source);
    }
}
