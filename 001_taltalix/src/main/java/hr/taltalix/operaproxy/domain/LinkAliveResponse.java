/*
 * A JAXB binding for a LinkAlive reply, which reports its status through the OperaResponse
 * methods.
 */
package hr.taltalix.operaproxy.domain;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marshalled by JAXB as a LinkAlive element carrying the date, time and status as attributes.
 */
@XmlRootElement(name = "LinkAlive")
public class LinkAliveResponse implements OperaResponse {

    @XmlAttribute(name = "Date")
    private String date;

    @XmlAttribute(name = "Time")
    private String time;

    @XmlAttribute(name = "AnswerStatus")
    private String answerStatus;

    /**
     * JAXB needs this no-argument constructor in order to create the object.
     */
    public LinkAliveResponse() {
    }

    public LinkAliveResponse(String date, String time, String answerStatus) {
        this.date = date;
        this.time = time;
        this.answerStatus = answerStatus;
    }

    @Override
    public Boolean hasError() {
        // Any status other than OK counts as an error, and that includes a null status, because
        // equals with null is false.
        return !PostRequestResponse.OK.equals(answerStatus);
    }

    @Override
    public String getErrorCode() {
        // The answer status itself serves as the error code, so a caller sees the same text it was
        // given.
        return answerStatus;
    }

    @Override
    public String getFullString() {
        // Returns null because this response is not built from a DOM document.
        return null;
    }
}
