// Stands in for the POS host.
package hr.taltalix.pos.data;

/**
 * One named value recorded on a payment.
 */
public class DetaljNaplate {

    private final String naziv;
    private final String vrijednost;

    public DetaljNaplate(String naziv, String vrijednost) {
        this.naziv = naziv;
        this.vrijednost = vrijednost;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getVrijednost() {
        return vrijednost;
    }
}
