/*
 * Writes a paid receipt's items onto wristbands that are initialized first. execute stores the
 * register, receipt and waiter, asks the Gantner write service for the receipt's writable items
 * and opens a selection panel. When the panel commits, the list overload of execute walks the
 * bracelet groups in order: it prompts the user, reads the card number, checks and initializes the
 * card, writes its items and records the used quantities against the receipt. The stored fields
 * are shared state read by setIskoristenje, so execute(RacuniController) must run before any
 * write. The first error or cancel ends the walk and later bracelets stay unwritten.
 */
package hr.taltalix.gantner.funkcije;

import hr.taltalix.common.ErrorManager;
import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.data.NarukvicaArtikli;
import hr.taltalix.gantner.data.WriteNarukvicaResult;
import hr.taltalix.gantner.funkcije.arguments.NarukvicaInitializationFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.NarukvicaInitializationFunctionArgumentsBuilder;
import hr.taltalix.gantner.model.CancelSnimanjeNarukviceException;
import hr.taltalix.gantner.model.GantnerWriteService;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.gantner.ui.NarukvicaStavkaSelectPanel;
import hr.taltalix.plaf.touchscreen.TouchscreenOptionDialog;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.model.IskoristenjeKolicineStavkeProcessor;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.model.StavkaFactory;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class NarukvicaInitializationFunkcija extends Funkcija<NarukvicaInitializationFunctionArguments, NarukvicaInitializationFunctionArgumentsBuilder> implements ApplicationContextAware {
    
    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Plugin");
    private KagApplication application;
    private GantnerWriteService gantnerWriteService;
    /**
     * kasa, racun and konobar are filled by execute(RacuniController) and read by setIskoristenje
     * after each written bracelet.
     */
    private Kasa kasa;
    private Racun racun;
    private Konobar konobar;
    private ApplicationContext applicationContext;
    private StavkaFactory stavkaFactory;
    
    public void setGantnerWriteService(GantnerWriteService gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }

    protected NarukvicaInitializationFunkcija(String naziv, ParametriKaseService parametriKaseService) {
        super(naziv, parametriKaseService);
    }
    
    @Override
    public boolean isEnabled(RacuniController controller) {

        Racun racun = controller.getRacun();
        Kasa kasa = controller.getKasa();

        if (racun == null) {
            return false;
        }
        // A cancelled or still open receipt is not offered.
        if (racun.isStorniran() || racun.isOtvoren()) {
            return false;
        }
        // The wellness preference defaults to false, so nothing is offered until it is set. The
        // user also needs the WELLNESS_CLEAR_CARD right, and the register must allow entry.
        return WellnessStorageListener.PREFS.getBoolean("enabled", false)
                && controller.findCanDo("WELLNESS_CLEAR_CARD")
                && kasa.isDozvoljenUnos();
    }

    @Override
    public void execute(RacuniController controller) throws UserException {

        kasa = controller.getKasa();
        racun = controller.getRacun();
        konobar = controller.getKonobar();

        List<NarukvicaArtikalStavka> stavkeRacuna = getStavkeZaUpis(racun);

        allocateStavke(stavkeRacuna);
    }

    /**
     * The connection is closed in finally, even when the selection throws, for example on an empty
     * item list.
     */
    private void allocateStavke(List<NarukvicaArtikalStavka> stavkeRacuna) {
        try {
            showStavkaSelectionPanel(stavkeRacuna);
        } finally {
            gantnerWriteService.closeConnection();
        }
    }

    @Override
    protected NarukvicaInitializationFunctionArgumentsBuilder createBuilderInstance() {
        return NarukvicaInitializationFunctionArgumentsBuilder.getInstance();
    }

    /**
     * Returns nothing; a card that fails checkCardForInit shows up only as a thrown exception.
     */
    private void isCardReadyToWrite(String cardNumber) throws CommunicationException, GatException {
        gantnerWriteService.checkCardForInit(cardNumber);
    }
    
    private void initCard(String cardNumber) throws CommunicationException, GatException {
        gantnerWriteService.initCard(cardNumber);
    }

    private List<NarukvicaArtikalStavka> getStavkeZaUpis(Racun racun) {
        
        return gantnerWriteService.getStavkeToWrite(racun, application.getKasaController());
    }
    
    /**
     * Receives one NarukvicaArtikli per bracelet. Each one is flagged for initialization before
     * writing, and the total is used only in the cancel message. An exception from any bracelet
     * leaves the loop, so the success message appears only after every bracelet was written.
     */
    private void execute(List<NarukvicaArtikli> lista) {
        
        int ukupnoNarukvica = lista.size();
        for (NarukvicaArtikli narukvicaArtikli : lista) {
            System.out.println(narukvicaArtikli.getRbr() + " - " + narukvicaArtikli.getStavke().size());
            narukvicaArtikli.setInitState(true);
            writeNarukvica(narukvicaArtikli, ukupnoNarukvica);
        }
        // Closes the connection after the last bracelet, before the success dialog;
        // allocateStavke's finally also closes it.
        gantnerWriteService.closeConnection();
        TouchscreenOptionDialog.createMessageForDialog(BUNDLE, "label.inicijalizacija.uspjesno");
    }

    /**
     * Transport and Gantner errors become a UserException carrying only their message. A cancel
     * becomes one reporting progress: cancelling at rbr 3 of 5 passes 2 and 5 to
     * label.zapisivanje.uspjesno.
     */
    private void writeNarukvica(NarukvicaArtikli narukvicaArtikli, Integer ukupnoNarukvica) {
        try {
            writeStavkeToNarukvica(narukvicaArtikli);
        } catch (CommunicationException | GatException e) {
            throw new UserException(e.getMessage());
        } catch (CancelSnimanjeNarukviceException e) {
            throw new UserException(BUNDLE, "label.zapisivanje.uspjesno", new Object[]{narukvicaArtikli.getRbr() - 1, ukupnoNarukvica});
        }
    }

    /**
     * The card is checked, then initialized, then written, and usage is recorded only after
     * writeStavke returns, so nothing is recorded for a write that throws.
     */
    protected void writeToCard(NarukvicaArtikli narukvicaArtikli, String cardNumber) throws CommunicationException, GatException {
        int rbr = narukvicaArtikli.getRbr();
        isCardReadyToWrite(cardNumber);
        initCard(cardNumber);
        WriteNarukvicaResult writeNarukvicaResult = gantnerWriteService.writeStavke(rbr, narukvicaArtikli, cardNumber);
        setIskoristenje(writeNarukvicaResult);
    }

    private void writeStavkeToNarukvica(NarukvicaArtikli narukvicaArtikli) throws CommunicationException, GatException, CancelSnimanjeNarukviceException {

        int rbr = narukvicaArtikli.getRbr();
        String greska = "";
        String poruka = MessageFormat.format(BUNDLE.getString("label.ubaciteRBRNarukvicu"), rbr, greska);
        int result = TouchscreenOptionDialog.showConfirmationDialog(ErrorManager.getParentWindow(), poruka);

        // 1 = user confirmed the bracelet is on the reader
        if (result == 1) {
            // The card number is read from the service only after the user confirms.
            String cardNumber = gantnerWriteService.getCardNumber();
            writeToCard(narukvicaArtikli, cardNumber);
            System.out.println("gotovo");
        } else {
            // Any answer other than 1 counts as a cancel, which writeNarukvica turns into a
            // progress message.
            throw new CancelSnimanjeNarukviceException();
        }
    }

    private void setIskoristenje(WriteNarukvicaResult writeNarukvicaResult) {
        
        // The processor bean is fetched from the context on every call. It gets the per-item
        // quantities from the write result plus the register, waiter and receipt stored by
        // execute, and then finish is called.
        IskoristenjeKolicineStavkeProcessor iskoristenjeKolicineStavkeProcessor = createIskoristenjeProcessor();
        iskoristenjeKolicineStavkeProcessor.setStavkaKolicinaMap(writeNarukvicaResult.getStavkaKolicinaMap());
        iskoristenjeKolicineStavkeProcessor.setKasa(kasa);
        iskoristenjeKolicineStavkeProcessor.setKonobar(konobar);
        iskoristenjeKolicineStavkeProcessor.setRacun(racun);
        iskoristenjeKolicineStavkeProcessor.finish();

    }

    private void showStavkaSelectionPanel(List<NarukvicaArtikalStavka> stavkeRacuna) {
        // An empty list aborts before any panel opens; allocateStavke still closes the connection.
        if (stavkeRacuna.isEmpty()) {
            throw new PluginException(BUNDLE, "label.nemaNeiskoristenihStavaka");
        }

        NarukvicaStavkaSelectPanel panel = new NarukvicaStavkaSelectPanel();
        panel.setStavke(stavkeRacuna);
        panel.setStavkaFactory(stavkaFactory);
        panel.setApplication(application);
        // The commit consumer is the private list overload, so no bracelet is written until the
        // panel commits.
        panel.setOnCommitConsumer(this::execute);
        panel.showDialog();
    }

    public void setStavkaFactory(StavkaFactory stavkaFactory) {
        this.stavkaFactory = stavkaFactory;
    }

    private IskoristenjeKolicineStavkeProcessor createIskoristenjeProcessor() {
        
        return (IskoristenjeKolicineStavkeProcessor) applicationContext.getBean("iskoristenjeKolicineStavkeProcessor");
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
        // Also resolves the application bean, which supplies the register controller for
        // getStavkeZaUpis and is handed to the panel.
        application = (KagApplication) applicationContext.getBean("kagApplication");
    }
}
