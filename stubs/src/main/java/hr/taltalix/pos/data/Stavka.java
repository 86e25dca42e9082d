// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.math.BigDecimal;

/**
 * An item of a bill. iskoristenaKolicina is the part of the quantity already used (written to
 * wristbands or tickets).
 */
public class Stavka {

    private int redniBroj;
    private String naziv;
    private BigDecimal kolicina = BigDecimal.ONE;
    private BigDecimal iznos = BigDecimal.ZERO;
    private BigDecimal jedinicnaCijenaGartner = BigDecimal.ZERO;
    private Long artikalCjenikaId;
    private boolean prepaid;
    private BigDecimal iskoristenaKolicina = BigDecimal.ZERO;

    public Stavka() {
    }

    public Stavka(Stavka stavka) {
        this.redniBroj = stavka.redniBroj;
        this.naziv = stavka.naziv;
        this.kolicina = stavka.kolicina;
        this.iznos = stavka.iznos;
        this.jedinicnaCijenaGartner = stavka.jedinicnaCijenaGartner;
        this.artikalCjenikaId = stavka.artikalCjenikaId;
        this.prepaid = stavka.prepaid;
        this.iskoristenaKolicina = stavka.iskoristenaKolicina;
    }

    public boolean isKolicinaInteger() {
        return kolicina.stripTrailingZeros().scale() <= 0;
    }

    /**
     * The quantity to split over bills.
     */
    public BigDecimal getRaspodjelaKolicina() {
        return kolicina;
    }

    public int getRedniBroj() {
        return redniBroj;
    }

    public void setRedniBroj(int redniBroj) {
        this.redniBroj = redniBroj;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public BigDecimal getKolicina() {
        return kolicina;
    }

    public void setKolicina(BigDecimal kolicina) {
        this.kolicina = kolicina;
    }

    public BigDecimal getIznos() {
        return iznos;
    }

    public void setIznos(BigDecimal iznos) {
        this.iznos = iznos;
    }

    public BigDecimal getJedinicnaCijenaGartner() {
        return jedinicnaCijenaGartner;
    }

    public void setJedinicnaCijenaGartner(BigDecimal jedinicnaCijenaGartner) {
        this.jedinicnaCijenaGartner = jedinicnaCijenaGartner;
    }

    public Long getArtikalCjenikaId() {
        return artikalCjenikaId;
    }

    public void setArtikalCjenikaId(Long artikalCjenikaId) {
        this.artikalCjenikaId = artikalCjenikaId;
    }

    public boolean isPrepaid() {
        return prepaid;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    public BigDecimal getIskoristenaKolicina() {
        return iskoristenaKolicina;
    }

    public void setIskoristenaKolicina(BigDecimal iskoristenaKolicina) {
        this.iskoristenaKolicina = iskoristenaKolicina;
    }
}
