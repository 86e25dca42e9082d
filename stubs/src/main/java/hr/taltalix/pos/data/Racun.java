// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A bill. Its total is the sum of its items' amounts.
 */
public class Racun {

    private Long id;
    private String redniBrojRacuna;
    private boolean storniran;
    private boolean otvoren;
    private boolean narudzba;
    private BigDecimal stopaPopust = BigDecimal.ZERO;
    private boolean prepaid;
    private String prepaidCard;
    private ParametarKaseType vanjskiSustav;
    private final List<Stavka> stavke = new ArrayList<>();

    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Stavka stavka : stavke) {
            total = total.add(stavka.getIznos());
        }
        return total;
    }

    public List<Stavka> getStavke() {
        return stavke;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRedniBrojRacuna() {
        return redniBrojRacuna;
    }

    public void setRedniBrojRacuna(String redniBrojRacuna) {
        this.redniBrojRacuna = redniBrojRacuna;
    }

    public boolean isStorniran() {
        return storniran;
    }

    public void setStorniran(boolean storniran) {
        this.storniran = storniran;
    }

    public boolean isOtvoren() {
        return otvoren;
    }

    public void setOtvoren(boolean otvoren) {
        this.otvoren = otvoren;
    }

    public boolean isNarudzba() {
        return narudzba;
    }

    public void setNarudzba(boolean narudzba) {
        this.narudzba = narudzba;
    }

    public BigDecimal getStopaPopust() {
        return stopaPopust;
    }

    public void setStopaPopust(BigDecimal stopaPopust) {
        this.stopaPopust = stopaPopust;
    }

    public boolean isPrepaid() {
        return prepaid;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    public String getPrepaidCard() {
        return prepaidCard;
    }

    public void setPrepaidCard(String prepaidCard) {
        this.prepaidCard = prepaidCard;
    }

    public ParametarKaseType getVanjskiSustav() {
        return vanjskiSustav;
    }

    public void setVanjskiSustav(ParametarKaseType vanjskiSustav) {
        this.vanjskiSustav = vanjskiSustav;
    }
}
