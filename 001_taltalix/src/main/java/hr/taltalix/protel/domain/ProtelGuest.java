/*
 * Model of one PROTEL_GUEST row that JAXB writes as a set of named elements; it also serves as the
 * Reservation entry in reply bodies. Instances are created through the nested builder, which is
 * filled either from a ResultSet row by column position or field by field. build passes every
 * value to the constructor in one fixed order. isEqual implements Searchable by matching a
 * DbFilter against name, card key or room.
 */
package hr.taltalix.protel.domain;

import hr.taltalix.protel.dbEmulator.DbFilter;
import hr.taltalix.protel.dbEmulator.Searchable;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.bind.annotation.XmlElement;

//PROTEL_GUEST model class
public class ProtelGuest implements Searchable{

    @XmlElement(name = "ResNo", required = false)
    private String resNo;

    @XmlElement(name = "Blocked", required = false)
    private String blocked;

    @XmlElement(name = "Room", required = false)
    private String room;

    @XmlElement(name = "MPEHotel", required = false)
    private String mPEHotel;

    @XmlElement(name = "Profile", required = false)
    private String profile;

    @XmlElement(name = "Salutation", required = false)
    private String salutation;

    @XmlElement(name = "FirstName", required = false)
    private String firstName;

    @XmlElement(name = "LastName", required = false)
    private String lastName;

    @XmlElement(name = "Arrival", required = false)
    private String arrival;

    @XmlElement(name = "Departure", required = false)
    private String departure;

    @XmlElement(name = "RoomRate", required = false)
    private String roomRate;

    @XmlElement(name = "Balance", required = false)
    private String balance;

    @XmlElement(name = "CreditLimit", required = false)
    private String creditLimit;

    @XmlElement(name = "NotesRestaurant", required = false)
    private String notesRestaurant;

    @XmlElement(name = "CompanyName", required = false)
    private String companyName;

    @XmlElement(name = "GroupName", required = false)
    private String groupName;

    /**
     * The only field without an XmlElement annotation. Under JAXB's default access rules a private
     * unannotated field is not written, so the card key stays out of the XML.
     */
    private String cardKey;

    /**
     * Parameter order is the order that both build and the positional ResultSet reading rely on;
     * reordering it means changing both.
     */
    public ProtelGuest(String resNo, String blocked, String room, String mPEHotel, String profile, String salutation, String firstName, String lastName, String arrival, String departure, String roomRate, String balance, String creditLimit, String notesRestaurant, String companyName, String groupName, String cardKey) {
        this.resNo = resNo;
        this.blocked = blocked;
        this.room = room;
        this.mPEHotel = mPEHotel;
        this.profile = profile;
        this.salutation = salutation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.arrival = arrival;
        this.departure = departure;
        this.roomRate = roomRate;
        this.balance = balance;
        this.creditLimit = creditLimit;
        this.notesRestaurant = notesRestaurant;
        this.companyName = companyName;
        this.groupName = groupName;
        this.cardKey = cardKey;
    }

    /**
     * True when any one of four case-insensitive comparisons holds: first or last name against the
     * filter name, card key against the filter key, or room against the filter room. The factories
     * fill unused filter fields with empty strings. So createRoomFilter("100") fails the name and
     * key tests for non-empty values and matches a guest in room "100". A stored empty string
     * matches any filter that leaves that field empty. A null name, card key or room throws
     * NullPointerException when reached.
     */
    @Override
    public Boolean isEqual(DbFilter filter) {
        return firstName.equalsIgnoreCase(filter.getName())
                || lastName.equalsIgnoreCase(filter.getName())
                || cardKey.equalsIgnoreCase(filter.getKey())
                || room.equalsIgnoreCase(filter.getRoomNumber());
    }

    //-------------------------------------------------------
    // Builder inner class
    //-------------------------------------------------------

    public static class ProtelGuestBuilder{

