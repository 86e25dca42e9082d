package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

/**
 * Must be the last link: it passes null as next and answers every id with the GW_ERROR response.
 */
public class NoHandlerFound extends AbstractGartnerHandler {
    public NoHandlerFound() {
        super(null);
    }

    @Override
    Boolean isForMe(String requestId) {
        return true; //ovaj handler dolazi zadnji i uvijek handla zahtjev, bio dobar ili ne
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        return createErrorResponse(request.getId());
    }
}
