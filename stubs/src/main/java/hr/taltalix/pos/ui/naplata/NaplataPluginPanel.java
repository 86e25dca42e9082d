// Stands in for the POS host.
package hr.taltalix.pos.ui.naplata;

import hr.taltalix.pos.data.Racun;

/**
 * A plug-in's panel in the payment screen.
 */
public interface NaplataPluginPanel {

    void setRacun(Racun racun);

    Object getResult();

    Class getPreNaplataListenerClass();
}
