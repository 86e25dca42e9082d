/*
 * Answers every request with a new CloseInvoiceResponse, ignoring headers and body, so it never
 * reports missing data.
 */
package hr.taltalix.protel.handlers;

import com.sun.net.httpserver.Headers;

import hr.taltalix.protel.domain.CloseInvoiceResponse;
import hr.taltalix.protel.domain.ProtelResponse;

public class RequestCloseInvoiceHandler extends AbstractProtelHandler {

    @Override
    ProtelResponse handleRequest(Headers headers, ProtelRequest requestBody) {
        return new CloseInvoiceResponse();
    }
}
