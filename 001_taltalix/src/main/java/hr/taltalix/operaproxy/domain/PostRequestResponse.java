/*
 * Builds the PostAnswer XML reply to a posting request by copying the parsed PostRequest field by
 * field, with status OK and a fixed success text. Every field is a string bound to an optional XML
 * attribute, so JAXB leaves out any that stay null. The constructor puts in fixed values when the
 * room number or hotel id is empty. toString writes the fields as a parenthesised, comma-separated
 * list of quoted values.
 */
package hr.taltalix.operaproxy.domain;

import java.util.StringJoiner;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(
        name = "PostAnswer"
)
public class PostRequestResponse implements OperaResponse {
    /**
     * Status value that the request-based constructor always writes into answerStatus.
     */
    static final String OK = "OK";

    @XmlAttribute(
            name = "RoomNumber",
            required = false
    )
    private String roomNumber;

    @XmlAttribute(
            name = "ReservationId",
            required = false
    )
    private String reservationId;

    /**
     * The request-based constructor never sets this, so it stays null and is left out of the XML.
     */
    @XmlAttribute(
            name = "ProfileId",
            required = false
    )
    private String profileId;

    @XmlAttribute(
            name = "LastName",
            required = false
    )
    private String lastName;

    @XmlAttribute(
            name = "AnswerStatus",
            required = false
    )
    private String answerStatus;

    @XmlAttribute(
            name = "ResponseText",
            required = false
    )
    private String responseText;

    @XmlAttribute(
            name = "CheckNumber",
            required = false
    )
    private String checkNumber;

    @XmlAttribute(
            name = "SequenceNumber",
            required = false
    )
    private String sequenceNumber;

    @XmlAttribute(
            name = "HotelId",
            required = false
    )
    private String hotelId;

    @XmlAttribute(
            name = "Date",
            required = false
    )
    private String date;

    @XmlAttribute(
            name = "Time",
            required = false
    )
    private String time;

    @XmlAttribute(
            name = "PaymentMethod",
            required = false
    )
    private String paymentMethod;

    @XmlAttribute(
            name = "RevenueCenter",
            required = false
    )
    private String revenueCenter;

    @XmlAttribute(
            name = "WaiterId",
            required = false
    )
    private String waiterId;

    @XmlAttribute(
            name = "WorkstationId",
            required = false
    )
    private String workstationId;

    /**
     * JAXB needs a no-argument constructor to create and marshal this class.
     */
    public PostRequestResponse() {
    }

    /**
     * postRequest must be non-null, and its room number and hotel id must be non-null strings,
     * because isEmpty is called on both. A null for either throws NullPointerException.
     */
    public PostRequestResponse(PostRequest postRequest){
        this.answerStatus = OK;
        this.roomNumber = postRequest.getRoomNumber();
        this.reservationId = postRequest.getReservationId();
        this.lastName = postRequest.getLastName();
        this.responseText = "Posting successful";
        this.checkNumber = postRequest.getCheckNumber();
        this.sequenceNumber = postRequest.getSequenceNumber();
        this.hotelId = postRequest.getHotelId();
        this.date = postRequest.getDate();
        this.time = postRequest.getTime();
        this.paymentMethod = postRequest.getPaymentMethod();
        this.revenueCenter = postRequest.getRevenueCenter();
        this.waiterId = postRequest.getWaiterId();
        this.workstationId = postRequest.getWorkstationId();
        // Fall back to fixed values when the request leaves these fields empty
        if (roomNumber.isEmpty()){
            roomNumber = "9400";
            reservationId = "123543";
        }

        // This check runs after the room fallback. When both the room and the hotel are empty,
        // reservationId is first set to "123543" and then overwritten with "1".
        if (hotelId.isEmpty()){
            hotelId = "1";
            reservationId = "1";
        }

    }

    /**
     * Success is reported whatever the copied values are.
     */
    @Override
    public Boolean hasError() {
        return false;
    }

    @Override
    public String getErrorCode() {
        return null;
    }

    @Override
    public String getFullString() {
        return null;
    }

    public String getResponseText() {
        return responseText;
    }

    @Override
    public String toString() {
        // single quotes in lastName and responseText are doubled, so O'Brien becomes 'O''Brien'.
        // Null fields come out as 'null'. profileId is added without quotes, so a null there shows
        // as null.
        return new StringJoiner(", ", "(", ")")
                .add("'" + roomNumber + "'")
                .add("'" + reservationId + "'" )
                .add(profileId)
                .add("'" + String.valueOf(lastName).replace("'", "''") + "'")
                .add("'" + answerStatus + "'")
                .add("'" + String.valueOf(responseText).replace("'", "''") + "'")
                .add("'" + checkNumber + "'" )
                .add("'" + sequenceNumber + "'" )
                .add("'" + hotelId + "'" )
                .add("'" + date + "'" )
                .add("'" + time + "'" )
                .add("'" + paymentMethod + "'" )
                .add("'" + revenueCenter + "'" )
                .add("'" + waiterId + "'" )
                .add("'" + workstationId + "'")
                .toString();
    }
}
