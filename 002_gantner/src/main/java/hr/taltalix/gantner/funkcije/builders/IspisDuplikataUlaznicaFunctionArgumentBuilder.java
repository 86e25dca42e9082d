/*
 * Builder for a function that takes no arguments: each getInstance call gives a new builder and
 * each createArguments call a new, field-less IspisDuplikataUlaznicaFunctionArguments, so calls
 * share nothing.
 */
package hr.taltalix.gantner.funkcije.builders;

import hr.taltalix.gantner.funkcije.arguments.IspisDuplikataUlaznicaFunctionArguments;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

public class IspisDuplikataUlaznicaFunctionArgumentBuilder implements FunctionArgumentsBuilder<IspisDuplikataUlaznicaFunctionArguments> {

    public static IspisDuplikataUlaznicaFunctionArgumentBuilder getInstance() {
        return new IspisDuplikataUlaznicaFunctionArgumentBuilder();
    }

    @Override
    public IspisDuplikataUlaznicaFunctionArguments createArguments() {
        return new IspisDuplikataUlaznicaFunctionArguments();
    }
}
