/*
 * Builder for wristband initialisation, which takes no arguments: getInstance returns a new
 * builder and createArguments a new empty NarukvicaInitializationFunctionArguments on every call,
 * so nothing is kept between calls.
 */
package hr.taltalix.gantner.funkcije.builders;

import hr.taltalix.gantner.funkcije.arguments.NarukvicaInitializationFunctionArguments;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

public class NarukvicaInitializationFunctionArgumentsBuilder implements FunctionArgumentsBuilder<NarukvicaInitializationFunctionArguments> {

    public static NarukvicaInitializationFunctionArgumentsBuilder getInstance() {
        return new NarukvicaInitializationFunctionArgumentsBuilder();
    }

    @Override
    public NarukvicaInitializationFunctionArguments createArguments() {
        return new NarukvicaInitializationFunctionArguments();
    }
}
