/*
 * Parses the request text as a PostRequest and answers with a PostRequestResponse that echoes its
 * fields. Nothing is stored, and success is reported whenever parsing and construction succeed.
 */
package hr.taltalix.operaproxy.hendlers;

import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.domain.PostRequestResponse;
import hr.taltalix.operaproxy.xml.Request;
import hr.taltalix.operaproxy.xml.XmlRecordException;

public class PostRequestHandler extends AbstractOperaHandler {
    public PostRequestHandler() {
    }

    @Override
    protected OperaResponse handleRequest(Request request) throws XmlRecordException {
        return new PostRequestResponse(convertRequestFromXml(request.toString()));
    }


}
