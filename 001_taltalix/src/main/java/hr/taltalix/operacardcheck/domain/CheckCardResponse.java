/*
 * Carries a lookup result back to a handler, which writes its private fields out as JSON with
 * Gson. Instances come only from the nested builder. withRowSet copies one database row by column
 * position, withStatus sets just the status, and build hands every builder field to the
 * all-arguments constructor, so any field left unset stays null or false.
 */
package hr.taltalix.operacardcheck.domain;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckCardResponse {

    private String status;
    /**
     * Gson uses the field name as the JSON key, so this one is written with its capital D.
     */
    private boolean DigitalniRacun;
    private BigDecimal used;
    private BigDecimal balance;
    private String operaResort;
    private String resvNameID;
    private Date departure;
    /**
     * Text taken when the row was mapped, not a database value.
     */
    private String timeStamp;
    private String room;
    private String firstName;
    private String lastName;
    private String email;
    private String senderMail;
    private String confirmationNumber;

    /**
     * The argument order must match the call in build; the parameter mail is stored in email.
     */
    public CheckCardResponse(String status, boolean digitalniRacun, BigDecimal used, BigDecimal balance, String operaResort, String resvNameID, Date departure, String timeStamp, String room, String firstName, String lastName, String mail, String senderMail, String confirmationNumber) {
        this.status = status;
        DigitalniRacun = digitalniRacun;
        this.used = used;
        this.balance = balance;
        this.operaResort = operaResort;
        this.resvNameID = resvNameID;
        this.departure = departure;
        this.timeStamp = timeStamp;
        this.room = room;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = mail;
        this.senderMail = senderMail;
        this.confirmationNumber = confirmationNumber;
    }

    public static class CheckCardResponseBuilder {
        private String status;
        private boolean DigitalniRacun;
        private BigDecimal used;
        private BigDecimal balance;
        private String operaResort;
        private String resvNameID;
        private Date departure;
        private String timeStamp;
        private String room;
        private String firstName;
        private String lastName;
        private String email;
        private String senderMail;
        private String confirmationNumber;

        public static CheckCardResponseBuilder aBuilder() {
            return new CheckCardResponseBuilder();
        }

        /**
         * Columns are read by 1-based index starting at 3, so the first two columns of the table
         * are skipped, and the table's column order must match these positions. Note that room
         * comes from column 8 and resvNameID from column 7. The cursor must already be on a row.
         */
        public CheckCardResponseBuilder withRowSet(ResultSet rowSet) throws SQLException {
            this.status = rowSet.getString(3);
            this.DigitalniRacun = rowSet.getBoolean(4);
            this.used = rowSet.getBigDecimal(5);
            // Both balance and used hold the value read from column 5.
            this.balance = this.used;
            this.operaResort = rowSet.getString(6);
            this.room = rowSet.getString(8);
            this.resvNameID = rowSet.getString(7);
            this.departure = rowSet.getDate(9);
            // Uses the JVM's default time zone, in the form yyyy-MM-dd HH:mm:ss.
            this.timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            this.firstName = rowSet.getString(10);
            this.lastName = rowSet.getString(11);
            this.email = rowSet.getString(12);
            this.senderMail = rowSet.getString(13);
            this.confirmationNumber = rowSet.getString(14);
            return this;
        }

        public CheckCardResponse build() {
            return new CheckCardResponse(status, DigitalniRacun, used, balance, operaResort, resvNameID, departure, timeStamp, room, firstName, lastName, email, senderMail, confirmationNumber);
        }

        /**
         * Used for the not-found case; calling it after withRowSet replaces the status read from
         * the row.
         */
        public CheckCardResponseBuilder withStatus(String status) {
            this.status = status;
            return this;
        }
    }
}
