/*
 * Models one excess entry, a service id with a signed quantity, mapped to an excess XML element.
 * It is built from a "serviceId!quantity" string or directly. The quantity helpers change the
 * object in place and return it, so they can be chained or used in stream map steps.
 */
package hr.taltalix.gartner_old.domain;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "excess")
@XmlAccessorType(XmlAccessType.FIELD)
public class Excess {
    @XmlElement(name = "serviceid")
    private String serviceId;
    @XmlElement(name = "quantity")
    private BigDecimal quantity;

    /**
     * Set only by the three-argument constructor. With field access, JAXB also binds this
     * unannotated field under its own name.
     */
    private String excessType;


    public Excess() {
    }

    /**
     * "A!2" splits into A and 2, and the number goes through Double, giving quantity 2.0. Input
     * without "!" throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public Excess(String encodedString) {
        this();
        String[] items = encodedString.split("!");
        serviceId = items[0];
        quantity = BigDecimal.valueOf(Double.valueOf(items[1]));
    }

    public Excess(String serviceId, BigDecimal quantity, String excessType) {
        this.serviceId = serviceId;
        this.quantity = quantity;
        this.excessType = excessType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getExcessType() {
        return excessType;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Excess absQuantity() {
        quantity = quantity.abs();
        return this;
    }

    public Excess negateQuantity() {
        quantity = quantity.negate();
        return this;
    }

    /**
     * Replaces quantity with refQuantity minus it: ref 10 and quantity 3 give 7.
     */
    public Excess calculateNewQuantity(BigDecimal refQuantity) {
        quantity = refQuantity.subtract(quantity);
        return this;
    }
}
