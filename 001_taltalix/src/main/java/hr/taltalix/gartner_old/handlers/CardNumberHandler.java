/*
 * Answers getcardnumber with a card number in uid. That is the value given through setCardNumber
 * when one was set, otherwise a line typed at the console.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CardNumberHandler extends AbstractGartnerHandler {
    // One reader for the console, so lines it has buffered stay for the next request.
    private static final BufferedReader CONSOLE = new BufferedReader(new InputStreamReader(System.in));

    public CardNumberHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("getcardnumber");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        GartnerResponse response = createOkResponse(request.getId());
        // A non-null cardNumber skips the console entirely, even when it is empty.
        response.setUid(null == cardNumber ? readCard() : cardNumber);
        return response;
    }

    /**
     * Prompts and blocks for one line. End of input yields null, and an I/O error prints its stack
     * trace and yields an empty string.
     */
    private String readCard() {
        System.out.print("Unesite broj kartice: ");
        try {
            return CONSOLE.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
