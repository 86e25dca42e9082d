/*
 * Looks up guests by the request's Key element, matched against card numbers through the handler's
 * DbEmulator.
 */
package hr.taltalix.protel.handlers;

import com.sun.net.httpserver.Headers;

import hr.taltalix.protel.dbEmulator.DbFilter;
import hr.taltalix.protel.domain.ProtelGuest;
import hr.taltalix.protel.domain.ProtelResponse;
import hr.taltalix.protel.exception.ProtelNoDataFoundException;

import java.util.List;

public class RequestKeyHandler extends AbstractProtelHandler {

    @Override
    ProtelResponse handleRequest(Headers headers, ProtelRequest requestBody) throws ProtelNoDataFoundException {
        DbFilter filter = DbFilter.createKeyFilter(requestBody.getFilterKey());
        List<ProtelGuest> response = dbEmulator.getProtelGuestsByCardNumber(filter);
        // prepareResponse throws ProtelNoDataFoundException when no guest matches; otherwise it
        // returns the guests as a reservation.
        return prepareResponse(response);
    }

}
