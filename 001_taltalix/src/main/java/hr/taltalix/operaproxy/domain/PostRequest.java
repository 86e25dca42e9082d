/*
 * Carries one posting request unmarshalled from a PostRequest XML element, with every attribute
 * kept as text and defaulting to "" when absent. calculateSubtotalSum adds the fifteen subtotals
 * into subtotalSum. toString then renders all fields plus that sum as one parenthesised,
 * comma-separated value list with quoted strings. toString must run after calculateSubtotalSum, or
 * the sum slot holds null. The getters expose only the raw attribute text.
 */
package hr.taltalix.operaproxy.domain;

import java.util.StringJoiner;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB fills the annotated private fields directly and creates the object through the implicit
 * no-argument constructor; there are no setters.
 */
@XmlRootElement(name = "PostRequest")
public class PostRequest {

    /**
     * Every attribute starts as "", so an absent attribute reads as empty text rather than null.
     * parseSubtotal's isEmpty check and the replace calls in toString rely on this.
     */
    @XmlAttribute(name = "RoomNumber")
    private String RoomNumber = "";

    @XmlAttribute(name = "ReservationId")
    private String ReservationId = "";

    @XmlAttribute(name = "ProfileId", required = false)
    private String ProfileId = "";

    @XmlAttribute(name = "LastName")
    private String LastName = "";

    @XmlAttribute(name = "HotelId", required = false)
    private String HotelId = "";

    @XmlAttribute(name = "RequestType")
    private String RequestType = "";

    @XmlAttribute(name = "InquiryInformation")
    private String InquiryInformation = "";

    @XmlAttribute(name = "MatchfromPostList")
    private String MatchfromPostList = "";

    @XmlAttribute(name = "SequenceNumber")
    private String SequenceNumber = "";

    /**
     * toString writes this value without quotes, so it should be numeric text; an empty value
     * leaves an empty slot between two commas.
     */
    @XmlAttribute(name = "TotalAmount")
    private String TotalAmount = "";

    @XmlAttribute(name = "CreditLimitOverride", required = false)
    private String CreditLimitOverride = "";

    @XmlAttribute(name = "PaymentMethod")
    private String PaymentMethod = "";

    @XmlAttribute(name = "Covers")
    private String Covers = "";

    @XmlAttribute(name = "RevenueCenter")
    private String RevenueCenter = "";

    @XmlAttribute(name = "ServingTime")
    private String ServingTime = "";

    @XmlAttribute(name = "CheckNumber")
    private String CheckNumber = "";

    /**
     * Each of the fifteen subtotals must be empty or a whole number in int range, because
     * calculateSubtotalSum parses them with Integer.parseInt; "12.50" or "abc" throws
     * NumberFormatException and leaves subtotalSum as it was.
     */
    @XmlAttribute(name = "Subtotal1")
    private String Subtotal1 = "";

    @XmlAttribute(name = "Subtotal2")
    private String Subtotal2 = "";

    @XmlAttribute(name = "Subtotal3")
    private String Subtotal3 = "";

    @XmlAttribute(name = "Subtotal4")
    private String Subtotal4 = "";

    @XmlAttribute(name = "Subtotal5")
    private String Subtotal5 = "";

    @XmlAttribute(name = "Subtotal6")
    private String Subtotal6 = "";

    @XmlAttribute(name = "Subtotal7")
    private String Subtotal7 = "";

    @XmlAttribute(name = "Subtotal8")
    private String Subtotal8 = "";

    @XmlAttribute(name = "Subtotal9")
    private String Subtotal9 = "";

    @XmlAttribute(name = "Subtotal10")
    private String Subtotal10 = "";

    @XmlAttribute(name = "Subtotal11")
    private String Subtotal11 = "";

    @XmlAttribute(name = "Subtotal12")
    private String Subtotal12 = "";


    @XmlAttribute(name = "Subtotal13")
    private String Subtotal13 = "";

    @XmlAttribute(name = "Subtotal14")
    private String Subtotal14 = "";

    @XmlAttribute(name = "Subtotal15")
    private String Subtotal15 = "";

    @XmlAttribute(name = "Discount1")
    private String Discount1 = "";

    @XmlAttribute(name = "Discount2")
    private String Discount2 = "";

    @XmlAttribute(name = "Discount3")
    private String Discount3 = "";

    @XmlAttribute(name = "Discount4")
    private String Discount4 = "";

