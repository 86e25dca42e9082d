// Stands in for the POS host.
package hr.taltalix.pos.model;

import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.ui.naplata.NaplataRacunaContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A payment button of a plug-in. When its payment is done it tells the listeners added to it.
 */
public abstract class NaplataPluginAction extends AbstractAction {

    protected KasaController kasaController;
    protected RacuniController racuniController;
    protected NaplataRacunaContainer naplataRacunaContainer;
    private final List<ActionListener> listeners = new ArrayList<>();

    protected NaplataPluginAction(String name, Icon icon) {
        super(name, icon);
    }

    public abstract VrstaNaplate getVrstaNaplate();

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    protected void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) getValue(NAME));
        for (ActionListener listener : listeners) {
            listener.actionPerformed(event);
        }
    }

    public void setKasaController(KasaController kasaController) {
        this.kasaController = kasaController;
    }

    public void setRacuniController(RacuniController racuniController) {
        this.racuniController = racuniController;
    }

    public void setNaplataRacunaContainer(NaplataRacunaContainer naplataRacunaContainer) {
        this.naplataRacunaContainer = naplataRacunaContainer;
    }
}
