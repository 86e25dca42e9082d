/*
 * Looks up guests by the request's Search element, matched against guest names through the
 * handler's DbEmulator.
 */
package hr.taltalix.protel.handlers;

import com.sun.net.httpserver.Headers;

import hr.taltalix.protel.dbEmulator.DbFilter;
import hr.taltalix.protel.domain.ProtelGuest;
import hr.taltalix.protel.domain.ProtelResponse;
import hr.taltalix.protel.exception.ProtelNoDataFoundException;

import java.util.List;

public class RequestNameHandler extends AbstractProtelHandler {

    @Override
    ProtelResponse handleRequest(Headers headers, ProtelRequest requestBody) throws ProtelNoDataFoundException {
        DbFilter filter = DbFilter.createNameFilter(requestBody.getFilterName());
        List<ProtelGuest> response = dbEmulator.getProtelGuestsByName(filter);
        // prepareResponse throws ProtelNoDataFoundException when no guest matches; otherwise it
        // returns the guests as a reservation.
        return prepareResponse(response);
    }
}
