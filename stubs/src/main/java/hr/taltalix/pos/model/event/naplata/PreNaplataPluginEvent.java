// Stands in for the POS host.
package hr.taltalix.pos.model.event.naplata;

import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.VrstaNaplate;

import java.util.Map;

/**
 * A payment about to be made.
 */
public class PreNaplataPluginEvent {

    private final Racun racun;
    private final NaplataRacuna naplataRacuna;
    private final Map<Class, Object> argumentMap;
    private VrstaNaplate vrstaNaplate;

    public PreNaplataPluginEvent(Racun racun, NaplataRacuna naplataRacuna, VrstaNaplate vrstaNaplate, Map<Class, Object> argumentMap) {
        this.racun = racun;
        this.naplataRacuna = naplataRacuna;
        this.vrstaNaplate = vrstaNaplate;
        this.argumentMap = argumentMap;
    }

    public Racun getRacun() {
        return racun;
    }

    public NaplataRacuna getNaplataRacuna() {
        return naplataRacuna;
    }

    public Map<Class, Object> getArgumentMap() {
        return argumentMap;
    }

    public VrstaNaplate getVrstaNaplate() {
        return vrstaNaplate;
    }

    public void setVrstaNaplate(VrstaNaplate vrstaNaplate) {
        this.vrstaNaplate = vrstaNaplate;
    }
}
