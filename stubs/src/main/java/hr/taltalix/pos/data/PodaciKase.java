// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The till's data kept in memory: bills with their payments, and the articles of the price list
 * lines by line id. It is the host's stavkaService, racunService and artikalCjenikaService.
 */
public class PodaciKase implements StavkaService, RacunService, ArtikalCjenikaService {

    private final Map<Long, Artikal> artikli = new HashMap<>();
    private final Map<Racun, NaplataRacuna> racuni = new LinkedHashMap<>();

    public synchronized void dodajArtikal(Long artikalCjenikaId, Artikal artikal) {
        artikli.put(artikalCjenikaId, artikal);
    }

    /**
     * Saves the bill with its payment (null while it is not paid).
     */
    public synchronized void spremiRacun(Racun racun, NaplataRacuna naplataRacuna) {
        racuni.put(racun, naplataRacuna);
    }

    @Override
    public synchronized Artikal findArtikalByArtikalCjenikaId(Long artikalCjenikaId) {
        return artikli.get(artikalCjenikaId);
    }

    @Override
    public List<Stavka> findByRacun(Racun racun) {
        return racun.getStavke();
    }

    @Override
    public List<Stavka> findValidneStavke(Racun racun) {
        return racun.getStavke();
    }

    @Override
    public synchronized Stavka findPrepaidStavkaByRacunId(Long racunId) {
        for (Racun racun : racuni.keySet()) {
            if (Objects.equals(racun.getId(), racunId)) {
                for (Stavka stavka : racun.getStavke()) {
                    if (stavka.isPrepaid()) {
                        return stavka;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The last saved bill, not cancelled, whose payment has the card as BROJ_KARTICE.
     */
    @Override
    public synchronized Racun findNajnovijiValjaniZaDetaljNaplate(Kasa kasa, String brojKartice) {
        Racun najnoviji = null;
        for (Map.Entry<Racun, NaplataRacuna> racun : racuni.entrySet()) {
            DetaljNaplate detalj = null == racun.getValue() ? null
                    : racun.getValue().getDetaljById(DetaljiNaplateEnum.BROJ_KARTICE.getName());
            if (!racun.getKey().isStorniran() && null != detalj && brojKartice.equals(detalj.getVrijednost())) {
                najnoviji = racun.getKey();
            }
        }
        return najnoviji;
    }
}