    @XmlAttribute(name = "Tip")
    private String Tip = "";

    @XmlAttribute(name = "ServiceCharge1")
    private String ServiceCharge1 = "";

    @XmlAttribute(name = "ServiceCharge2")
    private String ServiceCharge2 = "";

    @XmlAttribute(name = "ServiceCharge3")
    private String ServiceCharge3 = "";

    @XmlAttribute(name = "ServiceCharge4")
    private String ServiceCharge4 = "";

    @XmlAttribute(name = "Tax1")
    private String Tax1 = "";

    @XmlAttribute(name = "Tax2")
    private String Tax2 = "";

    @XmlAttribute(name = "Tax3")
    private String Tax3 = "";

    @XmlAttribute(name = "Tax4")
    private String Tax4 = "";

    @XmlAttribute(name = "Date")
    private String Date = "";

    @XmlAttribute(name = "Time")
    private String Time = "";

    @XmlAttribute(name = "WaiterId", required = false)
    private String WaiterId = "";

    @XmlAttribute(name = "WorkstationId")
    private String WorkstationId = "";

    @XmlAttribute(name = "PostingDescription")
    private String PostingDescription = "";

    /**
     * Has no annotation and no accessor, so it is not part of the XML. It stays null until
     * calculateSubtotalSum runs and is read only by toString.
     */
    private String subtotalSum;

    /**
     * Example: Subtotal1 "150", Subtotal2 "25" and the rest empty give 175. Negative text such as
     * "-20" subtracts. The sum is int arithmetic, so totals past Integer.MAX_VALUE wrap to
     * negative without an error. Each call recomputes from the current fields instead of adding to
     * an earlier result.
     */
    public void calculateSubtotalSum() {
        Integer sum = 0;
        sum += parseSubtotal(Subtotal1);
        sum += parseSubtotal(Subtotal2);
        sum += parseSubtotal(Subtotal3);
        sum += parseSubtotal(Subtotal4);
        sum += parseSubtotal(Subtotal5);
        sum += parseSubtotal(Subtotal6);
        sum += parseSubtotal(Subtotal7);
        sum += parseSubtotal(Subtotal8);
        sum += parseSubtotal(Subtotal9);
        sum += parseSubtotal(Subtotal10);
        sum += parseSubtotal(Subtotal11);
        sum += parseSubtotal(Subtotal12);
        sum += parseSubtotal(Subtotal13);
        sum += parseSubtotal(Subtotal14);
        sum += parseSubtotal(Subtotal15);
        // Stored as plain decimal text, so toString can place it unquoted in the value list.
        subtotalSum = String.valueOf(sum);
    }

    // An omitted subtotal keeps its empty default and counts as 0.
    private static int parseSubtotal(String subtotal) {
        return subtotal.isEmpty() ? 0 : Integer.parseInt(subtotal);
    }

    /**
     * Like every getter below, this returns the raw attribute text, "" when the attribute was
     * absent, with no parsing or trimming.
     */
    public String getRoomNumber() {
        return RoomNumber;
    }

