package hr.taltalix.gantner.data;

import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;
import java.util.Map;

/**
 * What a write put on a wristband or ticket: the quantity of each bill item, to book as used.
 */
public class WriteNarukvicaResult {

    private final Map<Stavka, BigDecimal> stavkaKolicinaMap;

    public WriteNarukvicaResult(Map<Stavka, BigDecimal> stavkaKolicinaMap) {
        this.stavkaKolicinaMap = stavkaKolicinaMap;
    }

    public Map<Stavka, BigDecimal> getStavkaKolicinaMap() {
        return stavkaKolicinaMap;
    }
}
