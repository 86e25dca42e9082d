/*
 * Runs the gantner emulator in a separate process and exercises it through gatwriter blocks sent
 * over sockets. Most tests share one proxy started with card number 1234, so cards written in one
 * test keep their state for the next. Tests that need the console or their own data file start a
 * proxy of their own.
 */
package hr.taltalix.gantner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.common.ProxyProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GantnerEmulatorTest {

    /**
     * Started once for the whole class, so the debt, status and excess changes made by tests
     * persist across them.
     */
    private static ProxyProcess proxy;

    @BeforeAll
    static void start() throws Exception {
        proxy = ProxyProcess.start("run", 0, "-g", "-cn", "1234");
    }

    @AfterAll
    static void stop() throws Exception {
        proxy.close();
    }

    /**
     * Builds a request element with the given id and uid, with the extra elements placed after the
     * uid.
     */
    private static String request(String id, String uid, String elements) {
        return "<request id=\"" + id + "\"><uid>" + uid + "</uid>" + elements + "</request>";
    }

    @Test
    void cardNumberComesFromTheCommandLine() throws Exception {
        // With the card number given by -cn, getcardnumber answers 1234 without any console input.
        String answer = proxy.gatwriter("<request id=\"getcardnumber\"><mid>MIF</mid></request>")[0];
        assertTrue(answer.contains("<errorcode>0</errorcode>") && answer.contains("<uid>1234</uid>"), answer);
    }

    @Test
    void cardNumberIsTypedOnTheConsoleAndAnEMarksAnError() throws Exception {
        // Without -cn, the emulator takes the card number for getcardnumber from its console.
        try (ProxyProcess console = ProxyProcess.start("run", 0, "-g");
             Socket socket = new Socket("localhost", console.port);
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            socket.setSoTimeout(10000);
            out.println("<gatwriter>\n<request id=\"getcardnumber\"/>\n</gatwriter>");
            // The answer for the pending request arrives only after the number has been typed.
            console.type("5678");
            String answer = in.readLine();
            assertTrue(answer.contains("<errorcode>0</errorcode>") && answer.contains("<uid>5678</uid>"), answer);
            out.println("<gatwriter>\n<request id=\"getcardnumber\"/>\n</gatwriter>");
            // An e followed by a code is answered as an error with that code, in this case 102
            // with its message.
            console.type("e102");
            answer = in.readLine();
            assertTrue(answer.contains("<errorcode>102</errorcode>") && answer.contains("No Card in GatWriter Device!"), answer);
            // Once the console reaches end of input, getcardnumber answers GW_ERROR.
            console.endConsole();
            out.println("<gatwriter>\n<request id=\"getcardnumber\"/>\n</gatwriter>");
            answer = in.readLine();
            assertTrue(answer.contains("<errorconst>GW_ERROR</errorconst>"), answer);
        }
    }

    @Test
    void setDebtReplacesTheDebtAndABlockMayStandOnOneLine() throws Exception {
        // This answer is ignored, because the getdebt on a second connection checks the result.
        proxy.gatwriter(request("setdebt", "5678", "<amount>400</amount>"));
        try (Socket socket = new Socket("localhost", proxy.port);
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            socket.setSoTimeout(10000);
            // The whole block is sent on a single line, and it is still parsed as one request.
            out.println("<gatwriter>" + request("getdebt", "5678", "") + "</gatwriter>");
            String answer = in.readLine();
            assertTrue(answer.contains("<amount>400</amount>"), answer);
        }
    }

    @Test
    void dataLinesWithTextCodesOrNoExcessesLoadAndEachListTypeIsGiven() throws Exception {
        // The proxy is pointed at the temp folder, whose gartner subfolder holds only the given
        // data file.
        Path run = Files.createDirectories(Files.createTempDirectory("gantner").resolve("gartner"));
        // The columns follow the header line. The second card's excess column is empty, and that
        // row still loads with debt 700.
        Files.write(run.resolve("gartner-dataloader.txt"), ("cardNumber, debt, status, lockerNumber, stationary, code!amount\n"
                + "4321, 500, 1, 0, 0, A1!2#300!-1\n8765, 700, 1, 0, 0,\n").getBytes(StandardCharsets.UTF_8));
        try (ProxyProcess data = ProxyProcess.start(run.getParent().toString(), 0, "-g")) {
            String[] answers = data.gatwriter(
                    request("getexcesslist", "4321", ""),
                    request("getexcesslist", "4321", "<dataid>art_trosak</dataid>"),
                    request("getdebt", "8765", ""));
            // The A1 pair is answered when no dataid is given.
            assertTrue(answers[0].contains("<excesslist><excess><serviceid>A1</serviceid><quantity>2</quantity></excess></excesslist>"), answers[0]);
            // With dataid art_trosak, the 300 entry is answered with quantity 1.
            assertTrue(answers[1].contains("<excesslist><excess><serviceid>300</serviceid><quantity>1</quantity></excess></excesslist>"), answers[1]);
            assertTrue(answers[2].contains("<amount>700</amount>"), answers[2]);
        }
    }

    @Test
    void writesAreSeenByTheNextRequest() throws Exception {
        // All eight requests go on one connection in order, so each read sees the writes before
        // it.
        String[] answers = proxy.gatwriter(
                request("increasedebt", "1234", "<amount>-2000</amount>"),
                request("getdebt", "1234", ""),
                request("setcarddata", "1234", "<dataid>artikli</dataid><value>101!2#</value>"),
                request("getcarddata", "1234", "<dataid>artikli</dataid>"),
                request("clearlockernumber", "1234", "<allowlocker>5</allowlocker>"),
                request("getlockernumber", "1234", ""),
                request("cleardebt", "1234", ""),
                request("getdebt", "1234", ""));
        assertTrue(answers[1].contains("<amount>1000</amount>"), answers[1]);
        assertTrue(answers[3].contains("<value>101!2#</value>"), answers[3]);
        assertTrue(answers[5].contains("<locker>5</locker>"), answers[5]);
        // cleardebt sets the debt to 0, whatever amount the earlier steps left.
        assertTrue(answers[7].contains("<amount>0</amount>"), answers[7]);
    }

    @Test
    void clearedCardIsInactiveUntilWrittenAgain() throws Exception {
        // Card 5678 starts out active. clearcard sets its status to 0, and writecard sets it back
        // to 1.
        String[] answers = proxy.gatwriter(
                request("getcardstatus", "5678", ""),
                request("clearcard", "5678", ""),
                request("getcardstatus", "5678", ""),
                request("writecard", "5678", "<serviceid>101</serviceid>"),
                request("getcardstatus", "5678", ""));
        assertTrue(answers[0].contains("<status>1</status>"), answers[0]);
        assertTrue(answers[2].contains("<status>0</status>"), answers[2]);
        assertTrue(answers[4].contains("<status>1</status>"), answers[4]);
    }

    @Test
    void excessListHoldsTheCardsServicesUntilCleared() throws Exception {
        // Card 9999 starts with service 100 at quantity 1, and after clearexcesslist the list has
        // no excess elements.
        String[] answers = proxy.gatwriter(
                request("getexcesslist", "9999", ""),
                request("clearexcesslist", "9999", ""),
                request("getexcesslist", "9999", ""));
        assertTrue(answers[0].contains("<excess><serviceid>100</serviceid><quantity>1</quantity></excess>"), answers[0]);
        assertEquals(-1, answers[2].indexOf("<excess>"), answers[2]);
    }

    @Test
    void deviceRequestsAreAnsweredAndUnknownOnesRefused() throws Exception {
        // beep has no uid, yet it is still answered with GW_OK.
        String[] answers = proxy.gatwriter(
                "<request id=\"beep\"><ms>250</ms><led>1</led></request>",
                request("isstationary", "1234", ""),
                request("nonsense", "1234", ""));
        assertTrue(answers[0].contains("<errorconst>GW_OK</errorconst>"), answers[0]);
        assertTrue(answers[1].contains("<isstationary>0</isstationary>"), answers[1]);
        // An unknown request id is answered with error code 1 and GW_ERROR.
        assertTrue(answers[2].contains("<errorcode>1</errorcode>") && answers[2].contains("GW_ERROR"), answers[2]);
    }
}
