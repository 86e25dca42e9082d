// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A payment of a bill with its named details.
 */
public class NaplataRacuna {

    private final List<DetaljNaplate> detalji = new ArrayList<>();

    public List<DetaljNaplate> getDetalji() {
        return detalji;
    }

    public void addDetalj(DetaljNaplate detalj) {
        detalji.add(detalj);
    }

    /**
     * The first detail of that name, or null.
     */
    public DetaljNaplate getDetaljById(String naziv) {
        for (DetaljNaplate detalj : detalji) {
            if (detalj.getNaziv().equals(naziv)) {
                return detalj;
            }
        }
        return null;
    }
}
