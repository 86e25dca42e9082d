/*
 * Answers writecard by inserting an excess record for the card uid and the request serviceId
 * through the emulator's three-argument insertExcess, with the quoted type 'artikli', then
 * replying OK.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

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
        dbEmulator.insertExcess(request.getUid(), request.getServiceId(), "'artikli'");
        return createOkResponse(request.getId());
    }
}
