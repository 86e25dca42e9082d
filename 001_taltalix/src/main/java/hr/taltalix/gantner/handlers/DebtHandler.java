/*
 * Answers "getdebt" by fetching the debt for the request uid from the emulated database as a
 * BigDecimal and returning it in the amount field of an OK response.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

import java.math.BigDecimal;

public class DebtHandler extends AbstractGartnerHandler {

    public DebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getdebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse gartnerResponse = createOkResponse(request.getId());
        // No rounding or scaling is applied before the value is set.
        BigDecimal debt = dbEmulator.getDebtByCard(request.getUid());
        gartnerResponse.setAmount(debt);

        return gartnerResponse;
    }
}
