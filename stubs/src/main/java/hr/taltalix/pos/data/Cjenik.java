// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.List;

/**
 * A price list.
 */
public class Cjenik {

    private final List<ArtikalCjenika> artikli;

    public Cjenik(List<ArtikalCjenika> artikli) {
        this.artikli = artikli;
    }

    public List<ArtikalCjenika> getArtikli() {
        return artikli;
    }
}
