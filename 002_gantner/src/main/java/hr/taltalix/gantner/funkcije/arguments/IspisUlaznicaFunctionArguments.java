package hr.taltalix.gantner.funkcije.arguments;

import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.model.functionarguments.FunctionArguments;

import java.math.BigDecimal;

/**
 * The paid bill whose tickets are printed, or, for free tickets, a preset number of tickets.
 */
public class IspisUlaznicaFunctionArguments implements FunctionArguments {

    private final Racun racun;
    private final BigDecimal kolicina;

    public IspisUlaznicaFunctionArguments(Racun racun, BigDecimal kolicina) {
        this.racun = racun;
        this.kolicina = kolicina;
    }

    public Racun getRacun() {
        return racun;
    }

    public BigDecimal getKolicina() {
        return kolicina;
    }
}
