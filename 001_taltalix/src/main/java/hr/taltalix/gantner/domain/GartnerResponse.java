/*
 * A JAXB binding for a response element in which id is an attribute, the other fields are child
 * elements, and fields left null are not written. The excess entries are nested under an
 * excesslist wrapper, and amount is kept as a whole number.
 */
package hr.taltalix.gantner.domain;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The response under gatwriter. Unset fields stay null and JAXB leaves them out.
 */
@XmlRootElement(name = "response")
@XmlAccessorType(XmlAccessType.FIELD)
public class GartnerResponse {

	@XmlAttribute(name = "id")
	private String id;

	/**
	 * A caller reads this back through getErrorCode to tell success from failure.
	 */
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

	@XmlElement(name = "amount")
	private Long amount;

	@XmlElement(name = "locker")
	private Integer locker;

	/**
	 * When the list is null the whole wrapper is left out, and when the list is empty JAXB writes
	 * an empty excesslist element with no excess children.
	 */
	@XmlElementWrapper(name = "excesslist")
	@XmlElement(name = "excess")
	private List<Excess> excessList;

	public void setId(String id) {
		this.id = id;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorConst(String errorConst) {
		this.errorConst = errorConst;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStationary() {
		return stationary;
	}

	public void setStationary(Integer stationary) {
		this.stationary = stationary;
	}

	/**
	 * The card keeps whole amounts, so the fraction is dropped.
	 */
	public Long getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		// longValue truncates toward zero, so 12.7 becomes 12 and -2.5 becomes -2; a null argument
		// throws NullPointerException.
		this.amount = amount.longValue();
	}

	public String getLocker() {
		// This gives "5" for a locker of 5 and null when no locker is set, rather than the text
		// "null".
		return Objects.toString(locker, null);
	}

	public void setLocker(Integer locker) {
		this.locker = locker;
	}

	public List<Excess> getExcessList() {
		return excessList;
	}

	public void setExcessList(List<Excess> excessList) {
		this.excessList = excessList;
	}
}
