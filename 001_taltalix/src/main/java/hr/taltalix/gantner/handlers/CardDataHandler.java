/*
 * Answers "getcarddata" by looking up the record for the request uid in the emulated database and
 * copying its card data into the value field of an OK response.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.DbDao;
import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class CardDataHandler extends AbstractGartnerHandler {

    public CardDataHandler(AbstractGartnerHandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getcarddata");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        // The lookup is keyed by the request uid, not by the cardNumber field.
        DbDao dbDao = dbEmulator.getDbDataByCard(request.getUid());
        gartnerResponse.setValue(dbDao.getCardData());

        return gartnerResponse;
    }
}
