/*
 * Touchscreen payment button labelled "Narukvica" that starts a wristband charge. After the
 * operator confirms the card prompt, it reads the card number from the Gantner write service. It
 * then runs the NARUKVICA_NAPLATA function with that card and the container's bill and payment.
 * Success fires the action listeners. A Gantner, communication, cancel or user failure instead
 * reloads the container's items and shows the error message.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.ErrorManager;
import hr.taltalix.common.ui.ImageCache;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.funkcije.arguments.NarukvicaNaplataFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.NarukvicaNaplataFunctionArgumentsBuilder;
import hr.taltalix.plaf.touchscreen.TouchscreenOptionDialog;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.model.NaplataPluginAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class NarukvicaNaplataPluginAction extends NaplataPluginAction {
    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Plugin");
    private GantnerWriteService gantnerWriteService;

    public void setGantnerWriteService(GantnerWriteService gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }

    public NarukvicaNaplataPluginAction() {
        super("Narukvica", ImageCache.getInstance().getIcon("images/narukvica.png"));
    }

    @Override
    public VrstaNaplate getVrstaNaplate() {
        // Uses the register's default payment type rather than one tied to the wristband.
        return kasaController.getDefaultVrstaNaplate();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            naplatiNarukviceFunkcija();
            // This is reached only if the whole charge completed without any of the caught
            // exceptions.
            fireActionPerformed();
        } catch (CommunicationException | GatException | CancelSnimanjeNarukviceException | UserException exception) {
            // Reloads the displayed items from the controller, so the container shows the bill as
            // it stands after the failed attempt.
            naplataRacunaContainer.updateStavke(racuniController.getStavke());
            exception.printStackTrace();
            TouchscreenOptionDialog.showMessageDialog(exception.getMessage());
        }
    }

    private void naplatiNarukviceFunkcija() throws GatException, CommunicationException {
        String poruka = BUNDLE.getString("label.kartica.ubacite");
        int result = TouchscreenOptionDialog.showConfirmationDialog(ErrorManager.getParentWindow(), poruka);
        // Only a dialog result of 1 goes on to read the card. Any other result throws the cancel
        // exception, which actionPerformed shows as a message.
        if (result == 1) {
            String cardNumber = gantnerWriteService.getCardNumber();
            NarukvicaNaplataFunctionArguments arguments = NarukvicaNaplataFunctionArgumentsBuilder
                    .getInstance()
                    .withCardNumber(cardNumber)
                    .withRacun(naplataRacunaContainer.getRacun())
                    .withNaplataRacuna(naplataRacunaContainer.getNaplataRacuna())
                    .createArguments();
            racuniController.canExecuteFunkcija("NARUKVICA_NAPLATA", "FUNKCIJA", arguments);
            racuniController.executeFunkcija("NARUKVICA_NAPLATA", "FUNKCIJA", arguments);
        } else {
            throw new CancelSnimanjeNarukviceException(BUNDLE, "error.narukvica.nijeUspjelaNaplata");
        }
    }


}
