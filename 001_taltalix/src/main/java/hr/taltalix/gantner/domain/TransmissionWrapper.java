/*
 * Maps the root <Transmission> XML element, whose attributes describe the transmission and whose
 * child is one gatwriter element.
 */
package hr.taltalix.gantner.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Transmission")
@XmlAccessorType(XmlAccessType.FIELD)
public class TransmissionWrapper {

	@XmlAttribute(name = "VERSION")
	private String version = "1";

	/**
	 * Date, time and sequence have no setters here, so they stay null unless unmarshalling fills
	 * them; version, date format and source start with fixed defaults.
	 */
	@XmlAttribute(name = "DATE")
	private String date;

	@XmlAttribute(name = "DATEFORMAT")
	private String dateFormat = "YYYY-MM-DD";

	@XmlAttribute(name = "TIME")
	private String time;

	@XmlAttribute(name = "SEQUENCE")
	private String sequence;

	@XmlAttribute(name = "SOURCE")
	private String source = "PT1";

	@XmlElement(name = "gatwriter")
	private GatWriter gatWriter;

	public GatWriter getGatWriter() {
		return gatWriter;
	}

	public void setGatWriter(GatWriter gatWriter) {
		this.gatWriter = gatWriter;
	}

}
