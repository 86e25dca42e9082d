/*
 * Answers "decreasedebt" by passing the request uid and amount to the emulated database's
 * decreaseDebt, then replying OK. The amount is forwarded as given, so its sign and scale are
 * whatever the caller sent.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

public class DecreaseDebtHandler extends AbstractGartnerHandler {

    public DecreaseDebtHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("decreasedebt");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.decreaseDebt(request.getUid(), request.getAmount());
        return createOkResponse(request.getId());
    }
}
