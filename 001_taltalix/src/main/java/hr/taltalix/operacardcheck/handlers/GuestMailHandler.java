/*
 * Claims POST /api/guest_mail and answers with the guest-mail lookup on card, reservation and
 * oznakaUniverzalna values. It extends CheckCardHandler but overrides both of its hooks, so it
 * keeps only the chain link passed to the base constructor.
 */
package hr.taltalix.operacardcheck.handlers;

import hr.taltalix.operacardcheck.dbEmulator.DbEmulator;
import hr.taltalix.operacardcheck.domain.CheckCardRequest;
import hr.taltalix.operacardcheck.domain.CheckCardResponse;

public class GuestMailHandler extends CheckCardHandler {
    public GuestMailHandler(AbstractOperaCheckhandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String uri, String method) {
        return uri.equalsIgnoreCase("/api/guest_mail")
                && method.equalsIgnoreCase("POST");
    }

    @Override
    CheckCardResponse handleRequest(CheckCardRequest request) {
        DbEmulator dbEmulator = new DbEmulator();
        return dbEmulator.getGuestMailData(request.getOznakaKartice(), request.getOznakaRezervacije(), request.getOznakaUniverzalna());
    }
}
