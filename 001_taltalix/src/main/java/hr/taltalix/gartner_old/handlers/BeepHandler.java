/*
 * Answers a "beep" request, matched case-insensitively, by sounding the AWT system beep and
 * replying OK.
 */
package hr.taltalix.gartner_old.handlers;

import hr.taltalix.gartner_old.domain.GartnerRequest;
import hr.taltalix.gartner_old.domain.GartnerResponse;

import java.awt.Toolkit;

public class BeepHandler extends AbstractGartnerHandler {
    public BeepHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        // A null id throws NullPointerException here rather than being passed on.
        return requestId.equalsIgnoreCase("beep");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        Toolkit.getDefaultToolkit().beep();
        return createOkResponse(request.getId());
    }
}
