/*
 * Starts the Protel proxy once with option -p and talks raw HTTP to it over plain sockets. Each
 * request names its operation in a function header and carries an XML body. All tests share that
 * proxy and check its answers by substring.
 */
package hr.taltalix.protel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.common.ProxyProcess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProtelTest {

    private static ProxyProcess proxy;

    @BeforeAll
    static void start() throws Exception {
        proxy = ProxyProcess.start("run", 0, "-p");
    }

    @AfterAll
    static void stop() throws Exception {
        proxy.close();
    }

    private String send(String function, String body) throws Exception {
        // The request carries no Content-Length, and transferTo reads until end of stream. So send
        // returns only after the proxy closes the connection.
        try (Socket socket = new Socket("localhost", proxy.port)) {
            OutputStream out = socket.getOutputStream();
            out.write(("POST / HTTP/1.1\r\nfunction: " + function + "\r\nTransaction: 42\r\nContent-Type: text/xml\r\n\r\n"
                    + body).getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return answer.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    void reservationsAreFoundByKeyRoomAndName() throws Exception {
        String byKey = send("FindReservationByKey", "<Body><Key>1111</Key></Body>");
        // The Transaction header value 42 sent in the request must be echoed in the answer.
        assertTrue(byKey.startsWith("HTTP/1.1 200") && byKey.contains("Transaction: 42")
                && byKey.contains("<LastName>Horvat</LastName>"), byKey);
        assertTrue(send("FindReservationByRoom", "<Body><Room>102</Room></Body>").contains("<FirstName>Ana</FirstName>"));
        assertTrue(send("FindReservationByName", "<Body><Search>horv</Search></Body>").contains("<Room>101</Room>"));
    }

    @Test
    void unknownGuestGivesErrorText() throws Exception {
        String answer = send("FindReservationByName", "<Body><Search>nobody</Search></Body>");
        assertTrue(answer.contains("<Errortext>"), answer);
        // A card lookup with an empty Body must also give an error text rather than a match.
        assertTrue(send("FindReservationByCard", "<Body></Body>").contains("<Errortext>"));
    }

    @Test
    void bodyArrivingAfterTheHeadersIsReadAndTheAnswerLengthCountsBytes() throws Exception {
        byte[] body = "<Body><Search>kova</Search></Body>".getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket("localhost", proxy.port)) {
            OutputStream out = socket.getOutputStream();
            // The headers go out with a Content-Length and the body follows 300 ms later. The
            // proxy must therefore wait for the promised bytes instead of answering on the headers
            // alone.
            out.write(("POST / HTTP/1.1\r\nfunction: FindReservationByName\r\nTransaction: 7\r\nContent-Length: "
                    + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            Thread.sleep(300);
            out.write(body);
            out.flush();
            String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The content is everything after the first blank line, and its UTF-8 length is what
            // gets compared. The č in Kovač takes two bytes, so a count of characters would not
            // match.
            String content = answer.substring(answer.indexOf("\r\n\r\n") + 4);
            assertTrue(content.contains("<LastName>Kovač</LastName>"), answer);
            assertTrue(answer.contains("Content-length: " + content.getBytes(StandardCharsets.UTF_8).length + "\r\n"), answer);
        }
    }

    @Test
    void invoicesAreClosedAndReopened() throws Exception {
        // Both invoice functions must answer OK even with an empty Body.
        assertTrue(send("CloseInvoice", "<Body></Body>").contains("<Answer>OK</Answer>"));
        assertTrue(send("ReOpenInvoice", "<Body></Body>").contains("<Answer>OK</Answer>"));
    }
}
