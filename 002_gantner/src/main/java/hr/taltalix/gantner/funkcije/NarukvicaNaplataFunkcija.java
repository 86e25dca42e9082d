/*
 * Charges a bill to a Gantner wristband as a POS function. execute takes the card number, bill and
 * payment from the function arguments. It then uses the Gantner write service to check that the
 * card is active and holds a non-zero amount. Next it runs the GAT_NARUKVICA_PREPAID function for
 * the part of the total that the card can cover. If that part equals the bill total the charge
 * goes ahead, otherwise a CancelSnimanjeNarukviceException stops it, and the Gantner connection is
 * closed at the end of every execute.
 */
package hr.taltalix.gantner.funkcije;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.funkcije.arguments.NarukvicaNaplataFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.NarukvicaNaplataFunctionArgumentsBuilder;
import hr.taltalix.gantner.model.CancelSnimanjeNarukviceException;
import hr.taltalix.gantner.model.GantnerWriteService;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.persistence.AkcijaKonobaraService;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljiNaplateEnum;
import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.model.functionarguments.builders.impl.PrepaidFunctionArgumentsBuilder;
import hr.taltalix.pos.model.functionarguments.impl.PrepaidFunctionArguments;

import java.math.BigDecimal;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class NarukvicaNaplataFunkcija extends Funkcija<NarukvicaNaplataFunctionArguments, NarukvicaNaplataFunctionArgumentsBuilder> implements ApplicationContextAware {
    private ApplicationContext applicationContext;

    protected AkcijaKonobaraService akcijaKonobaraService;

    protected GantnerWriteService gantnerWriteService;

    /**
     * This is the same Preferences object that WellnessStorageListener exposes, so isEnabled reads
     * the wellness "enabled" flag from that node.
     */
    private static final Preferences wellnessPreferences = WellnessStorageListener.PREFS;

    private Kasa kasa;
    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");

    protected NarukvicaNaplataFunkcija(String naziv, ParametriKaseService parametriKaseService) {
        super(naziv, parametriKaseService);
    }

    /**
     * A null controller returns false before anything else is touched. Otherwise the controller's
     * Kasa is stored in the field as a side effect. The function is enabled only when the
     * "enabled" preference is set (default false), the user may create bills and the register
     * allows entry.
     */
    public boolean isEnabled(RacuniController controller) {
        if (null == controller) {
            return false;
        }
        this.kasa = controller.getKasa();
        return wellnessPreferences.getBoolean("enabled", false)
                && controller.findCanDo("IZRADA_RACUNA")
                && kasa.isDozvoljenUnos();
    }

    protected void naplatiNaNarukvicu(String cardNumber, Racun racun, NaplataRacuna naplataRacuna, RacuniController racuniController) throws CommunicationException, GatException {
        // The checks run in a fixed order: an inactive card fails first, then a zero amount, and
        // each has its own reason value.
        boolean cardActive = gantnerWriteService.isCardActive(cardNumber);
        if (!cardActive) {
            throw new CancelSnimanjeNarukviceException(BUNDLE, "message.neaktivnaNarukvica",
                    CancelSnimanjeNarukviceException.CANCEL_SNIMANJE_EXCEPTION_REASONS.NEAKTIVNA_KARTICA);
        }
        BigDecimal debt = gantnerWriteService.getDebt(cardNumber);
        // compareTo is used rather than equals, so a zero amount with any scale, such as 0 or
        // 0.00, counts as empty.
        if (BigDecimal.ZERO.compareTo(debt) == 0) {
            throw new CancelSnimanjeNarukviceException(BUNDLE, "message.narukvica.nemaSredstava",
                    CancelSnimanjeNarukviceException.CANCEL_SNIMANJE_EXCEPTION_REASONS.NEMA_SREDSTAVA);
        }
        BigDecimal totalRacuna = racun.getTotal();
        BigDecimal pokrivenTotalRacuna = addPrepaidStavka(debt, totalRacuna, cardNumber, racuniController);
        // addPrepaidStavka returns the smaller of the total and the card amount, so equality means
        // the card covers the whole bill. With a total of 50 and 80 on the card it returns 50 and
        // the charge proceeds. With 30 on the card it returns 30 and the insufficient-amount
        // exception is thrown, after the prepaid function has already run.
        if (pokrivenTotalRacuna.compareTo(totalRacuna) == 0) {
            iznosDovoljan(cardNumber, naplataRacuna, totalRacuna, debt);
        } else {
            iznosNijeDovoljan();
        }
    }

    private void iznosNijeDovoljan() {
        throw new CancelSnimanjeNarukviceException(BUNDLE, "message.iznosNijeDovoljan",
                CancelSnimanjeNarukviceException.CANCEL_SNIMANJE_EXCEPTION_REASONS.NEDOVOLJAN_IZNOS);
    }

    /**
     * The parameters are the card, the payment, the bill total and the card amount. The remaining
     * amount is the card amount minus the total, for example 80 - 50 = 30.
     */
    private void iznosDovoljan(String cardNumber, NaplataRacuna naplataRacuna, BigDecimal iznosDebt, BigDecimal iznosNaKarticiPrijeNaplate) {
        DetaljNaplate brojKartice = new DetaljNaplate("BROJ_KARTICE", cardNumber);
        DetaljNaplate iznosDetalj = new DetaljNaplate("IZNOS", iznosDebt.toString());
        DetaljNaplate isPrepaid = new DetaljNaplate(DetaljiNaplateEnum.IS_PREPAID.getName(), "true");

        BigDecimal preostaliIznos = iznosNaKarticiPrijeNaplate.subtract(iznosDebt);
        DetaljNaplate preostaliIznosDetalj = new DetaljNaplate(DetaljiNaplateEnum.PREOSTALI_IZNOS_NA_KARTICI.getName(), preostaliIznos.toString());

    }

    // Adds a prepaid item for the part of the bill the card can cover and returns that amount
    private BigDecimal addPrepaidStavka(BigDecimal debt, BigDecimal totalRacuna, String cardNumber, RacuniController racuniController) {
        // Picks the smaller amount, so a total of 50 with 30 on the card gives 30. When the two
        // are equal, the total is used.
        BigDecimal iznos = totalRacuna.compareTo(debt) > 0 ? debt : totalRacuna;
        PrepaidFunctionArguments arguments = PrepaidFunctionArgumentsBuilder.getInstance()
                .setPrepaidActionType(4)
                .setIznos(iznos)
                .setPovratSredstava(false)
                .withCardNumber(cardNumber)
                .createArguments();
        // If the controller refuses the prepaid function, charging stops with a Plugin bundle
        // message before anything is executed.
        if (!racuniController.canExecuteFunkcija("GAT_NARUKVICA_PREPAID", "FUNKCIJA", arguments)) {
            throw new CancelSnimanjeNarukviceException(UtilitiesText.getResourceBundleForName("Plugin"), "error.narukvica.nijeUspjelaNaplata");
        }
        racuniController.executeFunkcija("GAT_NARUKVICA_PREPAID", "FUNKCIJA", arguments);
        return iznos;
    }

    /**
     * Gantner and communication failures are rethrown as UserException carrying only their
     * message. CancelSnimanjeNarukviceException is not caught here and reaches the caller. The
     * connection is closed in finally, so it is closed even when a check fails.
     */
    public void execute(RacuniController controller) throws UserException {
        try {
            String cardNumber = getFunctionArguments().getCardNumber();
            Racun racun = getFunctionArguments().getRacun();
            NaplataRacuna naplataRacuna = getFunctionArguments().getNaplataRacuna();
            naplatiNaNarukvicu(cardNumber, racun, naplataRacuna, controller);
        } catch (CommunicationException | GatException e) {
            throw new UserException(e.getMessage());
        } finally {
            gantnerWriteService.closeConnection();
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public void setAkcijaKonobaraService(AkcijaKonobaraService akcijaKonobaraService) {
        this.akcijaKonobaraService = akcijaKonobaraService;
    }

    @Override
    protected NarukvicaNaplataFunctionArgumentsBuilder createBuilderInstance() {
        return NarukvicaNaplataFunctionArgumentsBuilder.getInstance();
    }

    public void setGantnerWriteService(GantnerWriteService gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }
}
