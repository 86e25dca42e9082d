// Stands in for the POS host.
package hr.taltalix.pos.model;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Books used quantities of bill items: finish adds each quantity to its item's used quantity.
 */
public class IskoristenjeKolicineStavkeProcessor {

    private static final Log LOG = LogFactory.getLog(IskoristenjeKolicineStavkeProcessor.class);

    private Map<Stavka, BigDecimal> stavkaKolicinaMap;
    private Kasa kasa;
    private Konobar konobar;
    private Racun racun;

    public void setStavkaKolicinaMap(Map<Stavka, BigDecimal> stavkaKolicinaMap) {
        this.stavkaKolicinaMap = stavkaKolicinaMap;
    }

    public void setKasa(Kasa kasa) {
        this.kasa = kasa;
    }

    public void setKonobar(Konobar konobar) {
        this.konobar = konobar;
    }

    public void setRacun(Racun racun) {
        this.racun = racun;
    }

    public void finish() {
        for (Map.Entry<Stavka, BigDecimal> entry : stavkaKolicinaMap.entrySet()) {
            Stavka stavka = entry.getKey();
            stavka.setIskoristenaKolicina(stavka.getIskoristenaKolicina().add(entry.getValue()));
            LOG.info("Kasa " + kasa.getSifra() + ", " + konobar.getIme() + ", racun " + racun.getRedniBrojRacuna()
                    + ": " + stavka.getNaziv() + " iskoristeno " + stavka.getIskoristenaKolicina());
        }
    }
}
