/*
 * Answers getcardstatus with the stored status of the card named by uid.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.DbDao;
import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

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
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        DbDao dao = dbEmulator.getDbDataByCard(request.getUid());
       // An unknown card, for which the lookup returns null, reports status 0 instead of failing.
       // The reply is OK in both cases.
       Integer status = null == dao ? 0 : dao.getStatus();
        gartnerResponse.setStatus(status);
        return gartnerResponse;
    }
}
