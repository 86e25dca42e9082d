/*
 * Carries out the wristband and ticket work on top of a GartWriterClient: reads and balance calls
 * pass straight through, money is scaled between currency and cents, and item writes go to the
 * card and then to the card's article storage through a DataStorageService built on the same
 * client. The three collaborators arrive through setters and none is checked, so
 * setGartWriterClient, setStavkaService and setArtikalCjenikaService must all be called before
 * use. Checks that fail are reported to the person at the till as a UserException carrying a text
 * from the Plugin bundle.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.GANTNER_MID_TYPES;
import hr.taltalix.gantner.communication.GartWriterClient;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.controller.DataStorageService;
import hr.taltalix.gantner.controller.impl.GatDataStorageServiceImpl;
import hr.taltalix.gantner.data.NARUKVICA_ARTIKL_TIP;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.data.NarukvicaArtikli;
import hr.taltalix.gantner.data.WriteNarukvicaResult;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.model.KasaController;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GantnerWriteService on the gatwriter client. Amounts go to the card multiplied by 100 (cents)
 * and come back divided by 100. Wristbands are MIF cards; tickets and exit numbers are barcodes
 * (B78). The free-ticket and exit article codes are the settings "besplatnaUlaznica.artikl" and
 * "izlaz.artikl" in WellnessStorageListener.PREFS.
 */
public class GantnerWriteServiceImpl implements GantnerWriteService {

    private static final Log LOG = LogFactory.getLog(GantnerWriteServiceImpl.class);
    /**
     * Used only to scale amounts going to the card; amounts coming back are rescaled in getDebt
     * without it.
     */
    private static final BigDecimal STO = new BigDecimal(100);

    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Plugin");
    private GartWriterClient gartWriterClient;
    private DataStorageService dataStorageService;
    private StavkaService stavkaService;
    private ArtikalCjenikaService artikalCjenikaService;

    @Override
    public String getCardNumber() throws GatException {
        return gartWriterClient.getCardNumber();
    }

    @Override
    public boolean isCardActive(String cardNumber) throws GatException {
        return gartWriterClient.isCardActive(cardNumber);
    }

    @Override
    public BigDecimal getDebt(String cardNumber) throws GatException, CommunicationException {
        // valueOf(long, 2) takes the card's cents as an unscaled value with scale 2, so 2500
        // becomes 25.00 exactly, with no division or rounding.
        return BigDecimal.valueOf(gartWriterClient.getDebt(cardNumber), 2);
    }

    @Override
    public void naplataNarukvica(BigDecimal iznos, String brojKartice) throws GatException, CommunicationException {
        // Scaling keeps the BigDecimal scale and does no rounding: -20.00 is sent as -2000.00, and
        // being negative it lowers the balance through increaseDebt.
        gartWriterClient.increaseDebt(brojKartice, iznos.multiply(STO));
    }

    /**
     * Initialising wipes the card, so a card with a balance left on it is refused.
     */
    @Override
    public void checkCardForInit(String cardNumber) throws CommunicationException, GatException {
        BigDecimal iznos = getDebt(cardNumber);
        // signum catches both signs: 0.01 or -5.00 left on the card refuses the init, and the
        // message carries the amount formatted with two decimals.
        if (iznos.signum() != 0) {
            throw new UserException(BUNDLE, "message.narukvica.iznosNijeNula", TextFormatter.getCurrencyFormat(2).format(iznos));
        }
    }

    @Override
    public void checkCardToCharge(String cardNumber) throws CommunicationException, GatException {
        // Only the active flag is checked; a zero or negative balance does not stop a top-up here.
        if (!gartWriterClient.isCardActive(cardNumber)) {
            throw new UserException(BUNDLE, "message.narukvica.nijeAktivnaZaNadoplatu");
        }
    }

    @Override
    public void initCard(String cardNumber) throws CommunicationException, GatException {
        // The MIF data is wiped first, then the excess list and both article stores kept for the
        // card, so nothing from earlier use survives; a failure part way leaves the later steps
        // undone.
        gartWriterClient.clearCard(cardNumber, GANTNER_MID_TYPES.MIF);
        gartWriterClient.clearExcessList(cardNumber);
        gartWriterClient.clearArtikliFromStorage(cardNumber);
        gartWriterClient.clearArtikliFromStorageTrosak(cardNumber);
    }

