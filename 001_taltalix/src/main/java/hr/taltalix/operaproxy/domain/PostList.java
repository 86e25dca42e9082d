/*
 * Response to a posting inquiry, written by JAXB as a PostList element with one PostListItem child
 * per guest plus header attributes set through the setters. Success is judged only by whether the
 * guest collection holds anything. The error code and full text are never filled.
 */
package hr.taltalix.operaproxy.domain;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PostList")
public class PostList implements OperaResponse {

    @XmlElement(name = "PostListItem")
    private Collection<PostListItem> listItems;

    @XmlAttribute(name = "SequenceNumber")
    private Integer SequenceNumber;

    @XmlAttribute(name = "HotelId")
    private String HotelId;

    @XmlAttribute(name = "PaymentMethod")
    private Integer PaymentMethod;

    @XmlAttribute(name = "RevenueCenter")
    private String RevenueCenter;

    @XmlAttribute(name = "WaiterId", required = false)
    private String WaiterId;

    @XmlAttribute(name = "WorkstationId")
    private String WorkstationId;

    @XmlAttribute(name = "Date")
    private String Date;

    @XmlAttribute(name = "Time")
    private String Time;

    /**
     * Starts with an empty list, so a fresh PostList reports hasError true until setListItems
     * supplies guests.
     */
    public PostList() {
        listItems = new ArrayList<>();
    }

    @Override
    public Boolean hasError() {
        // No guests counts as an error, and one or more guests counts as success.
        return listItems.isEmpty();
    }

    @Override
    public String getErrorCode() {
        // Always null, so callers get no code even when hasError is true.
        return null;
    }

    @Override
    public String getFullString() {
        // Always null; no full text form is produced here.
        return null;
    }

    /**
     * Replaces the collection rather than adding to it, and keeps the caller's own instance;
     * passing null makes hasError throw NullPointerException.
     */
    public void setListItems(Collection<PostListItem> listItems) {
        this.listItems = listItems;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public void setRevenueCenter(String revenueCenter) {
        RevenueCenter = revenueCenter;
    }

    public void setWaiterId(String waiterId) {
        WaiterId = waiterId;
    }

    public void setWorkstationId(String workstationId) {
        WorkstationId = workstationId;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setTime(String time) {
        Time = time;
    }
}
