/*
 * Fluent builder for IspisUlaznicaFunctionArguments: getInstance gives a fresh builder, withRacun
 * and withKolicina store their value and return the same builder for chaining, and createArguments
 * passes both to a new arguments object. A value never set stays null, and the setters may come in
 * any order.
 */
package hr.taltalix.gantner.funkcije.builders;

import hr.taltalix.gantner.funkcije.arguments.IspisUlaznicaFunctionArguments;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

import java.math.BigDecimal;

public class IspisUlaznicaFunctionArgumentBuilder implements FunctionArgumentsBuilder<IspisUlaznicaFunctionArguments> {

    private Racun racun;
    private BigDecimal kolicina;

    public static IspisUlaznicaFunctionArgumentBuilder getInstance() {
        return new IspisUlaznicaFunctionArgumentBuilder();
    }

    public IspisUlaznicaFunctionArgumentBuilder withRacun(Racun racun) {
        this.racun = racun;
        return this;
    }

    public IspisUlaznicaFunctionArgumentBuilder withKolicina(BigDecimal kolicina) {
        this.kolicina = kolicina;
        return this;
    }

    @Override
    public IspisUlaznicaFunctionArguments createArguments() {
        return new IspisUlaznicaFunctionArguments(racun, kolicina);
    }
}
