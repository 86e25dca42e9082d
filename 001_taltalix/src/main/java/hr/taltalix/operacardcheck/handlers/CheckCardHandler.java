/*
 * Claims POST /api/values/getstatus, with the URI compared case-insensitively, and answers with
 * DbEmulator.getCheckCardData, using the request's oznakaKartice and IIIObjekt values.
 */
package hr.taltalix.operacardcheck.handlers;

import hr.taltalix.operacardcheck.dbEmulator.DbEmulator;
import hr.taltalix.operacardcheck.domain.CheckCardRequest;
import hr.taltalix.operacardcheck.domain.CheckCardResponse;

public class CheckCardHandler extends AbstractOperaCheckhandler {
    public CheckCardHandler(AbstractOperaCheckhandler next) {
        super(next);
    }

    @Override
    Boolean isForMe(String uri, String method) {
        return uri.equalsIgnoreCase("/api/values/getstatus")
                && method.equalsIgnoreCase("POST");
    }

    @Override
    CheckCardResponse handleRequest(CheckCardRequest request) {
        // A new DbEmulator is made for each request; it keeps no connection of its own and gets
        // one from Database.getInstance.
        DbEmulator dbEmulator = new DbEmulator();
        return dbEmulator.getCheckCardData(request.getOznakaKartice(), request.getIIIObjekt());
    }
}
