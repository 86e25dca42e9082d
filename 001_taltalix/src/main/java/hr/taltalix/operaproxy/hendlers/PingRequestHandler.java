/*
 * Answers every request with the same LinkAliveResponse, built from fixed strings and status OK,
 * without reading the request.
 */
package hr.taltalix.operaproxy.hendlers;

import hr.taltalix.operaproxy.domain.LinkAliveResponse;
import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.xml.Request;

public class PingRequestHandler extends AbstractOperaHandler{
    public PingRequestHandler() {
    }

    @Override
    protected OperaResponse handleRequest(Request request) {
        return new LinkAliveResponse("180219",
                "075200",
                "OK");
    }



}
