/*
 * Answers "getcardstatus" with the status stored for the request uid, placed in an OK response.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.DbDao;
import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class CardStatusHandler extends AbstractGartnerHandler {

    public CardStatusHandler(AbstractGartnerHandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getcardstatus");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        // The response is OK even when no record exists.
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        DbDao dao = dbEmulator.getDbDataByCard(request.getUid());
        // A uid with no record reports status 0 instead of failing.
        Integer status = null == dao ? 0 : dao.getStatus();
        gartnerResponse.setStatus(status);

        return gartnerResponse;
    }
}
