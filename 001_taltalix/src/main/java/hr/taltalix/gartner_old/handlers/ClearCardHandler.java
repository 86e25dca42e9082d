/*
 * Answers clearcard by asking the emulator to clear the card named by uid, then replying OK. An
 * exception from the emulator propagates instead of producing a reply.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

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
