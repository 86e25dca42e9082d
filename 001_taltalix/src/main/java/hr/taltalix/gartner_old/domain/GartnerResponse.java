/*
 * A write-only JAXB binding for the response element, whose values are filled through setters.
 * When marshalling, JAXB reads the fields directly, because the class has no getters. Fields that
 * stay null are left out of the XML.
 */
package hr.taltalix.gartner_old.domain;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With field access, JAXB writes every annotated field, and the lack of getters does not hide
 * anything from it.
 */
@XmlRootElement(name = "response")
@XmlAccessorType(XmlAccessType.FIELD)
public class GartnerResponse {
    /**
     * id is written as an attribute of the response element, and the other fields are written as
     * child elements.
     */
    @XmlAttribute(name = "id")
    private String id;
    @XmlElement(name = "errorcode")
    private Integer errorCode;
    @XmlElement(name = "errorconst")
    private String errorConst;
    @XmlElement(name = "errormessage")
    private String errorMessage;
    @XmlElement(name = "uid")
    private String uid;
    @XmlElement(name = "value")
    private String value;
    @XmlElement(name = "status")
    private Integer status;
    @XmlElement(name = "isstationary")
    private Integer stationary;
    /**
     * This is stored as the BigDecimal it was given, so a fractional amount is written with its
     * fraction.
     */
    @XmlElement(name = "amount")
    private BigDecimal amount;
    /**
     * Each list item becomes an excess element inside an excesslist wrapper. A null list leaves
     * out the wrapper, and an empty list writes an empty wrapper.
     */
    @XmlElementWrapper(name = "excesslist")
    @XmlElement(name = "excess")
    private List<Excess> excessList;

    public void setId(String id) {
        this.id = id;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorConst(String errorConst) {
        this.errorConst = errorConst;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStationary(Integer stationary) {
        this.stationary = stationary;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setExcessList(List<Excess> excessList) {
        this.excessList = excessList;
    }
}
