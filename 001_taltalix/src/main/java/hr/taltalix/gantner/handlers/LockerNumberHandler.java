/*
 * Answers "getlockernumber" by reading the locker number stored for the request uid and returning
 * it in the locker field of an OK response.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

import java.math.BigDecimal;

public class LockerNumberHandler extends AbstractGartnerHandler {

    public LockerNumberHandler(AbstractGartnerHandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getlockernumber");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse response = createOkResponse(request.getId());

        String cardNumber = request.getUid();
        Integer lockerNumber = dbEmulator.getLockerNumber(cardNumber);
        response.setLocker(lockerNumber);

        return response;
    }

    /**
     * Keeps a quantity only when its sign matches the data id: positive for "artikli" and negative
     * for any other id. So 3 passes for "artikli" and -2 passes for "art_trosak".
     */
    private Boolean checkFilter(BigDecimal quantity, String dataId) {
        // Multiplying by the coefficient turns the sign test into a single comparison with zero,
        // and zero never passes.
        BigDecimal koeficijent = dataId.equalsIgnoreCase("artikli") ? BigDecimal.ONE : BigDecimal.ONE.negate();
        return quantity.multiply(koeficijent).compareTo(BigDecimal.ZERO) > 0;
    }
}
