/*
 * Holds one guest row, which moves in three ways. As XML, it is a PostListItem element through
 * JAXB field attributes. As a database row in OPERA_GUEST, it is written by getInsertStatements
 * and read back by OperaGuestBuilder.withRowSet. As a search candidate, it is tested by isEqual
 * against a DbFilter. The insert and the row reader use the same fifteen column positions, so a
 * row written by one reads back through the other. addRcToItemData changes RoomNumber in place, so
 * each call appends the suffix again.
 */
package hr.taltalix.operaproxy.domain;

import hr.taltalix.protel.dbEmulator.DbFilter;
import hr.taltalix.protel.dbEmulator.Searchable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PostListItem")
public class PostListItem implements Searchable {


    @XmlAttribute(name = "RoomNumber")
    private String RoomNumber;

    @XmlAttribute(name = "ReservationId")
    private Integer ReservationId;

    /**
     * Defaults to "" so an element without the name attributes still lets checkForName call
     * toUpperCase; the fifteen-argument constructor overwrites both names, possibly with null.
     */
    @XmlAttribute(name = "LastName")
    private String LastName = "";

    @XmlAttribute(name = "FirstName")
    private String FirstName = "";

    @XmlAttribute(name = "Title")
    private String Title;

    @XmlAttribute(name = "Vip")
    private String Vip;

    @XmlAttribute(name = "NoPost")
    private String NoPost;

    @XmlAttribute(name = "CreditLimit")
    private String CreditLimit;

    @XmlAttribute(name = "ProfileId", required = true)
    private Integer ProfileId;

    @XmlAttribute(name = "HotelId", required = true)
    private String HotelId;

    @XmlAttribute(name = "PaymentMethod", required = false)
    private String PaymentMethod;

    @XmlAttribute(name = "Reference1", required = false)
    private String Reference1;

    @XmlAttribute(name = "Reference2", required = false)
    private String Reference2;

    @XmlAttribute(name = "Reference3", required = false)
    private String Reference3;

    /**
     * Has no XML annotation and no accessor, so JAXB leaves it out of the XML; it travels only
     * through the constructors, toString, isEqual, the insert statement and the row reader.
     */
    private String cardNumber;

    public PostListItem() {
    }

    /**
     * Turns creditLimit into text with Double.toString, so 12D becomes "12.0", and a null
     * creditLimit throws NullPointerException. FirstName keeps its "" default, while Title, Vip,
     * PaymentMethod and the three references stay null.
     */
    public PostListItem(String roomNumber, Integer reservationId, String lastName, String noPost, Double creditLimit, Integer profileId, String hotelId, String cardNumber) {
        RoomNumber = roomNumber;
        ReservationId = reservationId;
        LastName = lastName;
        NoPost = noPost;
        CreditLimit = creditLimit.toString();
        ProfileId = profileId;
        HotelId = hotelId;
        this.cardNumber = cardNumber;
    }

    /**
     * Copies all fifteen values as given, with no defaults or checks, so nulls replace the "" name
     * defaults; OperaGuestBuilder.build uses this constructor.
     */
    public PostListItem(String roomNumber, Integer reservationId, String lastName, String firstName, String title, String vip, String noPost, String creditLimit, Integer profileId, String hotelId, String paymentMethod, String reference1, String reference2, String reference3, String cardNumber) {
        RoomNumber = roomNumber;
        ReservationId = reservationId;
        LastName = lastName;
        FirstName = firstName;
        Title = title;
        Vip = vip;
        NoPost = noPost;
        CreditLimit = creditLimit;
        ProfileId = profileId;
        HotelId = hotelId;
        PaymentMethod = paymentMethod;
        Reference1 = reference1;
        Reference2 = reference2;
        Reference3 = reference3;
        this.cardNumber = cardNumber;
    }

