/*
 * A read-only JAXB binding for an incoming request element, whose fields are filled by
 * unmarshalling through field access. It has only getters, so the code reads a request but never
 * builds one. Unset elements stay null.
 */
package hr.taltalix.gartner_old.domain;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class GartnerRequest {
    @XmlAttribute(name = "id")
    private String id;
    @XmlElement(name = "uid")
    private String uid;
    @XmlElement(name = "serviceid")
    private String serviceId;
    @XmlElement(name = "dataid")
    private String dataId;
    @XmlElement(name = "value")
    private String value;
    /**
     * This is kept as a BigDecimal, so a fractional amount from the XML reaches the caller
     * unchanged.
     */
    @XmlElement(name = "amount")
    private BigDecimal amount;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getValue() {
        return value;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
