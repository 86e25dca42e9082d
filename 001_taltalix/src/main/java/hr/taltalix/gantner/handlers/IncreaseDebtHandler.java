/*
 * Answers "increasedebt" by passing the request uid and amount to the emulated database's
 * increaseDebt and replying OK. SetDebtHandler also uses this call, right after clearDebt, to
 * replace a debt.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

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
