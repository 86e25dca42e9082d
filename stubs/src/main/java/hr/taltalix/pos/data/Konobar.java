// Stands in for the POS host.
package hr.taltalix.pos.data;

/**
 * A waiter logged in at a till.
 */
public class Konobar {

    private final Long kasaId;
    private final String sifra;
    private final String ime;

    public Konobar(Long kasaId, String sifra, String ime) {
        this.kasaId = kasaId;
        this.sifra = sifra;
        this.ime = ime;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public String getIme() {
        return ime;
    }

    public String getKonobarPodaci() {
        return sifra + " " + ime;
    }
}
