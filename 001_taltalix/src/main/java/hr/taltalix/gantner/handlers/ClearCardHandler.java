/*
 * Answers "clearcard" by clearing the emulated database entry for the request uid and then
 * returning OK. The reply is OK whatever the clear call does, unless it throws.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class ClearCardHandler extends AbstractGartnerHandler {

    public ClearCardHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("clearcard");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.clearCard(request.getUid());
        return createOkResponse(request.getId());
    }
}
