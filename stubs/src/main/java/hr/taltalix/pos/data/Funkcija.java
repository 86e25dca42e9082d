// Stands in for the POS host.
package hr.taltalix.pos.data;

import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.model.functionarguments.FunctionArguments;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

/**
 * A till function, run by its bean name through RacuniController. Without arguments set, it runs
 * with those its builder gives by default.
 */
public abstract class Funkcija<A extends FunctionArguments, B extends FunctionArgumentsBuilder<A>> {

    private final String naziv;
    private final ParametriKaseService parametriKaseService;
    private A functionArguments;

    protected Funkcija(String naziv, ParametriKaseService parametriKaseService) {
        this.naziv = naziv;
        this.parametriKaseService = parametriKaseService;
    }

    public A getFunctionArguments() {
        if (null == functionArguments) {
            functionArguments = createBuilderInstance().createArguments();
        }
        return functionArguments;
    }

    public void setFunctionArguments(A functionArguments) {
        this.functionArguments = functionArguments;
    }

    protected abstract B createBuilderInstance();

    public abstract boolean isEnabled(RacuniController controller);

    public abstract void execute(RacuniController controller) throws UserException;
}
