/*
 * Maps the <gatwriter> XML element, which carries a response or a request.
 */
package hr.taltalix.gantner.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "gatwriter")
@XmlAccessorType(XmlAccessType.FIELD)
public class GatWriter {

	@XmlElement(name = "response")
	private GartnerResponse gartnerResponse;

	@XmlElement(name = "request")
	private GartnerRequest gartnerRequest;


	public GartnerResponse getGartnerResponse() {
		return gartnerResponse;
	}

	/**
	 * Setting a response drops any request, so only the response is marshalled; setting a request
	 * leaves an existing response in place.
	 */
	public void setGartnerResponse(GartnerResponse gartnerResponse) {
		this.gartnerResponse = gartnerResponse;
		this.gartnerRequest = null;
	}

	public GartnerRequest getGartnerRequest() {
		return gartnerRequest;
	}

	public void setGartnerRequest(GartnerRequest gartnerRequest) {
		this.gartnerRequest = gartnerRequest;
	}
}
