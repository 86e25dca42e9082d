/*
 * JAXB binds a Body root element to this class, taking the Key, Room and Search child elements
 * into the three fields; an absent element leaves its field null.
 */
package hr.taltalix.protel.handlers;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Body")
public class ProtelRequest {

    @XmlElement(name = "Key")
    private String filterKey;

    @XmlElement(name = "Room")
    private String filterRoom;

    @XmlElement(name = "Search")
    private String filterName;

    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterRoom() {
        return filterRoom;
    }

    public String getFilterName() {
        return filterName;
    }
}
