/*
 * Answers getdebt by reading the card's debt from the emulator and returning it as the amount in
 * an OK reply.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

import java.math.BigDecimal;

public class DebtHandler extends AbstractGartnerHandler {

    public DebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getdebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        BigDecimal debt = dbEmulator.getDebtByCard(request.getUid());
        gartnerResponse.setAmount(debt);
        return gartnerResponse;
    }
}
