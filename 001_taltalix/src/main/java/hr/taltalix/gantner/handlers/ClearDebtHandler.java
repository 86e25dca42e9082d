/*
 * Answers "cleardebt" by clearing the debt stored for the request uid and then replying OK with
 * the request id. Any exception from the clear call propagates out of the chain instead.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class ClearDebtHandler extends AbstractGartnerHandler {

    public ClearDebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("cleardebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.clearDebt(request.getUid());
        return createOkResponse(request.getId());
    }
}
