// Stands in for the POS host.
package hr.taltalix.pos.model;

import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.VrstaNaplate;

import java.util.List;

/**
 * The till with its price lists.
 */
public class KasaController {

    private Kasa kasa;
    private Cjenik defaultCjenik;
    private List<Cjenik> aktivniCjenici;
    private VrstaNaplate defaultVrstaNaplate;

    /**
     * The price list's line for that article code, or null.
     */
    public ArtikalCjenika getArtikalCjenikaBySifra(Cjenik cjenik, String sifra) {
        for (ArtikalCjenika artikalCjenika : cjenik.getArtikli()) {
            if (artikalCjenika.getArtikal().getSifra().equals(sifra)) {
                return artikalCjenika;
            }
        }
        return null;
    }

    public Kasa getKasa() {
        return kasa;
    }

    public void setKasa(Kasa kasa) {
        this.kasa = kasa;
    }

    public Cjenik getDefaultCjenik() {
        return defaultCjenik;
    }

    public void setDefaultCjenik(Cjenik defaultCjenik) {
        this.defaultCjenik = defaultCjenik;
    }

    public List<Cjenik> getAktivniCjenici() {
        return aktivniCjenici;
    }

    public void setAktivniCjenici(List<Cjenik> aktivniCjenici) {
        this.aktivniCjenici = aktivniCjenici;
    }

    public VrstaNaplate getDefaultVrstaNaplate() {
        return defaultVrstaNaplate;
    }

    public void setDefaultVrstaNaplate(VrstaNaplate defaultVrstaNaplate) {
        this.defaultVrstaNaplate = defaultVrstaNaplate;
    }
}
