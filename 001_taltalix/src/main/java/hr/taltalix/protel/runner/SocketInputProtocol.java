/*
 * Routes one parsed request to a handler by its function header and returns either the handler's
 * response or a ProtelError. Five function names map to four handler classes. Matching ignores
 * case, so findreservationbyroom selects RequestRoomHandler. A fresh handler is created for each
 * request, and with it a fresh DbEmulator.
 */
package hr.taltalix.protel.runner;

import hr.taltalix.protel.domain.ProtelError;
import hr.taltalix.protel.domain.ProtelRequestRecord;
import hr.taltalix.protel.domain.ProtelResponse;
import hr.taltalix.protel.exception.ProtelNoDataFoundException;
import hr.taltalix.protel.handlers.AbstractProtelHandler;
import hr.taltalix.protel.handlers.ProtelRequest;
import hr.taltalix.protel.handlers.RequestCloseInvoiceHandler;
import hr.taltalix.protel.handlers.RequestKeyHandler;
import hr.taltalix.protel.handlers.RequestNameHandler;
import hr.taltalix.protel.handlers.RequestRoomHandler;

public class SocketInputProtocol {

    public ProtelResponse processInput(ProtelRequestRecord theInput) {
        ProtelResponse theOutput = null;
        AbstractProtelHandler handler = null;
        if (theInput.getHeaders().get("function").equalsIgnoreCase("FindReservationByKey")) {
            handler = new RequestKeyHandler();
        } else if (theInput.getHeaders().get("function").equalsIgnoreCase("FindReservationByRoom")) {
            handler = new RequestRoomHandler();
        } else if (theInput.getHeaders().get("function").equalsIgnoreCase("FindReservationByName")) {
            handler = new RequestNameHandler();
        } else if (theInput.getHeaders().get("function").equalsIgnoreCase("CloseInvoice")) {
            handler = new RequestCloseInvoiceHandler();
        } else if (theInput.getHeaders().get("function").equalsIgnoreCase("ReOpenInvoice")) {
            // ReOpenInvoice shares the close-invoice handler, so both functions return the same
            // CloseInvoiceResponse.
            handler = new RequestCloseInvoiceHandler();
        }
        if (handler == null) {
            // Unknown functions are rejected before the body is parsed.
            return new ProtelError("Nepoznata funkcija");
        }
        // Malformed XML raises an unchecked DataBindingException here, which this method does not
        // catch.
        ProtelRequest request = handler.createRequest(theInput.getBody());
        try {
            // Headers are passed as null. None of the handlers read them.
            theOutput = handler.handle(null, request);
        } catch (ProtelNoDataFoundException e) {
            // A lookup with no match becomes a ProtelError carrying the exception's message.
            ProtelError error = new ProtelError(e.getMessage());
            e.printStackTrace();
            return error;
        }
        return theOutput;
    }
}
