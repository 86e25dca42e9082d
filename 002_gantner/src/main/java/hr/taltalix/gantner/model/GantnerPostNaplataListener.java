/*
 * Runs after a bill is paid and decides what to print for Gantner. A prepaid Gantner bill whose
 * card is "-1" only gets an exit confirmation, printed through GAT_POTVRDA_IZLAZA. For any other
 * bill, the Gantner write service is asked which wristband items the bill holds. Only when it
 * returns some is the ticket function ISPIS_ULAZNICA_GAT executed, through the controller
 * inherited from PostNaplataListener.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.funkcije.arguments.IspisPotvrdeIzlazaFunctionArguments;
import hr.taltalix.gantner.funkcije.arguments.IspisUlaznicaFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.IspisPotvrdeIzlazaFunctionArgumentBuilder;
import hr.taltalix.gantner.funkcije.builders.IspisUlaznicaFunctionArgumentBuilder;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.model.event.naplata.PostNaplataListener;
import hr.taltalix.pos.model.event.naplata.PostNaplataVanjskiSustavEvent;
import hr.taltalix.pos.ui.naplata.NaplataPluginPanel;

import java.util.List;
import java.util.ResourceBundle;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GantnerPostNaplataListener extends PostNaplataListener implements ApplicationContextAware {
    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Plugin");
    public static final int TIP = 123;

    private GantnerWriteService gantnerWriteService;

    @Override
    protected void consumeEvent(PostNaplataVanjskiSustavEvent e) throws PluginException {
        Racun racun = e.getRacun();
        // The exit check comes first and returns, so a "-1" bill never reaches the item lookup.
        if (isRacunPrintIzlaz(racun)) {
            printIzlaz(controller);
            return;
        }
        List<NarukvicaArtikalStavka> stavkeToWrite = gantnerWriteService.getStavkeToWrite(racun, controller.getKasaController());
        // A bill with no wristband items finishes here without printing anything.
        if (stavkeToWrite.isEmpty()) {
            return;
        }
        try {

            IspisUlaznicaFunctionArguments arguments = IspisUlaznicaFunctionArgumentBuilder.getInstance()
                    .withRacun(e.getRacun()).createArguments();
            controller.executeFunkcija("ISPIS_ULAZNICA_GAT", "FUNKCIJA", arguments);
        } catch (UserException ex) {
            throw new PluginException(ex.getMessage());
        }
    }

    /**
     * Returns true only when the bill has an external system, is prepaid, that system is GANTNER
     * and the prepaid card is exactly "-1". A null system returns false before the other checks
     * run.
     */
    private boolean isRacunPrintIzlaz(Racun racun) {
        ParametarKaseType vanjskiSustav = racun.getVanjskiSustav();
        if (null == vanjskiSustav) {
            return false;
        }
        if (racun.isPrepaid() && racun.getVanjskiSustav().equals(ParametarKaseType.GANTNER)) {
            return racun.getPrepaidCard().equals("-1");
        }
        return false;
    }

    private void printIzlaz(RacuniController controller) {
        IspisPotvrdeIzlazaFunctionArguments arguments = IspisPotvrdeIzlazaFunctionArgumentBuilder
                .getInstance()
                .createArguments();
        // Prints only if the controller allows the function. Otherwise it throws a UserException
        // with the Plugin bundle message.
        if (!controller.canExecuteFunkcija("GAT_POTVRDA_IZLAZA", "FUNKCIJA", arguments)) {
            throw new UserException(BUNDLE, "message.nijeMogucIspisPotvrdeIzlaza");
        }
        controller.executeFunkcija("GAT_POTVRDA_IZLAZA", "FUNKCIJA", arguments);
    }

    @Override
    public NaplataPluginPanel getNewPanel() throws PluginException {
        return null;
    }

    @Override
    public boolean isEnabled() throws PluginException {
        return true;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

    }

    public void setGantnerWriteService(GantnerWriteServiceImpl gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }
}
