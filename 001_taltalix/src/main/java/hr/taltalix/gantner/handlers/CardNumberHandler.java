/*
 * Answers "getcardnumber" with a card uid in the uid field, taken from the cardNumber field if it
 * is set and otherwise from one line typed at the console. A uid of "e" followed by a number turns
 * the reply into that error: "e102" gives code 102 and "No Card in GatWriter Device!", while the
 * constant stays "GW_OK".
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CardNumberHandler extends AbstractGartnerHandler {

    /**
     * A code without an entry here leaves the message null, so "e105" yields code 105 and no
     * message.
     */
    final Map<Integer, String> errorCodes = new HashMap<Integer, String>() {{
        put(102, "No Card in GatWriter Device!");
        put(103, "GatWriter Device Segment read Error!");
        put(104, "GatWriter Device Segment write Error!");
    }};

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

        String uid = null == cardNumber ? readCard() : cardNumber;
        if (null == uid) { // the console has ended, so no card can be read
            return createErrorResponse(request.getId());
        }
        if (uid.startsWith("e")) {
            Integer errorCode = Integer.valueOf(uid.substring(1));
            response.setErrorMessage(errorCodes.get(errorCode));
            response.setErrorCode(errorCode);
        }

        response.setUid(uid);

        return response;
    }

    private String readCard() {
        System.out.print("Unesite broj kartice: ");
        try {
            return CONSOLE.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached only after an IOException, so the uid becomes empty and the response
        // stays OK.
        return "";
    }
}
