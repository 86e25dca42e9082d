/*
 * Fluent builder for NarukvicaNaplataFunctionArguments. Each getInstance call returns a new
 * builder, so callers do not share fields; withCardNumber, withRacun and withNaplataRacuna may
 * come in any order and each returns this. createArguments passes what was set, null for a skipped
 * setter, to the constructor, and calling it twice yields two objects holding the same three
 * references.
 */
package hr.taltalix.gantner.funkcije.builders;

import hr.taltalix.gantner.funkcije.arguments.NarukvicaNaplataFunctionArguments;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;

public class NarukvicaNaplataFunctionArgumentsBuilder implements FunctionArgumentsBuilder<NarukvicaNaplataFunctionArguments> {

    private String cardNumber;
    private Racun racun;
    private NaplataRacuna naplataRacuna;

    public static NarukvicaNaplataFunctionArgumentsBuilder getInstance() {
        return new NarukvicaNaplataFunctionArgumentsBuilder();
    }

    public NarukvicaNaplataFunctionArgumentsBuilder withCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public NarukvicaNaplataFunctionArgumentsBuilder withRacun(Racun racun) {
        this.racun = racun;
        return this;
    }

    public NarukvicaNaplataFunctionArgumentsBuilder withNaplataRacuna(NaplataRacuna naplataRacuna) {
        this.naplataRacuna = naplataRacuna;
        return this;
    }

    @Override
    public NarukvicaNaplataFunctionArguments createArguments() {
        return new NarukvicaNaplataFunctionArguments(cardNumber, racun, naplataRacuna);
    }
}
