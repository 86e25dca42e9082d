// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.math.BigDecimal;

/**
 * An article's line in a price list.
 */
public class ArtikalCjenika {

    private final Artikal artikal;
    private final BigDecimal cijena;
    private final BigDecimal cijenaGartnerNulaKuna;

    public ArtikalCjenika(Artikal artikal, BigDecimal cijena, BigDecimal cijenaGartnerNulaKuna) {
        this.artikal = artikal;
        this.cijena = cijena;
        this.cijenaGartnerNulaKuna = cijenaGartnerNulaKuna;
    }

    public Artikal getArtikal() {
        return artikal;
    }

    public BigDecimal getCijena() {
        return cijena;
    }

    public BigDecimal getCijenaGartnerNulaKuna() {
        return cijenaGartnerNulaKuna;
    }
}
