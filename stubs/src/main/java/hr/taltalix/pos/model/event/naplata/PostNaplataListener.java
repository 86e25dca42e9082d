// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;

/**
 * A plug-in's part after a bill is paid at the till of controller.
 */
public abstract class PostNaplataListener {

    protected RacuniController controller;

    public void setController(RacuniController controller) {
        this.controller = controller;
    }

    protected abstract void consumeEvent(PostNaplataVanjskiSustavEvent e) throws PluginException;

    public abstract NaplataPluginPanel getNewPanel() throws PluginException;

    public abstract boolean isEnabled() throws PluginException;
}
