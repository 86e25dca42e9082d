// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.pos.data.Racun;

/**
 * A bill has been paid.
 */
public class PostNaplataVanjskiSustavEvent {

    private final Racun racun;

    public PostNaplataVanjskiSustavEvent(Racun racun) {
        this.racun = racun;
    }

    public Racun getRacun() {
        return racun;
    }
}
