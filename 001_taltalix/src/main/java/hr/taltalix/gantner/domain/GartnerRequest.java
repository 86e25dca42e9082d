/*
 * A JAXB binding for a request element that maps fields directly through field access, with id as
 * an attribute and the other fields as child elements. The int setters box their values, so only
 * fields that were set appear in the written XML.
 */
package hr.taltalix.gantner.domain;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The request under gatwriter. Unset fields stay null and JAXB leaves them out.
 */
@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class GartnerRequest {

	/**
	 * This is set only through the one-argument constructor, because the class has no setter for
	 * id.
	 */
	@XmlAttribute(name = "id")
	private String id;

	@XmlElement(name = "uid")
	private String uid;

	@XmlElement(name = "mid")
	private String mid;

	@XmlElement(name = "serviceid")
	private String serviceId;

	@XmlElement(name = "dataid")
	private String dataId;

	@XmlElement(name = "value")
	private String value;

	@XmlElement(name = "amount")
	private BigDecimal amount;

	@XmlElement(name = "ms")
	private Integer ms;

	@XmlElement(name = "led")
	private Integer led;

	@XmlElement(name = "allowlocker")
	private Integer allowLocker;

	/**
	 * JAXB needs a no-argument constructor in order to create the object when unmarshalling.
	 */
	public GartnerRequest() {
	}

	public GartnerRequest(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * The int is widened to a BigDecimal with scale 0, so 400 is written as 400 and not 400.00.
	 */
	public void setAmount(int amount) {
		this.amount = BigDecimal.valueOf(amount);
	}

	public void setMs(int ms) {
		this.ms = ms;
	}

	public void setLed(int led) {
		this.led = led;
	}

	public Integer getAllowLocker() {
		return allowLocker;
	}

	/**
	 * Boxed into the Integer field, so calling it with 0 still writes an allowlocker element.
	 */
	public void setAllowLocker(int allowLocker) {
		this.allowLocker = allowLocker;
	}
}
