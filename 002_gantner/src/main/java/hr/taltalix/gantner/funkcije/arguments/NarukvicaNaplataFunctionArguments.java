/*
 * Immutable holder of the wristband number read, the bill and its payment, set once in the
 * constructor and read through the getters;
 * NarukvicaNaplataFunctionArgumentsBuilder.createArguments builds it.
 */
package hr.taltalix.gantner.funkcije.arguments;

import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.model.functionarguments.FunctionArguments;

/**
 * The wristband read, the bill it pays and the payment.
 */
public class NarukvicaNaplataFunctionArguments implements FunctionArguments {

    private final String cardNumber;
    private final Racun racun;
    private final NaplataRacuna naplataRacuna;

    /**
     * No value is checked, so a field the builder never set arrives here as null.
     */
    public NarukvicaNaplataFunctionArguments(String cardNumber, Racun racun, NaplataRacuna naplataRacuna) {
        this.cardNumber = cardNumber;
        this.racun = racun;
        this.naplataRacuna = naplataRacuna;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Racun getRacun() {
        return racun;
    }

    public NaplataRacuna getNaplataRacuna() {
        return naplataRacuna;
    }
}
