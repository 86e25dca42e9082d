// Stands in for the POS host.
package hr.taltalix.pos.data;

public interface RacunService {

    /**
     * The newest valid bill of the till paid with the given card, or null.
     */
    Racun findNajnovijiValjaniZaDetaljNaplate(Kasa kasa, String brojKartice);
}
