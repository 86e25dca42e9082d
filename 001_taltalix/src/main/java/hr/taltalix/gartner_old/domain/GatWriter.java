/*
 * Wraps either a request or a response for XML output under a gatwriter element.
 */
package hr.taltalix.gartner_old.domain;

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
     * Setting a response drops any stored request, so only the response element is written,
     * because JAXB leaves out null elements by default.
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
