// Stands in for the POS host.
package hr.taltalix.pos.ui.naplata;

import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;

import java.util.List;

/**
 * The payment screen: the bill being paid, its payment and the items it shows.
 */
public interface NaplataRacunaContainer {

    Racun getRacun();

    NaplataRacuna getNaplataRacuna();

    void updateStavke(List<Stavka> stavke);
}
