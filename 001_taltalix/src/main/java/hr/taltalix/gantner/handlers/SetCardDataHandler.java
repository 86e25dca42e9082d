/*
 * Answers "setcarddata" by passing the request uid and value to the emulated database's
 * updateCardData, then replying OK with the request id. The value is forwarded without any check.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class SetCardDataHandler extends AbstractGartnerHandler {

    public SetCardDataHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("setcarddata");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.updateCardData(request.getUid(), request.getValue());
        return createOkResponse(request.getId());
    }
}
