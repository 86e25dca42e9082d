// Stands in for the POS host.
package hr.taltalix.pos.model.funkcije;

import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.model.functionarguments.builders.impl.PrepaidFunctionArgumentsBuilder;
import hr.taltalix.pos.model.functionarguments.impl.PrepaidFunctionArguments;

/**
 * The host's GAT_NARUKVICA_PREPAID: adds a prepaid item of minus the amount to the open bill and
 * marks the bill as prepaid by that Gantner card.
 */
public class PrepaidNarukvicaFunkcija extends Funkcija<PrepaidFunctionArguments, PrepaidFunctionArgumentsBuilder> {

    protected PrepaidNarukvicaFunkcija(String naziv, ParametriKaseService parametriKaseService) {
        super(naziv, parametriKaseService);
    }

    @Override
    public boolean isEnabled(RacuniController controller) {
        return null != controller.getRacun() && controller.getRacun().isOtvoren();
    }

    @Override
    public void execute(RacuniController controller) {
        PrepaidFunctionArguments arguments = getFunctionArguments();
        Racun racun = controller.getRacun();

        Stavka stavka = new Stavka();
        stavka.setRedniBroj(racun.getStavke().size() + 1);
        stavka.setNaziv("Prepaid " + arguments.getCardNumber());
        stavka.setIznos(arguments.getIznos().negate());
        stavka.setPrepaid(true);
        racun.getStavke().add(stavka);

        racun.setPrepaid(true);
        racun.setPrepaidCard(arguments.getCardNumber());
        racun.setVanjskiSustav(ParametarKaseType.GANTNER);
    }

    @Override
    protected PrepaidFunctionArgumentsBuilder createBuilderInstance() {
        return PrepaidFunctionArgumentsBuilder.getInstance();
    }
}
