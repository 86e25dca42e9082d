package hr.taltalix.operaproxy.xml;

import hr.taltalix.operaproxy.domain.PostList;

import java.io.StringWriter;

import javax.xml.bind.JAXB;

import org.w3c.dom.Element;

public abstract class Request extends XmlRecord{
    /** pravi novi zahtjev
     */
	public abstract void prepareRequest();
	
	/** ispisuj zahtjev kao string
	 *
	 */
	
	@Override
	public abstract String toString();
	
	/** vraca tip tog zahtjeva
	 * @return
	 */
	public abstract String getRequestType();
	
	/** vraca ID tog zahtjeva
	 * @return
	 */
	public abstract String getRequestID();
	
	public abstract Response provideResponse() throws Exception;
	
	/** vraca vrijednost atributa iz zaglavlja zahtjeva
	 * @return
	 */
	public String getAttribute(String attribute){
		// Reads only the first element named by getRequestType. It throws NullPointerException if
		// there is none, and an absent attribute yields an empty string.
		Element zaglavlje = (Element)this.getDocument().getElementsByTagName(this.getRequestType()).item(0);
		return zaglavlje.getAttribute(attribute);
	}
	
	/** Konverzija odgovora u XML string
	 * @return
	 */
	protected String prepareResponse(PostList response){
		return convertToXml(response);
		
	}
	
	/**
	 * The object must be mappable by JAXB; marshalling failures surface as DataBindingException.
	 */
	String convertToXml(Object response)
	{
	    StringWriter parsed = new StringWriter();
	    JAXB.marshal(response, parsed);

	    return parsed.toString();
	}


}