        /**
         * Builder fields hold values until build; any that are not set stay null and reach the
         * guest as null.
         */
        private String ResNo;
        private String Blocked;
        private String Room;
        private String MPEHotel;
        private String Profile;
        private String Salutation;
        private String FirstName;
        private String LastName;
        private String Arrival;
        private String Departure;
        private String RoomRate;
        private String Balance;
        private String CreditLimit;
        private String NotesRestaurant;
        private String CompanyName;
        private String GroupName;
        private String cardKey;


        /**
         * Each call returns a fresh builder, so values never carry over between guests.
         */
        public static ProtelGuestBuilder aBuilder(){
            return new ProtelGuestBuilder();
        }

        /**
         * Reads columns 1 to 17 by position, not by name, so the table's column order must be
         * ResNo, Blocked, Room and so on in constructor order, with the card key last. JDBC
         * getString returns null for SQL NULL. An SQLException from any column aborts the chain.
         */
        public ProtelGuestBuilder withRowSet(ResultSet rowSet) throws SQLException {
            ResNo = rowSet.getString(1);
            Blocked = rowSet.getString(2);
            Room = rowSet.getString(3);
            MPEHotel = rowSet.getString(4);
            Profile = rowSet.getString(5);
            Salutation = rowSet.getString(6);
            FirstName = rowSet.getString(7);
            LastName = rowSet.getString(8);
            Arrival = rowSet.getString(9);
            Departure = rowSet.getString(10);
            RoomRate = rowSet.getString(11);
            Balance = rowSet.getString(12);
            CreditLimit = rowSet.getString(13);
            NotesRestaurant = rowSet.getString(14);
            CompanyName = rowSet.getString(15);
            GroupName = rowSet.getString(16);
            cardKey = rowSet.getString(17);

            return this;
        }

        public ProtelGuestBuilder withResNo(String resNo){
            this.ResNo = resNo;
            return this;
        }

        public ProtelGuestBuilder withBlocked(String blocked){
            this.Blocked = blocked;
            return this;
        }

        public ProtelGuestBuilder withRoom(String room){
            this.Room = room;
            return this;
        }

        public ProtelGuestBuilder withMPEHotel(String MPEHotel){
            this.MPEHotel = MPEHotel;
            return this;
        }

        public ProtelGuestBuilder withProfile(String profile){
            this.Profile = profile;
            return this;
        }

        public ProtelGuestBuilder withSalutation(String salutation){
            this.Salutation = salutation;
            return this;
        }

        public ProtelGuestBuilder withFirstName(String firstName){
            this.FirstName = firstName;
            return this;
        }

        public ProtelGuestBuilder withLastName(String lastName){
            this.LastName = lastName;
            return this;
        }

        public ProtelGuestBuilder withArrival(String arrival){
            this.Arrival = arrival;
            return this;
        }

        public ProtelGuestBuilder withDeparture(String departure){
            this.Departure = departure;
            return this;
        }

        public ProtelGuestBuilder withRoomRate(String roomRate){
            this.RoomRate = roomRate;
            return this;
        }

        public ProtelGuestBuilder withBalance(String balance){
            this.Balance = balance;
            return this;
        }

        public ProtelGuestBuilder withCreditLimit(String creditLimit){
            this.CreditLimit = creditLimit;
            return this;
        }

        public ProtelGuestBuilder withNotesRestaurant(String notesRestaurant){
            this.NotesRestaurant = notesRestaurant;
            return this;
        }

        public ProtelGuestBuilder withCompanyName(String companyName){
            this.CompanyName = companyName;
            return this;
        }

        public ProtelGuestBuilder withGroupName(String groupName){
            this.GroupName = groupName;
            return this;
        }
        public ProtelGuestBuilder withCardKey(String cardKey){
            this.cardKey = cardKey;
            return this;
        }

        /**
         * Passes the values in constructor parameter order; because every value is a String, a
         * swap here would compile and put a value in the wrong field.
         */
        public ProtelGuest build(){
            return new ProtelGuest(ResNo, Blocked, Room, MPEHotel, Profile, Salutation, FirstName, LastName, Arrival, Departure, RoomRate, Balance, CreditLimit, NotesRestaurant, CompanyName, GroupName, cardKey);
        }

    }
}
