/*
 * Answers increasedebt by handing the card uid and the request amount to the emulator's
 * increaseDebt, then replying OK. The amount is passed on without checks, and any exception
 * propagates.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

public class IncreaseDebtHandler extends AbstractGartnerHandler {

    public IncreaseDebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("increasedebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.increaseDebt(request.getUid(), request.getAmount());
        return createOkResponse(request.getId());
    }
}
