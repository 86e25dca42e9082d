package hr.taltalix.gantner.data;

import java.util.List;

/**
 * What goes on one wristband: its number in the round (from 1) and its items. initState is true
 * when the wristband is initialised, false when it is topped up.
 */
public class NarukvicaArtikli {

    private final int rbr;
    private final List<NarukvicaArtikalStavka> stavke;
    private boolean initState;

    public NarukvicaArtikli(int rbr, List<NarukvicaArtikalStavka> stavke) {
        this.rbr = rbr;
        this.stavke = stavke;
    }

    public int getRbr() {
        return rbr;
    }

    public List<NarukvicaArtikalStavka> getStavke() {
        return stavke;
    }

    public void setInitState(boolean initState) {
        this.initState = initState;
    }
}
