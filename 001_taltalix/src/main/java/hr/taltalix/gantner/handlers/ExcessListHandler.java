package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.Excess;
import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Answers "getexcesslist" with the excess entries for the request uid.
 */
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

        // Without a data id or with "artikli" keeps the entries above zero, with any other data id
        // those below zero, and maps each through Excess::absQuantity; with quantities 3, 0 and -2
        // "artikli" gives 3 and "art_trosak" gives 2.
        List<Excess> excessList = dbEmulator.getExcessByCardByType(request.getUid())
                .stream()
                .filter(e -> checkFilter(e.getQuantity(), request.getDataId()))
                .map(Excess::absQuantity)
                .collect(Collectors.toList());

        response.setExcessList(excessList);

        return response;
    }

    private Boolean checkFilter(BigDecimal quantity, String dataId) {
        BigDecimal koeficijent = null == dataId || dataId.equalsIgnoreCase("artikli") ? BigDecimal.ONE : BigDecimal.ONE.negate();
        return quantity.multiply(koeficijent).compareTo(BigDecimal.ZERO) > 0;
    }

    private BigDecimal getAmountForServiceId(Map<String, BigDecimal> excessMap, String serviceId) {
        return excessMap.getOrDefault(serviceId, BigDecimal.ZERO);
    }
}
