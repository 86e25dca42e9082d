/*
 * Base for handlers that turn an incoming Request into an OperaResponse. Subclasses supply
 * handleRequest, and handle wraps it so that only XmlRecordException reaches the caller. Shared
 * JAXB helpers convert between XML text and domain objects.
 */
package hr.taltalix.operaproxy.hendlers;

import hr.taltalix.operaproxy.domain.OperaRequest;
import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.domain.PostInquiry;
import hr.taltalix.operaproxy.domain.PostRequest;
import hr.taltalix.operaproxy.xml.Request;
import hr.taltalix.operaproxy.xml.XmlRecordException;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXB;

public abstract class AbstractOperaHandler {

  public AbstractOperaHandler() {
  }

  // Record errors are passed on; any other failure yields a null response
  public OperaResponse handle(Request request) throws XmlRecordException {
    try {
      return handleRequest(request);
    } catch (XmlRecordException xre){
      throw xre;
    }catch (Exception e){
      e.printStackTrace();
      // Callers of handle must expect null, which is what any unexpected failure in a subclass
      // produces, including a NullPointerException.
      return null;
    }
  }

  protected abstract OperaResponse handleRequest(Request request) throws XmlRecordException;

  /**
   * Marshals any JAXB-annotated object into an XML string.
   */
  public String convertToXml(Object response) {
    StringWriter parsed = new StringWriter();
    JAXB.marshal(response, parsed);
    return parsed.toString();
  }

  <T extends OperaRequest>T convertFromXml(String xml, Class clazz) {
    StringReader reader = new StringReader(xml);

    // The cast is unchecked, so a clazz that doesn't match T fails only where the result is used.
    return (T) JAXB.unmarshal(reader, clazz);
  }

  /**
   * This one-argument overload always parses into PostInquiry, whatever the XML root is.
   */
  PostInquiry convertFromXml(String xml){
    StringReader reader = new StringReader(xml);

    return JAXB.unmarshal(reader, PostInquiry.class);
  }

  PostRequest convertRequestFromXml(String xml){
    StringReader reader = new StringReader(xml);

    return JAXB.unmarshal(reader, PostRequest.class);
  }
}
