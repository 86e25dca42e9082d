/*
 * Answers "isstationary" by reading the stationary flag that the emulated database holds for the
 * request uid and returning it in an OK response. The local cardNumber hides the inherited field
 * of the same name.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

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

        String cardNumber = request.getUid();
        Integer stationary = dbEmulator.getStationary(cardNumber);
        response.setStationary(stationary);

        return response;
    }
}
