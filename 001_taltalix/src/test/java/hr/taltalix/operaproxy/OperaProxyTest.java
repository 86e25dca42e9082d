/*
 * Starts the Opera proxy once through ProxyProcess from the run directory, with option -o on port
 * 0, and posts XML messages to its HTTP root. Every test shares that one instance. Answers are
 * checked by substring, so the order of attributes in them does not matter, and each failing
 * assertion prints the whole answer.
 */
package hr.taltalix.operaproxy;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.common.ProxyProcess;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OperaProxyTest {

    private static ProxyProcess proxy;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 is what is passed in, so the tests connect to proxy.port rather than to a fixed
        // number.
        proxy = ProxyProcess.start("run", 0, "-o");
    }

    @AfterAll
    static void stop() throws Exception {
        proxy.close();
    }

    private String post(String xml) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + proxy.port + "/"))
                .POST(HttpRequest.BodyPublishers.ofString(xml)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * Builds a PostInquiry in which only RequestType and InquiryInformation vary and every other
     * attribute is fixed. The information is inserted without escaping, so it must not contain a
     * double quote.
     */
    private String inquiry(int requestType, String information) throws Exception {
        return post("<PostInquiry InquiryInformation=\"" + information + "\" MaximumReturnedMatches=\"16\""
                + " SequenceNumber=\"1\" RequestType=\"" + requestType + "\" PaymentMethod=\"16\" Date=\"010124\""
                + " Time=\"101010\" RevenueCenter=\"53\" WaiterId=\"1\" WorkstationId=\"W1\"/>");
    }

    @Test
    void linkStartIsAnsweredWithLinkAlive() throws Exception {
        String answer = post("<LinkStart Date=\"010124\" Time=\"101010\"/>");
        assertTrue(answer.contains("<LinkAlive") && answer.contains("AnswerStatus=\"OK\""), answer);
        // Besides answering, the proxy must have written a log named after today's date in its
        // directory.
        assertTrue(Files.exists(proxy.dir.resolve("service-" + LocalDate.now() + ".log")));
    }

    @Test
    void inquiriesFindGuestsByRoomNameAndCard() throws Exception {
        // Each RequestType is paired with the value the test expects it to match. Type 4 with
        // 10153 must come back as RoomNumber 10153, type 8 with the lowercase fragment kova must
        // find reservation 1002, and type 2 with 1111 must find 1001.
        String byRoom = inquiry(4, "10153");
        assertTrue(byRoom.contains("<PostList") && byRoom.contains("LastName=\"Horvat\"")
                && byRoom.contains("RoomNumber=\"10153\""), byRoom);
        String byName = inquiry(8, "kova");
        assertTrue(byName.contains("ReservationId=\"1002\""), byName);
        String byCard = inquiry(2, "1111");
        assertTrue(byCard.contains("ReservationId=\"1001\""), byCard);
    }

    @Test
    void unknownGuestsAreAnsweredWithTheirErrorCodes() throws Exception {
        assertTrue(inquiry(4, "99953").contains("AnswerStatus=\"NG\""));
        assertTrue(inquiry(8, "nobody").contains("AnswerStatus=\"NG\""));
        // An unknown value must give IA under type 2 but NG under types 4 and 8.
        assertTrue(inquiry(2, "0000").contains("AnswerStatus=\"IA\""));
    }

    @Test
    void postingIsConfirmed() throws Exception {
        // CheckNumber 77 is sent so that it can be found echoed in the PostAnswer.
        String answer = post("<PostRequest RoomNumber=\"101\" ReservationId=\"1001\" LastName=\"Horvat\" HotelId=\"1\""
                + " SequenceNumber=\"7\" TotalAmount=\"2000\" PaymentMethod=\"16\" RevenueCenter=\"53\" CheckNumber=\"77\""
                + " Date=\"010124\" Time=\"101010\" WaiterId=\"1\" WorkstationId=\"W1\"/>");
        assertTrue(answer.contains("<PostAnswer") && answer.contains("ResponseText=\"Posting successful\"")
                && answer.contains("CheckNumber=\"77\""), answer);
    }

    @Test
    void unreadableXmlIsAnsweredWithI99() throws Exception {
        assertTrue(post("not xml").contains("AnswerStatus=\"I99\""));
        assertTrue(post("<Unknown/>").contains("AnswerStatus=\"I99\""));
        assertTrue(post("<LinkDescription/>").contains("AnswerStatus=\"I99\""));
    }

    @Test
    void serviceDoesNotStartWithoutItsDataFile() {
        // Starting from the run-g1 directory must make start throw IllegalStateException rather
        // than return a running proxy.
        assertThrows(IllegalStateException.class, () -> ProxyProcess.start("run-g1", 0, "-o"));
    }
}
