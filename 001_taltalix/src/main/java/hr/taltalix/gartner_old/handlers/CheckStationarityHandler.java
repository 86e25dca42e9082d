/*
 * Answers isstationary with stationary set to 0 for every request, without reading the request
 * beyond its id or consulting the emulator.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

public class CheckStationarityHandler extends AbstractGartnerHandler {
    public CheckStationarityHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("isstationary");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse response = createOkResponse(request.getId());
        response.setStationary(0);
        return response;
    }
}
