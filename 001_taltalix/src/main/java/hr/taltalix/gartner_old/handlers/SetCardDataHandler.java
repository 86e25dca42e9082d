/*
 * Answers setcarddata by storing the raw value for the card first. It then records each encoded
 * item of that value as a separate excess entry.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.Excess;
import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

import java.util.Arrays;

public class SetCardDataHandler extends AbstractGartnerHandler {

    public SetCardDataHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("setcarddata");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        dbEmulator.updateCardData(request.getUid(), request.getValue());
        insertExcess(request.getValue(), request.getUid());
        return createOkResponse(request.getId());
    }

    private void insertExcess(String value, String cardNumber){
        if(null == value || value.isEmpty()) return;
        // "A!2#B!1.5#" splits into A!2 and B!1.5, because split drops the trailing empty piece.
        // These are stored negated as "-2.0" and "-1.5", with the type passed including its single
        // quotes.
        Arrays.stream(value.split("#"))
                .map(Excess::new)
                .forEach(e -> dbEmulator.insertExcess(cardNumber, e.getServiceId(), e.getQuantity().negate().toPlainString(), "'art_trosak'"));
    }
}
