package hr.taltalix.gantner.data;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.Stavka;

/**
 * A quantity of a bill item's article to write to a wristband or ticket. canBeSetOnQRCode tells
 * whether it may be printed as a QR ticket.
 */
public class NarukvicaArtikalStavka {

    private final Stavka stavka;
    private final Artikal artikal;
    private int kolicina;
    private final NARUKVICA_ARTIKL_TIP tipStavke;
    private final boolean canBeSetOnQRCode;

    public NarukvicaArtikalStavka(Stavka stavka, Artikal artikal, int kolicina, NARUKVICA_ARTIKL_TIP tipStavke, boolean canBeSetOnQRCode) {
        this.stavka = stavka;
        this.artikal = artikal;
        this.kolicina = kolicina;
        this.tipStavke = tipStavke;
        this.canBeSetOnQRCode = canBeSetOnQRCode;
    }

    /**
     * A free ticket of that article: no bill item, printable as a QR code.
     */
    public static NarukvicaArtikalStavka createBesplatnaStavka(String sifraArtikla, int kolicina) {
        return new NarukvicaArtikalStavka(null, new Artikal(sifraArtikla, ""), kolicina, NARUKVICA_ARTIKL_TIP.BESPLATNA_ULAZNICA, true);
    }

    /**
     * A copy with another quantity.
     */
    public NarukvicaArtikalStavka getStavkaWithKolicina(int kolicina) {
        return new NarukvicaArtikalStavka(stavka, artikal, kolicina, tipStavke, canBeSetOnQRCode);
    }

    public String getSifraArtikla() {
        return artikal.getSifra();
    }

    public Stavka getStavka() {
        return stavka;
    }

    public Artikal getArtikal() {
        return artikal;
    }

    public int getKolicina() {
        return kolicina;
    }

    public void setKolicina(int kolicina) {
        this.kolicina = kolicina;
    }

    public NARUKVICA_ARTIKL_TIP getTipStavke() {
        return tipStavke;
    }

    public boolean isCanBeSetOnQRCode() {
        return canBeSetOnQRCode;
    }
}
