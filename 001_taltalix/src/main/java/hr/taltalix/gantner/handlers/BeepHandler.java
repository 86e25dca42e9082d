/*
 * Answers "beep", matched regardless of case so "BEEP" also matches, by sounding the default
 * toolkit's system beep and replying with an OK response that carries the request id.
 */
package hr.taltalix.gantner.handlers;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;

import java.awt.Toolkit;

public class BeepHandler extends AbstractGartnerHandler {

    public BeepHandler(AbstractGartnerHandler nextHandler) {
        super(nextHandler);
    }

    @Override
    Boolean isForMe(String requestId) {
        return requestId.equalsIgnoreCase("beep");
    }

    @Override
    GartnerResponse handleRequestHandler(GartnerRequest request) {
        Toolkit.getDefaultToolkit().beep();
        return createOkResponse(request.getId());
    }
}
