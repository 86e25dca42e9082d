/*
 * Before a payment is saved, charges a Gantner wristband for a bill's prepaid item. consumeEvent
 * returns false, leaving the payment alone, unless the event has an argument map and a GANTNER
 * bill with a prepaid card. For such a bill it resets the payment type's plugin type and looks up
 * the prepaid item. When one exists it reads the card amount, checks it, writes the charge and
 * adds four details to the payment. Reversed bills are rejected both in checkSpecific and in
 * consumeEvent, except that consumeEvent lets reversed orders pass without a charge.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljiNaplateEnum;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.model.event.naplata.PreNaplataListener;
import hr.taltalix.pos.model.event.naplata.PreNaplataPluginEvent;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;

import java.math.BigDecimal;
import java.util.Map;
import java.util.ResourceBundle;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class NarukvicaNaplataListener extends PreNaplataListener implements ApplicationContextAware {

    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Plugin");
    public static final int TIP = 123;

    private GantnerWriteService gantnerWriteService;
    private StavkaService stavkaService;

    @Override
    protected boolean consumeEvent(PreNaplataPluginEvent e) throws PluginException {

        Map<Class, Object> map = e.getArgumentMap();
        if (null == map) {
            return false;
        }
        Racun racun = e.getRacun();
        if (null == racun) {
            return false;
        }

        if (!ParametarKaseType.GANTNER.equals(racun.getVanjskiSustav())) {
            return false;
        }
        if (UtilitiesText.isNullOrEmpty(racun.getPrepaidCard())) {
            return false;
        }

        // This happens before the prepaid-item lookup, so every bill that gets this far has its
        // plugin type reset, even when nothing is charged.
        VrstaNaplate vrstaNaplate = e.getVrstaNaplate();
        vrstaNaplate.setPluginTip(vrstaNaplate.getRealPluginTip());
        e.setVrstaNaplate(vrstaNaplate);

        Stavka prepaidStavka = stavkaService.findPrepaidStavkaByRacunId(racun.getId());
        // With no prepaid item the payment is accepted and the card is not written.
        if (null == prepaidStavka) {
            return true;
        }
        // A reversed order is accepted without a charge. Any other reversed bill reaches the
        // exception below.
        if (racun.isNarudzba() && racun.isStorniran()) {
            return true;
        }

        String brojKartice = racun.getPrepaidCard();
        if (racun.isStorniran()) {
            throw new CancelSnimanjeNarukviceException(BUNDLE, "error.narukvica.storno.disabled");
        }

        // The prepaid item's amount is passed unchanged as the amount written to the card.
        return naplata(e.getNaplataRacuna(), prepaidStavka.getIznos(), brojKartice);
    }

    private boolean spremiDetalje(NaplataRacuna naplataRacuna, BigDecimal iznos, String brojKartice, BigDecimal iznosPrijeNaplate) {
        DetaljNaplate brojKarticeDetalj = new DetaljNaplate(DetaljiNaplateEnum.BROJ_KARTICE.getName(), brojKartice);
        DetaljNaplate iznosDetalj = new DetaljNaplate(DetaljiNaplateEnum.IZNOS.getName(), iznos.toString());
        DetaljNaplate isPrepaid = new DetaljNaplate(DetaljiNaplateEnum.IS_PREPAID.getName(), "true");

        // The remaining amount is the balance read before the charge plus the item amount, so 20
        // before and an amount of -5 gives 15.
        BigDecimal preostaliIznos = iznosPrijeNaplate.add(iznos);
        DetaljNaplate preostaliIznosDetalj = new DetaljNaplate(DetaljiNaplateEnum.PREOSTALI_IZNOS_NA_KARTICI.getName(), preostaliIznos.toString());
        naplataRacuna.addDetalj(brojKarticeDetalj);
        naplataRacuna.addDetalj(iznosDetalj);
        naplataRacuna.addDetalj(isPrepaid);
        naplataRacuna.addDetalj(preostaliIznosDetalj);
        return true;
    }

    private void writeDebt(BigDecimal iznosPrepaidStavke, String brojKartice) throws GatException, CommunicationException {
        gantnerWriteService.naplataNarukvica(iznosPrepaidStavke, brojKartice);
    }

    /**
     * Two checks run on the balance read before writing. A balance of exactly zero, 0 or 0.00,
     * fails with no funds. Otherwise the balance plus the item amount must not be negative. A
     * balance of 10 with -15 gives -5 and fails with insufficient amount, while 10 with -10 gives
     * 0 and passes.
     */
    private void checkIznosNaNarukviciPrijeNaplate(BigDecimal iznos, BigDecimal debt) throws GatException, CommunicationException {
        if (BigDecimal.ZERO.compareTo(debt) == 0) {
            throw new CancelSnimanjeNarukviceException(BUNDLE, "error.narukvica.nemaSredstava", CancelSnimanjeNarukviceException.CANCEL_SNIMANJE_EXCEPTION_REASONS.NEMA_SREDSTAVA);
        }
        if (debt.add(iznos).compareTo(BigDecimal.ZERO) < 0){
            throw new CancelSnimanjeNarukviceException(BUNDLE, "error.narukvica.nedovoljanIznos", CancelSnimanjeNarukviceException.CANCEL_SNIMANJE_EXCEPTION_REASONS.NEDOVOLJAN_IZNOS);
        }
    }

    /**
     * The balance is read and checked before the card is written. The details use the balance from
     * before the charge. A Gantner or communication failure is thrown as a PluginException, which
     * refuses the payment, and the connection is closed on every path.
     */
    private boolean naplata(NaplataRacuna naplataRacuna, BigDecimal iznosPrepaidStavke, String brojKartice) {
        try {
            BigDecimal debt = gantnerWriteService.getDebt(brojKartice);
            checkIznosNaNarukviciPrijeNaplate(iznosPrepaidStavke, debt);
            writeDebt(iznosPrepaidStavke, brojKartice);
            return spremiDetalje(naplataRacuna, iznosPrepaidStavke, brojKartice, debt);
        } catch (GatException | CommunicationException e) {
            throw new PluginException(e);
        } finally {
            gantnerWriteService.closeConnection();
        }
    }

    @Override
    public NaplataPluginPanel getNewPanel() throws PluginException {
        return null;
    }

    @Override
    public boolean isEnabled() throws PluginException {
        return true;
    }

    /**
     * Any bill not set to GANTNER makes this throw, whereas consumeEvent just returns false for
     * such a bill. A reversed bill throws only when it has a prepaid card, and here that includes
     * reversed orders.
     */
    @Override
    public void checkSpecific(PreNaplataPluginEvent event) {
        Racun racun = event.getRacun();
        if (!ParametarKaseType.GANTNER.equals(racun.getVanjskiSustav())) {
            throw new PluginException(BUNDLE, "error.vanjskiSustav");
        }
        String brojKartice = racun.getPrepaidCard();
        if (racun.isStorniran() && !UtilitiesText.isNullOrEmpty(brojKartice)) {
            throw new CancelSnimanjeNarukviceException(BUNDLE, "error.narukvica.storno.disabled");
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

    }

    public void setGantnerWriteService(GantnerWriteServiceImpl gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }

    public void setStavkaService(StavkaService stavkaService) {
        this.stavkaService = stavkaService;
    }
}
