/*
 * Maps an <excess> XML element holding a service id and a quantity, built either from a pair of
 * values or from a "code!amount" string. The quantity methods change this object in place and
 * return it, so calls can be chained.
 */
package hr.taltalix.gantner.domain;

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

	public Excess() {

	}

	/**
	 * "A!2.5" gives id A and quantity 2.5; passing through Double makes "A!3" give 3.0.
	 */
	public Excess(String encodedString) {
		this();
		String[] items = encodedString.split("!");
		this.serviceId = items[0];
		this.quantity = BigDecimal.valueOf(Double.valueOf(items[1]));
	}

	public Excess(final String serviceId, final BigDecimal quantity) {
		this.serviceId = serviceId;
		this.quantity = quantity;
	}

	public String getServiceId() {
		return serviceId;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public Excess absQuantity() {
		this.quantity = this.quantity.abs();
		return this;
	}

	public Excess negateQuantity() {
		this.quantity = this.quantity.negate();
		return this;
	}

	/**
	 * Replaces the quantity with refQuantity minus it, e.g. reference 10 and quantity 3 give 7.
	 */
	public Excess calculateNewQuantity(BigDecimal refQuantity) {
		this.quantity = refQuantity.subtract(this.quantity);
		return this;
	}

}
