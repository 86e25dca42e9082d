/*
 * Answers "clearexcesslist" by clearing the excess list stored for the request uid and replying
 * OK. The id check ignores case, so "ClearExcessList" also matches.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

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
        // An exception here propagates, so no reply is built.
        dbEmulator.clearExcessList(request.getUid());
        return createOkResponse(request.getId());
    }
}
