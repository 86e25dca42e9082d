// Stands in for the POS host.
package hr.taltalix.pos.model.functionarguments.impl;

import hr.taltalix.pos.model.functionarguments.FunctionArguments;

import java.math.BigDecimal;

public class PrepaidFunctionArguments implements FunctionArguments {

    private final int prepaidActionType;
    private final BigDecimal iznos;
    private final boolean povratSredstava;
    private final String cardNumber;

    public PrepaidFunctionArguments(int prepaidActionType, BigDecimal iznos, boolean povratSredstava, String cardNumber) {
        this.prepaidActionType = prepaidActionType;
        this.iznos = iznos;
        this.povratSredstava = povratSredstava;
        this.cardNumber = cardNumber;
    }

    public BigDecimal getIznos() {
        return iznos;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
