/*
 * One kind of guest lookup: turns a PostInquiry into a response, or throws XmlRecordException.
 */
package hr.taltalix.operaproxy.hendlers.inquiryHandlers;

import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.domain.PostInquiry;
import hr.taltalix.operaproxy.xml.XmlRecordException;

public interface PostInquiryHandlers {
  public OperaResponse getResponse(PostInquiry inquiry) throws XmlRecordException;
}
