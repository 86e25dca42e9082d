/*
 * Builder for the wristband top-up function, which needs no arguments: getInstance and
 * createArguments each create a new object on every call and hold no state.
 */
package hr.taltalix.gantner.funkcije.builders;

import hr.taltalix.gantner.funkcije.arguments.NarukvicaNadoplataFunctionArguments;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

public class NarukvicaNadoplataFunctionArgumentBuilder implements FunctionArgumentsBuilder<NarukvicaNadoplataFunctionArguments> {

    public static NarukvicaNadoplataFunctionArgumentBuilder getInstance() {
        return new NarukvicaNadoplataFunctionArgumentBuilder();
    }

    @Override
    public NarukvicaNadoplataFunctionArguments createArguments() {
        return new NarukvicaNadoplataFunctionArguments();
    }
}
