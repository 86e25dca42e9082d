/*
 * Answers getexcesslist with the card's excess entries as a list of Excess objects. Entries are
 * selected by the sign of their quantity and returned with positive quantities.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.Excess;
import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ExcessListHandler extends AbstractGartnerHandler {
    public ExcessListHandler(AbstractGartnerHandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getexcesslist");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse response = createOkResponse(request.getId());

        // Same selection as getcarddata, but the entries are kept as objects. Entries (A, 2) and
        // (B, -3) give [A 2] for artikli and [B 3] for any other dataId, and zero quantities are
        // dropped.
        List<Excess> excessList = dbEmulator.getExcessByCardByType(request.getUid()).stream()
                .filter(e -> checkFilter(e.getQuantity(), request.getDataId()))
                .map(Excess::absQuantity)
                .collect(Collectors.toList());

        response.setExcessList(excessList);
        return response;
    }

    private Boolean checkFilter(BigDecimal quantity, String dataId){
        // A missing dataId counts as artikli, so a request without one returns the positive
        // entries.
        BigDecimal koeficijent = null == dataId || dataId.equalsIgnoreCase("artikli") ? BigDecimal.ONE : BigDecimal.ONE.negate();
        return quantity.multiply(koeficijent).compareTo(BigDecimal.ZERO) > 0;
    }

    private BigDecimal getAmountForServiceId(Map<String, BigDecimal> excessMap, String serviceId){
        return excessMap.getOrDefault(serviceId, BigDecimal.ZERO);
    }

    private BigDecimal getExcessAmount(Excess excess){
        return excess.getExcessType().equalsIgnoreCase("art_trosak") ? excess.getQuantity() : excess.getQuantity().negate();
    }
}
