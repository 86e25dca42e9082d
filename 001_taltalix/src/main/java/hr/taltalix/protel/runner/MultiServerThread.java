/*
 * Serves one accepted socket on its own thread. It reads an HTTP-style request of header lines and
 * a body, hands it to SocketInputProtocol, and writes the response back as XML over UTF-8. Header
 * lines are collected into a ProtelRequestRecord and read back by name for Content-Length,
 * Transaction and Content-Type. The socket is closed once the response is written.
 */
package hr.taltalix.protel.runner;

import hr.taltalix.protel.domain.ProtelRequestRecord;
import hr.taltalix.protel.domain.ProtelResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import javax.xml.bind.JAXB;

public class MultiServerThread extends Thread {
    private Socket socket = null;

    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    public MultiServerThread(Socket socket) {
        super("MultiServerGartnerThread");
        this.socket = socket;
    }

    @Override
    public void run() {

        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            SocketInputProtocol protocol = new SocketInputProtocol();

            // Get data from input stream
            String inputLine;
            ProtelRequestRecord record = new ProtelRequestRecord();
            StringBuilder sb = new StringBuilder();

            // Every non-empty line is stored as a header. The first empty line, or the end of the
            // stream, ends the header block.
            while ((inputLine = in.readLine()) != null && inputLine.length() != 0) {
                record.setHeaders(inputLine);
            }
            //end of headers; the body is read while data is ready, and at least Content-Length bytes
            String contentLength = record.getHeaders().get("Content-Length");
            // A missing Content-Length counts as zero, so the body is then read only while the
            // reader already has data buffered.
            int length = contentLength == null ? 0 : Integer.parseInt(contentLength.trim());
            int c;
            // The bound is in UTF-8 bytes, not chars. With Content-Length 5 and body "čaj!", the
            // four chars encode to five bytes, so the length test stops holding. Reading also
            // stops at end of stream.
            while ((in.ready() || sb.toString().getBytes(StandardCharsets.UTF_8).length < length) && (c = in.read()) >= 0) {
                sb.append((char) c);
            }
            record.setBody(sb.toString());


            appLogger.info("------>Received \r\n" + record.getHeaders().toString());
            appLogger.info("\r\n" + record.getBody());
            ProtelResponse response = protocol.processInput(record);

            String rezultat = convertToXml(response);

            out.print("HTTP/1.1 200\r\n");
            // Transaction and Content-Type are echoed from the request headers.
            out.print("Transaction: " + record.getHeaders().get("Transaction") + "\r\n");
            // The length is counted in UTF-8 bytes to match the writer's encoding, since the XML
            // may hold non-ASCII characters.
            out.print("Content-length: " + rezultat.getBytes(StandardCharsets.UTF_8).length + "\r\n");
            out.print("Content-Type: " + record.getHeaders().get("Content-Type") + "\r\n");
            out.print("\r\n");
            out.print(rezultat);
            out.flush();
            appLogger.info("Sent----------->\r\n" + rezultat);
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * JAXB.marshal takes the binding from the object's runtime class, so any annotated response
     * type can be passed.
     */
    String convertToXml(Object response) {
        StringWriter parsed = new StringWriter();
        JAXB.marshal(response, parsed);
        return parsed.toString();
    }
}
