// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;

/**
 * A plug-in's part before a payment: consumeEvent may change the payment and tells whether it did;
 * checkSpecific may refuse the payment by throwing.
 */
public abstract class PreNaplataListener {

    protected abstract boolean consumeEvent(PreNaplataPluginEvent e) throws PluginException;

    public void checkSpecific(PreNaplataPluginEvent event) {
    }

    public abstract NaplataPluginPanel getNewPanel() throws PluginException;

    public abstract boolean isEnabled() throws PluginException;
}