    @Override
    public List<NarukvicaArtikalStavka> getStavkeToWrite(Racun racun, KasaController kasaController) {
        List<NarukvicaArtikalStavka> stavkeToWrite = new LinkedList<>();
        // Only the bill's valid items are looked at, each item's article found through its
        // price-list id.
        for (Stavka stavka : stavkaService.findValidneStavke(racun)) {
            Artikal artikal = artikalCjenikaService.findArtikalByArtikalCjenikaId(stavka.getArtikalCjenikaId());
            // Unused quantity is quantity minus used quantity, cut to an int: 3 bought and 1 used
            // gives 2, while 2.5 bought and nothing used gives 2 because intValue drops the
            // fraction.
            int neiskoristeno = stavka.getKolicina().subtract(stavka.getIskoristenaKolicina()).intValue();
            // Kept only when the article exists, belongs to the GANTNER system and has at least
            // one unit left; a fully used (0) or overused (negative) item is skipped, and the
            // article's ticket flag travels with the entry.
            if (null != artikal && ParametarKaseType.GANTNER.equals(artikal.getVanjskiSustav()) && neiskoristeno > 0) {
                stavkeToWrite.add(new NarukvicaArtikalStavka(stavka, artikal, neiskoristeno,
                        NARUKVICA_ARTIKL_TIP.GANTNER_ARTIKL, artikal.isUlaznica()));
            }
        }
        return stavkeToWrite;
    }

    /**
     * Writes the items to the wristband, adds them to its article list and beeps.
     */
    @Override
    public WriteNarukvicaResult writeStavke(int rbr, NarukvicaArtikli narukvicaArtikli, String cardNumber) throws CommunicationException, GatException {
        // LinkedHashMap keeps the articles in item order for storage, and merge adds the
        // quantities of two entries for one article: 2 and 1 become 3.
        Map<Artikal, Integer> artikli = new LinkedHashMap<>();
        // Per bill item, the total quantity written; this map is what the caller gets back in the
        // result.
        Map<Stavka, BigDecimal> stavkaKolicinaMap = new HashMap<>();
        for (NarukvicaArtikalStavka stavka : narukvicaArtikli.getStavke()) {
            artikli.merge(stavka.getArtikal(), stavka.getKolicina(), Integer::sum);
            stavkaKolicinaMap.merge(stavka.getStavka(), BigDecimal.valueOf(stavka.getKolicina()), BigDecimal::add);
        }
        // The raw entries go to the card first, the merged map to storage after, and the beep
        // last, so if the card write throws, storage is untouched and no beep sounds.
        gartWriterClient.writeArtikliList(cardNumber, narukvicaArtikli.getStavke());
        dataStorageService.saveArtikli(cardNumber, artikli);
        gartWriterClient.beepOk();
        LOG.info("Narukvica " + rbr + " (" + cardNumber + "): " + artikli.size() + " artikala");
        return new WriteNarukvicaResult(stavkaKolicinaMap);
    }

    /**
     * Clears the ticket's number and writes the item to it.
     */
    @Override
    public WriteNarukvicaResult writeUlaznica(String brojUlaznice, NarukvicaArtikalStavka stavka) throws CommunicationException, GatException {
        // Clearing first leaves the ticket holding only this one article, with the entry's whole
        // quantity as a single map entry.
        clearEAN(brojUlaznice);
        gartWriterClient.writeArtikliMap(brojUlaznice, Collections.singletonMap(stavka.getArtikal(), stavka.getKolicina()));
        // The result names just this one bill item, with the quantity written.
        return new WriteNarukvicaResult(Collections.singletonMap(stavka.getStavka(), BigDecimal.valueOf(stavka.getKolicina())));
    }

    @Override
    public void clearEAN(String cardNumber) throws CommunicationException, GatException {
        // The number is cleared as a B78 barcode, not as a MIF card, though the parameter is
        // called cardNumber.
        gartWriterClient.clearCard(cardNumber, GANTNER_MID_TYPES.B78);
    }

    @Override
    public void sendIzlaz(String cardNumber, String izlazSifra) throws CommunicationException, GatException {
        // Writes a quantity of exactly 1 of the exit article to the B78 number.
        gartWriterClient.writeArtikal(cardNumber, izlazSifra, 1, GANTNER_MID_TYPES.B78);
    }

    @Override
    public String getIzlazArtikl() {
        // null when the setting is absent, and the same holds for the free-ticket code below.
        return WellnessStorageListener.PREFS.get("izlaz.artikl", null);
    }

    @Override
    public String getBesplatnaUlaznicaArtikl() {
        return WellnessStorageListener.PREFS.get("besplatnaUlaznica.artikl", null);
    }

    @Override
    public void closeConnection() {
        gartWriterClient.closeConnection();
    }

    /**
     * Also builds the storage service on this client, so calling this again replaces both together
     * and the two never point at different clients.
     */
    public void setGartWriterClient(GartWriterClient gartWriterClient) {
        this.gartWriterClient = gartWriterClient;
        this.dataStorageService = new GatDataStorageServiceImpl(gartWriterClient);
    }

    public void setStavkaService(StavkaService stavkaService) {
        this.stavkaService = stavkaService;
    }

    public void setArtikalCjenikaService(ArtikalCjenikaService artikalCjenikaService) {
        this.artikalCjenikaService = artikalCjenikaService;
    }
}
