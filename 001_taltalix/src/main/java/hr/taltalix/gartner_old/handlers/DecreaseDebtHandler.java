/*
 * Answers decreasedebt by handing the card uid and the request amount to the emulator's
 * decreaseDebt, then replying OK. The amount is passed on without checks, and any exception
 * propagates.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

public class DecreaseDebtHandler extends AbstractGartnerHandler {

    public DecreaseDebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("decreasedebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.decreaseDebt(request.getUid(), request.getAmount());
        return createOkResponse(request.getId());
    }
}