    public String getReservationId() {
        return ReservationId;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getLastName() {
        return LastName;
    }

    public String getHotelId() {
        return HotelId;
    }

    public String getRequestType() {
        return RequestType;
    }

    public String getInquiryInformation() {
        return InquiryInformation;
    }

    public String getMatchfromPostList() {
        return MatchfromPostList;
    }

    public String getSequenceNumber() {
        return SequenceNumber;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getCreditLimitOverride() {
        return CreditLimitOverride;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public String getCovers() {
        return Covers;
    }

    public String getRevenueCenter() {
        return RevenueCenter;
    }

    public String getServingTime() {
        return ServingTime;
    }

    public String getCheckNumber() {
        return CheckNumber;
    }

    public String getSubtotal1() {
        return Subtotal1;
    }

    public String getSubtotal2() {
        return Subtotal2;
    }

    public String getSubtotal3() {
        return Subtotal3;
    }

    public String getSubtotal4() {
        return Subtotal4;
    }

    public String getSubtotal5() {
        return Subtotal5;
    }

    public String getSubtotal6() {
        return Subtotal6;
    }

    public String getSubtotal7() {
        return Subtotal7;
    }

    public String getSubtotal8() {
        return Subtotal8;
    }

    public String getSubtotal9() {
        return Subtotal9;
    }

    public String getSubtotal10() {
        return Subtotal10;
    }

    public String getSubtotal11() {
        return Subtotal11;
    }

    public String getSubtotal12() {
        return Subtotal12;
    }

    public String getSubtotal13() {
        return Subtotal13;
    }

    public String getSubtotal14() {
        return Subtotal14;
    }

    public String getSubtotal15() {
        return Subtotal15;
    }

    public String getDiscount1() {
        return Discount1;
    }

    public String getDiscount2() {
        return Discount2;
    }

    public String getDiscount3() {
        return Discount3;
    }

    public String getDiscount4() {
        return Discount4;
    }

    public String getTip() {
        return Tip;
    }

    public String getServiceCharge1() {
        return ServiceCharge1;
    }

    public String getServiceCharge2() {
        return ServiceCharge2;
    }

    public String getServiceCharge3() {
        return ServiceCharge3;
    }

    public String getServiceCharge4() {
        return ServiceCharge4;
    }

    public String getTax1() {
        return Tax1;
    }

    public String getTax2() {
        return Tax2;
    }

    public String getTax3() {
        return Tax3;
    }

    public String getTax4() {
        return Tax4;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public String getWaiterId() {
        return WaiterId;
    }

    public String getWorkstationId() {
        return WorkstationId;
    }

    public String getPostingDescription() {
        return PostingDescription;
    }

    /**
     * Produces fifty values in fixed order: the ten header fields from RoomNumber to TotalAmount,
     * then six more up to CheckNumber, the fifteen subtotals, subtotalSum, the four discounts,
     * Tip, the four service charges, the four taxes, then Date, Time, WaiterId, WorkstationId and
     * PostingDescription. Any reader of this text depends on position, so adding or moving a field
     * shifts every later value.
     */
    @Override
    public String toString() {
        // Only TotalAmount and subtotalSum are added bare; every other value is wrapped in single
        // quotes. LastName and PostingDescription have each embedded quote doubled, so O'Neil
        // becomes 'O''Neil'. If calculateSubtotalSum has not run, the sum slot reads null.
        return new StringJoiner(", ", "(", ")")
                .add("'" + RoomNumber + "'")
                .add("'" + ReservationId + "'")
                .add("'" + ProfileId + "'")
                .add("'" + LastName.replace("'", "''") + "'")
                .add("'" + HotelId + "'")
                .add("'" + RequestType + "'")
                .add("'" + InquiryInformation + "'")
                .add("'" + MatchfromPostList + "'")
                .add("'" + SequenceNumber + "'")
                .add(TotalAmount)
                .add("'" + CreditLimitOverride + "'")
                .add("'" + PaymentMethod + "'")
                .add("'" + Covers + "'")
                .add("'" + RevenueCenter + "'")
                .add("'" + ServingTime + "'")
                .add("'" + CheckNumber + "'")
                .add("'" + Subtotal1 + "'")
                .add("'" + Subtotal2 + "'")
                .add("'" + Subtotal3 + "'")
                .add("'" + Subtotal4 + "'")
                .add("'" + Subtotal5 + "'")
                .add("'" + Subtotal6 + "'")
                .add("'" + Subtotal7 + "'")
                .add("'" + Subtotal8 + "'")
                .add("'" + Subtotal9 + "'")
                .add("'" + Subtotal10 + "'")
                .add("'" + Subtotal11 + "'")
                .add("'" + Subtotal12 + "'")
                .add("'" + Subtotal13 + "'")
                .add("'" + Subtotal14 + "'")
                .add("'" + Subtotal15 + "'")
                .add(subtotalSum)
                .add("'" + Discount1 + "'")
                .add("'" + Discount2 + "'")
                .add("'" + Discount3 + "'")
                .add("'" + Discount4 + "'")
                .add("'" + Tip + "'")
                .add("'" + ServiceCharge1 + "'")
                .add("'" + ServiceCharge2 + "'")
                .add("'" + ServiceCharge3 + "'")
                .add("'" + ServiceCharge4 + "'")
                .add("'" + Tax1 + "'")
                .add("'" + Tax2 + "'")
                .add("'" + Tax3 + "'")
                .add("'" + Tax4 + "'")
                .add("'" + Date + "'")
                .add("'" + Time + "'")
                .add("'" + WaiterId + "'")
                .add("'" + WorkstationId + "'")
                .add("'" + PostingDescription.replace("'", "''") + "'")
                .toString();
    }
}