    @Override
    public String toString() {
        // Prints six fields including cardNumber; ids, hotel and credit data are left out.
        final StringBuilder sb = new StringBuilder("PostListItem{");
        sb.append("RoomNumber='").append(RoomNumber).append('\'');
        sb.append(", LastName='").append(LastName).append('\'');
        sb.append(", FirstName='").append(FirstName).append('\'');
        sb.append(", Reference2='").append(Reference2).append('\'');
        sb.append(", Reference3='").append(Reference3).append('\'');
        sb.append(", cardNumber='").append(cardNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public Boolean isEqual(DbFilter filter) {
        // Matches when any one of three tests holds, checked left to right and stopping at the
        // first true one: the name test, the card number equal to the filter key ignoring case, or
        // the room number equal to the filter room ignoring case. For example, name "per" matches
        // LastName "Perić" because "PERIĆ" contains "PER". cardNumber must be non-null whenever
        // the name test fails, and RoomNumber whenever the first two fail, since equalsIgnoreCase
        // is called on them.
        return checkForName(filter.getName())
                || cardNumber.equalsIgnoreCase(filter.getKey())
                || RoomNumber.equalsIgnoreCase(filter.getRoomNumber());
    }

    private Boolean checkForName(String filter) {
        // An empty name never matches; without this check, contains("") would be true for every
        // guest.
        if (filter.isEmpty()) {
            return false;
        }
        // Case-insensitive substring test on either name. Both names must be non-null here.
        return LastName.toUpperCase().contains(filter.toUpperCase())
                || FirstName.toUpperCase().contains(filter.toUpperCase());
    }

    /**
     * The SQL lists no column names, so the fifteen values must follow OPERA_GUEST's column order.
     * FirstName goes to position 3 and LastName to 4, the reverse of the constructor's argument
     * order. The caller receives the open statement and must execute and close it.
     */
    public PreparedStatement getInsertStatements(Connection connection) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(
                "insert into OPERA_GUEST values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        statement.setString(1, RoomNumber);
        // setObject takes the Integer as an object, so a null ReservationId is not unboxed the way
        // setInt would need.
        statement.setObject(2, ReservationId);
        statement.setString(3, FirstName);
        statement.setString(4, LastName);
        statement.setString(5, Title);
        statement.setString(6, Vip);
        statement.setString(7, NoPost);
        statement.setString(8, CreditLimit);
        statement.setObject(9, ProfileId);
        statement.setString(10, HotelId);
        statement.setString(11, PaymentMethod);
        statement.setString(12, Reference1);
        statement.setString(13, Reference2);
        statement.setString(14, Reference3);
        statement.setString(15, cardNumber);
        return statement;
    }

    /**
     * Collects the fifteen values, either one chained setter at a time or all at once from a
     * result row, then hands them to the full constructor in build. Each with- method returns this
     * same builder, so calls chain and later calls overwrite earlier values.
     */
    public static class OperaGuestBuilder {
        private String roomNumber;
        private Integer reservationId;
        private String lastName;
        private String firstName;
        private String title;
        private String vip;
        private String noPost;
        private String creditLimit;
        private Integer profileId;
        private String hotelId;
        private String paymentMethod;
        private String reference1;
        private String reference2;
        private String reference3;
        private String cardNumber;

        public static OperaGuestBuilder aBuilder() {
            return new OperaGuestBuilder();
        }

        /**
         * Reads the same positions getInsertStatements writes, so FirstName comes from column 3
         * and LastName from column 4. getInt returns 0 for SQL NULL, so a missing ReservationId or
         * ProfileId reads back as 0, not null. The ResultSet must already be positioned on a row.
         */
        public OperaGuestBuilder withRowSet(ResultSet rowSet) throws SQLException {
            this.roomNumber = rowSet.getString(1);
            this.reservationId = rowSet.getInt(2);
            this.firstName = rowSet.getString(3);
            this.lastName = rowSet.getString(4);
            this.title = rowSet.getString(5);
            this.vip = rowSet.getString(6);
            this.noPost = rowSet.getString(7);
            this.creditLimit = rowSet.getString(8);
            this.profileId = rowSet.getInt(9);
            this.hotelId = rowSet.getString(10);
            this.paymentMethod = rowSet.getString(11);
            this.reference1 = rowSet.getString(12);
            this.reference2 = rowSet.getString(13);
            this.reference3 = rowSet.getString(14);
            this.cardNumber = rowSet.getString(15);
            return this;
        }

        public OperaGuestBuilder withRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
            return this;
        }

        public OperaGuestBuilder withReservationId(Integer reservationId) {
            this.reservationId = reservationId;
            return this;
        }

        public OperaGuestBuilder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public OperaGuestBuilder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public OperaGuestBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public OperaGuestBuilder withVip(String vip) {
            this.vip = vip;
            return this;
        }

        public OperaGuestBuilder withNoPost(String noPost) {
            this.noPost = noPost;
            return this;
        }

        public OperaGuestBuilder withCreditLimit(String creditLimit) {
            this.creditLimit = creditLimit;
            return this;
        }

        public OperaGuestBuilder withProfileId(Integer profileId) {
            this.profileId = profileId;
            return this;
        }

        public OperaGuestBuilder withHotelId(String hotelId) {
            this.hotelId = hotelId;
            return this;
        }

        public OperaGuestBuilder withPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        public OperaGuestBuilder withReference1(String reference1) {
            this.reference1 = reference1;
            return this;
        }

        public OperaGuestBuilder withReference2(String reference2) {
            this.reference2 = reference2;
            return this;
        }

        public OperaGuestBuilder withReference3(String reference3) {
            this.reference3 = reference3;
            return this;
        }

        public OperaGuestBuilder withCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        /**
         * Fields never set stay null in the result, including both names, unlike the "" defaults
         * of the no-argument path.
         */
        public PostListItem build() {
            return new PostListItem(roomNumber, reservationId, lastName, firstName, title, vip, noPost, creditLimit,
                    profileId, hotelId, paymentMethod, reference1, reference2, reference3, cardNumber);
        }
    }

    public void setReference1(String reference1) {
        this.Reference1 = reference1;
    }

    public void setReference2(String reference2) {
        this.Reference2 = reference2;
    }

    /**
     * Appends the two-or-more-character form of Reference2 to RoomNumber. For example, room "101"
     * with Reference2 "5" becomes "10150", and with Reference2 "12" it becomes "10112". Reference2
     * must be non-null.
     */
    public void addRcToItemData(String rc) {
        String properRc = getProperRc(this.Reference2);
        this.RoomNumber = this.RoomNumber + properRc;
    }

    private String getProperRc(String rc) {
        // Values of two or more characters come back unchanged, so "123" is appended whole.
        if (rc.length() >= 2) {
            return rc;
        } else {
            // Right-pads short values with '0' to exactly two characters: "5" becomes "500" and
            // then "50", and "" becomes "00".
            return (rc + "00").substring(0, 2);
        }
    }
}
