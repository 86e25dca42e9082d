/*
 * Holds one inquiry read from a PostInquiry XML element. JAXB fills each private field straight
 * from the attribute named in its annotation, and the getters return those values unchanged.
 * getInquiryWithoutRC is the one derived value: it strips the revenue center from the end of the
 * inquiry text when it is there.
 */
package hr.taltalix.operaproxy.domain;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PostInquiry")
public class PostInquiry implements OperaRequest {

    @XmlAttribute(name = "InquiryInformation")
    private String InquiryInformation;

    @XmlAttribute(name = "MaximumReturnedMatches")
    private Integer MaximumReturnedMatches;

    @XmlAttribute(name = "SequenceNumber")
    private Integer SequenceNumber;

    @XmlAttribute(name = "RequestType")
    private Integer RequestType;

    @XmlAttribute(name = "PaymentMethod")
    private String PaymentMethod;

    @XmlAttribute(name = "Date")
    private String date;

    @XmlAttribute(name = "Time")
    private String Time;

    @XmlAttribute(name = "RevenueCenter")
    private String RevenueCenter;

    @XmlAttribute(name = "WaiterId")
    private String WaiterId;

    @XmlAttribute(name = "WorkstationId")
    private String WorkstationId;

    /**
     * JAXB needs this no-argument constructor to create the object before it sets fields; with no
     * setters, values come only from unmarshalling.
     */
    public PostInquiry() {
    }

    /**
     * InquiryInformation and RevenueCenter must both be non-null, since endsWith and length are
     * called on them. Example: "10105" with RevenueCenter "05" gives "101", while "101" with "05"
     * comes back unchanged. An empty RevenueCenter always matches and returns the whole text. This
     * is the reverse shape of PostListItem.addRcToItemData, which appends a suffix to a room
     * number.
     */
    public String getInquiryWithoutRC() {
        if (InquiryInformation.endsWith(RevenueCenter)) {
            return InquiryInformation.substring(0, InquiryInformation.length() - RevenueCenter.length());
        }
        return InquiryInformation;
    }

    public String getInquiryInformation() {
        return InquiryInformation;
    }

    public Integer getMaximumReturnedMatches() {
        return MaximumReturnedMatches;
    }

    public Integer getSequenceNumber() {
        return SequenceNumber;
    }

    public Integer getRequestType() {
        return RequestType;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return Time;
    }

    public String getRevenueCenter() {
        return RevenueCenter;
    }

    public String getWaiterId() {
        return WaiterId;
    }

    public String getWorkstationId() {
        return WorkstationId;
    }
}
