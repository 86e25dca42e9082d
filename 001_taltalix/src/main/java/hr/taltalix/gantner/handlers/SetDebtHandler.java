package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

/**
 * Answers "setdebt": builds the OK response first, then replaces the stored debt of the request uid
 * with the request amount.
 */
public class SetDebtHandler extends AbstractGartnerHandler {

    public SetDebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("setdebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        dbEmulator.clearDebt(request.getUid());
        dbEmulator.increaseDebt(request.getUid(), request.getAmount());

        return gartnerResponse;
    }
}
