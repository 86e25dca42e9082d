/*
 * Error reply body marshalled as Body with an Errortext child. The no-argument constructor leaves
 * the text null.
 */
package hr.taltalix.protel.domain;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Body")
public class ProtelError implements ProtelResponse {

    public ProtelError() { }

    public ProtelError(String error) {
        this.error = error;
    }

    @XmlElement(name = "Errortext")
    private String error;
}
