/*
 * Parses the request text as a PostInquiry and hands it to the lookup strategy chosen by its
 * request type. The strategy builds the PostList response, or throws XmlRecordException when no
 * guest matches, and handle passes that exception on.
 */
package hr.taltalix.operaproxy.hendlers;

import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.domain.PostInquiry;
import hr.taltalix.operaproxy.hendlers.inquiryHandlers.FindByKeyHandler;
import hr.taltalix.operaproxy.hendlers.inquiryHandlers.FindByNameHandler;
import hr.taltalix.operaproxy.hendlers.inquiryHandlers.FindByRoomHandler;
import hr.taltalix.operaproxy.hendlers.inquiryHandlers.PostInquiryHandlers;
import hr.taltalix.operaproxy.xml.Request;
import hr.taltalix.operaproxy.xml.XmlRecordException;

public class PostInquiryHandler extends AbstractOperaHandler {
  public PostInquiryHandler() {
  }

  @Override
  protected OperaResponse handleRequest(Request request) throws XmlRecordException {
    PostInquiryHandlers handler = null;
    PostInquiry inquiry = convertFromXml(request.toString());
    // Request type selects the lookup: 4 = room, 8 = name, 2 = key card
    if(inquiry.getRequestType().equals(4)){
      handler = new FindByRoomHandler();
    } else if(inquiry.getRequestType().equals(8)){
      handler = new FindByNameHandler();
    } else if( inquiry.getRequestType().equals(2) ){
      handler = new FindByKeyHandler();
    }
    // For a request type other than 4, 8 or 2, handler is still null here. The call then throws
    // NullPointerException, which handle catches and turns into a null response.
    return handler.getResponse(inquiry);
  }
}
