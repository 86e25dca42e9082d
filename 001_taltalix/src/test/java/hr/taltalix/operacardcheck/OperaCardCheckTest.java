/*
 * Starts the opera card check service in a separate process and posts JSON bodies to its HTTP
 * endpoints. The tests check the returned JSON text for the card status, the room, the reservation
 * and the guest's email, and that the service fails to start from a run folder without its data.
 */
package hr.taltalix.operacardcheck;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.common.ProxyProcess;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OperaCardCheckTest {

    private static ProxyProcess proxy;

    @BeforeAll
    static void start() throws Exception {
        // The -oc flag selects this service, which is served on the http-port written by
        // ProxyProcess.
        proxy = ProxyProcess.start("run", 0, "-oc");
    }

    @AfterAll
    static void stop() throws Exception {
        proxy.close();
    }

    private String post(String path, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + proxy.port + path))
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        // The body is returned whatever the HTTP status, so the tests judge only the JSON text.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    void cardStatusCarriesTheGuestsRoomAndReservation() throws Exception {
        String answer = post("/api/values/getStatus", "{\"oznakaKartice\":\"5001\",\"IIIObjekt\":\"HOTEL1\"}");
        // Matching uses the exact spacing of the service's JSON output, one space after each
        // colon.
        assertTrue(answer.contains("\"status\": \"ACTIVE\"") && answer.contains("\"room\": \"101\"")
                && answer.contains("\"resvNameID\": \"900001\""), answer);
    }

    @Test
    void guestMailFindsTheGuestByReservation() throws Exception {
        // The lookup uses the reservation number, and the card and universal fields only carry
        // filler values.
        String answer = post("/api/guest_mail",
                "{\"oznakaKartice\":\"x\",\"oznakaRezervacije\":\"900002\",\"oznakaUniverzalna\":\"y\"}");
        assertTrue(answer.contains("\"email\": \"ana.kovac@example.com\""), answer);
    }

    @Test
    void unknownCardIsNotFound() throws Exception {
        // The same card under another object is not found, so the lookup depends on both values.
        String answer = post("/api/values/getStatus", "{\"oznakaKartice\":\"5001\",\"IIIObjekt\":\"OTHER\"}");
        assertTrue(answer.contains("\"status\": \"NOTFOUND\""), answer);
    }

    @Test
    void serviceDoesNotStartWithoutItsDataFile() {
        // The process ends before it opens its port, so waitFor throws IllegalStateException with
        // the process output.
        assertThrows(IllegalStateException.class, () -> ProxyProcess.start("run-g1", 0, "-oc"));
    }
}
