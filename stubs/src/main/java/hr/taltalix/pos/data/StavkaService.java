// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.List;

public interface StavkaService {

    List<Stavka> findByRacun(Racun racun);

    /**
     * The bill's items that are not cancelled.
     */
    List<Stavka> findValidneStavke(Racun racun);

    /**
     * The bill's prepaid item, or null.
     */
    Stavka findPrepaidStavkaByRacunId(Long racunId);
}
