/*
 * Answers "writecard" by recording the request uid together with its serviceId through
 * insertWriteCard in the emulated database, then replying OK with the request id. The id match
 * ignores case.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class WriteCardHandler extends AbstractGartnerHandler {

    public WriteCardHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("writecard");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.insertWriteCard(request.getUid(), request.getServiceId());
        return createOkResponse(request.getId());
    }
}
