/*
 * Answers clearexcesslist by asking the emulator to clear the excess list of the card named by
 * uid, then replying OK. An exception from the emulator propagates instead.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

public class ClearExcessListHandler extends AbstractGartnerHandler {
    public ClearExcessListHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("clearexcesslist");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.clearExcessList(request.getUid());
        return createOkResponse(request.getId());
    }
}
