// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;

/**
 * A payment being added to a bill.
 */
public class NaplataPluginEvent {

    private final Racun racun;
    private final NaplataRacuna naplataRacuna;

    public NaplataPluginEvent(Racun racun, NaplataRacuna naplataRacuna) {
        this.racun = racun;
        this.naplataRacuna = naplataRacuna;
    }

    public Racun getRacun() {
        return racun;
    }

    public NaplataRacuna getNaplataRacuna() {
        return naplataRacuna;
    }
}
