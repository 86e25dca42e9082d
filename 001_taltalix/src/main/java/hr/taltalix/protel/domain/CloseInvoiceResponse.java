/*
 * Reply body for closing an invoice. It marshals as a Body element whose Answer child is always
 * the text OK, set by the only constructor.
 */
package hr.taltalix.protel.domain;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Body")
public class CloseInvoiceResponse implements ProtelResponse {

    @XmlElement(name = "Answer")
    private String response;

    public CloseInvoiceResponse(){
        this.response = "OK";
    }
}
