/*
 * Answers "clearlockernumber" by passing the request uid and its allowLocker value to
 * setLockerNumberStatus, then replying OK.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class ClearLockerNumber extends AbstractGartnerHandler {

    public ClearLockerNumber(AbstractGartnerHandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("clearlockernumber");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        // The OK response is built before this call, so it is returned unchanged whatever the
        // status update does, unless it throws.
        dbEmulator.setLockerNumberStatus(request.getUid(), request.getAllowLocker());
        return gartnerResponse;
    }
}
