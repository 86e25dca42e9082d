// Stands in for the POS host.
package hr.taltalix.pos.model.functionarguments.builders.impl;

import hr.taltalix.pos.model.functionarguments.builders.FunctionArgumentsBuilder;
import hr.taltalix.pos.model.functionarguments.impl.PrepaidFunctionArguments;

import java.math.BigDecimal;

public class PrepaidFunctionArgumentsBuilder implements FunctionArgumentsBuilder<PrepaidFunctionArguments> {

    private int prepaidActionType;
    private BigDecimal iznos;
    private boolean povratSredstava;
    private String cardNumber;

    public static PrepaidFunctionArgumentsBuilder getInstance() {
        return new PrepaidFunctionArgumentsBuilder();
    }

    public PrepaidFunctionArgumentsBuilder setPrepaidActionType(int prepaidActionType) {
        this.prepaidActionType = prepaidActionType;
        return this;
    }

    public PrepaidFunctionArgumentsBuilder setIznos(BigDecimal iznos) {
        this.iznos = iznos;
        return this;
    }

    public PrepaidFunctionArgumentsBuilder setPovratSredstava(boolean povratSredstava) {
        this.povratSredstava = povratSredstava;
        return this;
    }

    public PrepaidFunctionArgumentsBuilder withCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    @Override
    public PrepaidFunctionArguments createArguments() {
        return new PrepaidFunctionArguments(prepaidActionType, iznos, povratSredstava, cardNumber);
    }
}
