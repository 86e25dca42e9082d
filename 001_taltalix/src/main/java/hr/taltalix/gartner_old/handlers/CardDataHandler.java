/*
 * Answers getcarddata with the card's excess entries, packed into one string of
 * "serviceId!quantity#" items.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.Excess;
import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

import java.math.BigDecimal;

public class CardDataHandler extends AbstractGartnerHandler{

    public CardDataHandler(AbstractGartnerHandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getcarddata");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse response = createOkResponse(request.getId());
        // For dataId "artikli" only positive quantities stay, otherwise only negative ones, and
        // zero never stays; each kept quantity is made positive. Entries (A, 2) and (B, -3) give
        // "A!2#" for artikli and "B!3#" otherwise, and no entries give "".
        String value = dbEmulator.getExcessByCardByType(request.getUid()).stream()
                .filter(e -> checkFilter(e.getQuantity(), request.getDataId()))
                .map(Excess::absQuantity)
                .map(e -> e.getServiceId() + "!" + e.getQuantity() + "#")
                .reduce("", (res, exces) -> res + exces);
        response.setValue(value);
        return response;
    }

    private Boolean checkFilter(BigDecimal quantity, String dataId){
        // A null dataId throws NullPointerException here.
        BigDecimal koeficijent = dataId.equalsIgnoreCase("artikli") ? BigDecimal.ONE : BigDecimal.ONE.negate();
        return quantity.multiply(koeficijent).compareTo(BigDecimal.ZERO) > 0;
    }
}
