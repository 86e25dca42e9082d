/*
 * Answers cleardebt by asking the emulator to clear the debt of the card named by uid, then
 * replying OK. An exception from the emulator propagates instead.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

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
