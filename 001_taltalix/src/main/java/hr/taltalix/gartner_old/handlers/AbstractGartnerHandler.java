/*
 * Base of a chain of request handlers: each handler checks the request id and either answers or
 * passes the request to the next handler. Subclasses supply the match test and the answer. They
 * build their replies from the OK and error templates here, which differ only in code 0 or 1 and
 * the matching constant and message.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.dbEmulator.DbEmulator;
import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

public abstract class AbstractGartnerHandler {

    /**
     * Each handler instance creates its own DbEmulator through this initializer.
     */
    protected DbEmulator dbEmulator = new DbEmulator();
    protected AbstractGartnerHandler next;
    protected GartnerRequest request;
    protected String cardNumber;

    public AbstractGartnerHandler(AbstractGartnerHandler next) {
        this.next = next;
    }

    public AbstractGartnerHandler() {
        //no next handler
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Package-private, so every concrete handler must sit in this package.
     */
    abstract Boolean isForMe(String requestId);

    abstract GartnerResponse handleRequestHandler(GartnerRequest request);

    /**
     * The chain must end in a handler that accepts every id, such as NoHandlerFound. Otherwise an
     * unmatched id reaches a null next and throws NullPointerException.
     */
    public GartnerResponse handleRequest(GartnerRequest request) {
        if(! isForMe(request.getId()))
            return next.handleRequest(request);

        return handleRequestHandler(request);
    }

    protected GartnerResponse createOkResponse(String id){
        GartnerResponse gartnerResponse = new GartnerResponse();
        gartnerResponse.setId(id);

        gartnerResponse.setErrorCode(0);
        gartnerResponse.setErrorConst("GW_OK");
        gartnerResponse.setErrorMessage("OK.");
        return gartnerResponse;
    }

    protected GartnerResponse createErrorResponse(String id){
        GartnerResponse gartnerResponse = new GartnerResponse();
        gartnerResponse.setId(id);

        gartnerResponse.setErrorCode(1);
        gartnerResponse.setErrorConst("GW_ERROR");
        gartnerResponse.setErrorMessage("Unspecified Error!");
        return gartnerResponse;
    }
}
