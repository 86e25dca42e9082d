// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataDataHolder;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;

/**
 * A plug-in's part in adding a payment to a bill. isCorrectType tells whether it serves payments of
 * a plug-in type; by default it serves all.
 */
public abstract class NaplataListener {

    protected boolean isCorrectType(int tip) {
        return true;
    }

    public abstract boolean canAddNaplata(Racun racun, NaplataRacuna naplataRacuna) throws HibernateException;

    public abstract boolean consumeEvent(NaplataPluginEvent naplataPluginEvent) throws HibernateException, PluginException;

    public abstract boolean consumePostNaplataEvent(Kasa kasa, Racun racun, List<NaplataDataHolder> naplate) throws HibernateException;

    public abstract Collection<DetaljNaplate> getHumanReadableDetalji(NaplataRacuna naplataRacuna);
}
