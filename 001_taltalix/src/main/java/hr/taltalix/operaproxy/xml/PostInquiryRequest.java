/*
 * Request bound to a PostInquiry element, identified by WorkstationId and SequenceNumber joined by
 * a slash. prepareRequest looks up the element and sets nothing; provideResponse returns null.
 */
package hr.taltalix.operaproxy.xml;

import org.w3c.dom.Element;

public class PostInquiryRequest extends Request {

	@Override
	public void prepareRequest() {
		Element zaglavlje = (Element)this.getDocument().getElementsByTagName(this.getRequestType()).item(0);    
	}

    @Override
    public String toString() {
    	return this.getString();
    }

	@Override
	public String getRequestType() {
		return "PostInquiry";
	}

	@Override
	public String getRequestID() {
		// Example: attributes W2 and 5 give "W2/5".
		return this.getAttribute("WorkstationId")+"/"+this.getAttribute("SequenceNumber");
	}

	@Override
	public Response provideResponse() throws Exception {
	    return null;
	}

}
