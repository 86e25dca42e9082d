/*
 * Closes the chain: it accepts every id and answers with the GW_ERROR reply, so unknown requests
 * get an error instead of failing.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

public class NoHandlerFound extends AbstractGartnerHandler {
    @Override
    Boolean isForMe(String requestId) {
        return true;
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        return createErrorResponse(request.getId());
    }
}
