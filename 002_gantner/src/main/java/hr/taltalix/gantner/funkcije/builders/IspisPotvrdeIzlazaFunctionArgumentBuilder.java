/*
 * Builder for the exit-confirmation function, which needs no arguments: getInstance and
 * createArguments each return a fresh object, so no state passes from one call to the next.
 */
package hr.taltalix.gantner.funkcije.builders;

import hr.taltalix.gantner.funkcije.arguments.IspisPotvrdeIzlazaFunctionArguments;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

public class IspisPotvrdeIzlazaFunctionArgumentBuilder implements FunctionArgumentsBuilder<IspisPotvrdeIzlazaFunctionArguments> {

    public static IspisPotvrdeIzlazaFunctionArgumentBuilder getInstance() {
        return new IspisPotvrdeIzlazaFunctionArgumentBuilder();
    }

    @Override
    public IspisPotvrdeIzlazaFunctionArguments createArguments() {
        return new IspisPotvrdeIzlazaFunctionArguments();
    }
}
