/*
 * Supplies a fixed list of three sample guests built with ProtelGuest's builder; none are read
 * from a database. All three share arrival, departure, balance, company, credit limit, reservation
 * number, hotel, profile and room rate. Salutation, restaurant notes and group name are never set
 * and stay null.
 */
package hr.taltalix.protel.contentFiller;

import hr.taltalix.protel.domain.ProtelGuest;

import java.util.Arrays;
import java.util.List;

public class ProtelGuestsFiller {

    public static List<ProtelGuest> fillProtelGuests(){
        // The first and second guests share room 100 and a last name and differ in first name and
        // card key (1001 vs 1002), so a room filter for 100 matches both through isEqual.
        ProtelGuest protelGuest1 = ProtelGuest.ProtelGuestBuilder.aBuilder()
                .withArrival("15.01.2019")
                .withDeparture("20.02.2019")
                .withBalance("test")
                .withBlocked("false")
                .withCompanyName("examplecorp")
                .withCreditLimit("150000")
                .withFirstName("Pero")
                .withLastName("Peric")
                .withRoom("100")
                .withCardKey("1001")
                .withResNo("123")
                .withMPEHotel("hotel 100")
                .withProfile("Profile")
                .withRoomRate("100")
                .build();

        ProtelGuest protelGuest2 = ProtelGuest.ProtelGuestBuilder.aBuilder()
                .withArrival("15.01.2019")
                .withDeparture("20.02.2019")
                .withBalance("test")
                .withBlocked("false")
                .withCompanyName("examplecorp")
                .withCreditLimit("150000")
                .withFirstName("Ana")
                .withLastName("Peric")
                .withRoom("100")
                .withCardKey("1002")
                .withResNo("123")
                .withMPEHotel("hotel 100")
                .withProfile("Profile")
                .withRoomRate("100")
                .build();

        // The third guest is alone in room 102 with card key 1021 but shares the first guest's
        // first name, so a name filter for that first name matches guests one and three.
        ProtelGuest protelGuest3 = ProtelGuest.ProtelGuestBuilder.aBuilder()
                .withArrival("15.01.2019")
                .withDeparture("20.02.2019")
                .withBalance("test")
                .withBlocked("false")
                .withCompanyName("examplecorp")
                .withCreditLimit("150000")
                .withFirstName("Pero")
                .withLastName("Anic")
                .withRoom("102")
                .withCardKey("1021")
                .withResNo("123")
                .withMPEHotel("hotel 100")
                .withProfile("Profile")
                .withRoomRate("100")
                .build();

        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(protelGuest1, protelGuest2, protelGuest3);

    }
}
