// Stands in for the POS host.
package hr.taltalix.pos.data;

/**
 * An article. vanjskiSustav GANTNER marks one that is written to wristbands; ulaznica marks one
 * that may also be sold as a printed (QR) ticket.
 */
public class Artikal {

    private final String sifra;
    private final String naziv;
    private ParametarKaseType vanjskiSustav;
    private boolean ulaznica;

    public Artikal(String sifra, String naziv) {
        this.sifra = sifra;
        this.naziv = naziv;
    }

    public String getSifra() {
        return sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public ParametarKaseType getVanjskiSustav() {
        return vanjskiSustav;
    }

    public void setVanjskiSustav(ParametarKaseType vanjskiSustav) {
        this.vanjskiSustav = vanjskiSustav;
    }

    public boolean isUlaznica() {
        return ulaznica;
    }

    public void setUlaznica(boolean ulaznica) {
        this.ulaznica = ulaznica;
    }
}
