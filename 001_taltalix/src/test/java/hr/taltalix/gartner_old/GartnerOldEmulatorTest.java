/*
 * Checks the older emulator, started from the run-g1 folder with -g1. Each request is wrapped in a
 * Transmission element and sent over one connection, and every answer is read as a single line.
 */
package hr.taltalix.gartner_old;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hr.taltalix.common.ProxyProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class GartnerOldEmulatorTest {

    @Test
    void transmissionsAreAnsweredFromTheOldTables() throws Exception {
        String[] requests = {
                "<request id=\"getcardnumber\"/>",
                "<request id=\"decreasedebt\"><uid>1234</uid><amount>500</amount></request>",
                "<request id=\"getdebt\"><uid>1234</uid></request>",
                "<request id=\"getcarddata\"><uid>1234</uid><dataid>artikli</dataid></request>",
                "<request id=\"getcardstatus\"><uid>1234</uid></request>",
                "<request id=\"nonsense\"/>"};
        String[] answers = new String[requests.length];
        String oneLine;
        // Card number 1234 comes from -cn, which is why getcardnumber needs no console input.
        try (ProxyProcess proxy = ProxyProcess.start("run-g1", 0, "-g1", "-cn", "1234");
             Socket socket = new Socket("localhost", proxy.port);
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            socket.setSoTimeout(10000);
            for (int i = 0; i < requests.length; i++) {
                // The envelope is spread over three lines here, but each answer still comes back
                // on one line.
                out.println("<Transmission VERSION=\"1\">\n<gatwriter>" + requests[i] + "</gatwriter>\n</Transmission>");
                answers[i] = in.readLine();
            }
            // The same getdebt request is sent on a single line to check that this form is parsed
            // as well.
            out.println("<Transmission VERSION=\"1\"><gatwriter>" + requests[2] + "</gatwriter></Transmission>");
            oneLine = in.readLine();
        }
        // Answers start with an XML prolog and are wrapped in Transmission.
        assertTrue(answers[0].startsWith("<?xml") && answers[0].contains("<Transmission")
                && answers[0].contains("<uid>1234</uid>"), answers[0]);
        // Read right after the decreasedebt of 500, and it shows the changed debt.
        assertTrue(answers[2].contains("<amount>2500</amount>"), answers[2]);
        assertTrue(answers[3].contains("<value>100!2#200!1#</value>"), answers[3]);
        assertTrue(answers[4].contains("<status>1</status>"), answers[4]);
        assertTrue(answers[5].contains("<errorconst>GW_ERROR</errorconst>"), answers[5]);
        // getdebt does not change the debt, so the one-line form gives the same 2500.
        assertTrue(oneLine.contains("<amount>2500</amount>"), oneLine);
    }
}
