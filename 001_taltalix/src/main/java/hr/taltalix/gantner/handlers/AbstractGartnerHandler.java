/*
 * Base of a chain of responsibility that answers requests by id. handleRequest asks isForMe and
 * then either runs the subclass's handleRequestHandler or forwards the same request to next, so
 * the first matching handler in construction order wins. Subclasses build their replies with the
 * two factory methods, which differ only in code, constant and message.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.db.DbEmulator;
import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public abstract class AbstractGartnerHandler {
    /**
     * Each handler object constructs its own DbEmulator.
     */
    protected DbEmulator dbEmulator = new DbEmulator();
    protected String cardNumber;
    /**
     * This is dereferenced without a null check, so the chain must end in a handler whose isForMe
     * accepts every id.
     */
    protected AbstractGartnerHandler next;
    protected GartnerRequest request;

    public AbstractGartnerHandler(AbstractGartnerHandler next) {
        this.next = next;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    abstract Boolean isForMe(String requestId);

    abstract GartnerResponse handleRequestHandler(GartnerRequest request);

    public GartnerResponse handleRequest(GartnerRequest request) {
        if (!isForMe(request.getId())) {
            return next.handleRequest(request); //passes to next handler
        }
        return handleRequestHandler(request);
    }

    protected GartnerResponse createOkResponse(String id) {
        GartnerResponse gartnerResponse = new GartnerResponse();
        gartnerResponse.setId(id);
        gartnerResponse.setErrorCode(0);
        gartnerResponse.setErrorConst("GW_OK");
        gartnerResponse.setErrorMessage("OK.");
        return gartnerResponse;
    }

    protected GartnerResponse createErrorResponse(String id) {
        GartnerResponse gartnerResponse = new GartnerResponse();
        gartnerResponse.setId(id);
        gartnerResponse.setErrorCode(1);
        gartnerResponse.setErrorConst("GW_ERROR");
        gartnerResponse.setErrorMessage("Unspecified Error!");
        return gartnerResponse;
    }
}
