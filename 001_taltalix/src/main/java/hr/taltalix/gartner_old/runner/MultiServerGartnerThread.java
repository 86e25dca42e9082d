/*
 * Serves one client connection of the Gartner service. It reads text lines from the socket,
 * gathers each Transmission XML block and unmarshals it with JAXB into a TransmissionWrapper. The
 * GatWriter's request then passes through a chain of handlers, and the wrapper, now carrying the
 * response, is marshalled back to the client as one line. Each thread builds its own chain, so the
 * card number taken from "-cn" applies to this connection only. Blocks are handled one at a time
 * in arrival order, and the connection closes once the client ends its stream.
 */
package hr.taltalix.gartner_old.runner;

import hr.taltalix.gartner_old.domain.GartnerResponse;
import hr.taltalix.gartner_old.domain.GatWriter;
import hr.taltalix.gartner_old.domain.TransmissionWrapper;
import hr.taltalix.gartner_old.handlers.AbstractGartnerHandler;
import hr.taltalix.gartner_old.handlers.BeepHandler;
import hr.taltalix.gartner_old.handlers.CardDataHandler;
import hr.taltalix.gartner_old.handlers.CardNumberHandler;
import hr.taltalix.gartner_old.handlers.CardStatusHandler;
import hr.taltalix.gartner_old.handlers.CheckStationarityHandler;
import hr.taltalix.gartner_old.handlers.ClearCardHandler;
import hr.taltalix.gartner_old.handlers.ClearDebtHandler;
import hr.taltalix.gartner_old.handlers.ClearExcessListHandler;
import hr.taltalix.gartner_old.handlers.DebtHandler;
import hr.taltalix.gartner_old.handlers.DecreaseDebtHandler;
import hr.taltalix.gartner_old.handlers.ExcessListHandler;
import hr.taltalix.gartner_old.handlers.IncreaseDebtHandler;
import hr.taltalix.gartner_old.handlers.NoHandlerFound;
import hr.taltalix.gartner_old.handlers.SetCardDataHandler;
import hr.taltalix.gartner_old.handlers.WriteCardHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class MultiServerGartnerThread extends Thread {
    private Socket socket = null;
    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
    private AbstractGartnerHandler handler;
    /**
     * Holds the "-cn" value, or null when the flag was absent; a flag given without a value holds
     * "<null>", which is non-null and so is still passed to the handler.
     */
    private final String cardNumber;

    public MultiServerGartnerThread(Socket socket, Map<String, String> args) {
        super("MultiServerGartnerThread");
        this.socket = socket;
        this.cardNumber = args.get("-cn");
    }

    public void run() {
        try (
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream()));
        ) {
            // The chain is built once, before any line is read, so every request on this
            // connection reuses the same handler instances.
            handler = buildHandler();
            if(null != cardNumber)
                handler.setCardNumber(cardNumber);

            String inputLine;
            StringBuilder sb = new StringBuilder();
            boolean catchRequest = false;
            String request;
            while ((inputLine = in.readLine()) != null) {
                // A block opens at a line starting with "<Transmission" (case-sensitive) and
                // closes at a line ending in "</transmission>" in any case, so a block may stand
                // on one line. Lines outside blocks are ignored.
                if (inputLine.trim().startsWith("<Transmission")) {
                    catchRequest = true;
                }
                if(catchRequest) {
                    // Lines are appended without their line breaks, so a multi-line block reaches
                    // the parser as one line.
                    sb.append(inputLine);
                    if (inputLine.trim().toLowerCase().endsWith("</transmission>")) {
                        catchRequest = false;
                        request = sb.toString();
                        appLogger.info("Primljeno: <---");
                        appLogger.info(request);
                        String response = handle(request);
                        appLogger.info("Poslano: --->");
                        appLogger.info(response);
                        appLogger.info("\n\n");

                        // The PrintWriter was opened with autoflush, so println sends the reply at
                        // once, ended by a line separator: one reply line per block.
                        out.println(response);
                        // Resetting the buffer keeps one block's text out of the next.
                        sb = new StringBuilder();
                    }
                }
            }

            // Reached when readLine returns null, i.e. the client closed its side; the
            // try-with-resources then closes both streams as well.
            socket.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String convertToXml(Object response) {
        StringWriter parsed = new StringWriter();
        try {
            // A new JAXBContext is built from the runtime class on each call. With JAXB_FRAGMENT
            // false the output begins with an XML declaration, and a marshalling failure yields an
            // empty string.
            JAXBContext context = JAXBContext.newInstance(response.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
            marshaller.marshal(response, parsed);
            return parsed.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return "";
    }

    TransmissionWrapper convertFromXml(String xml) {
        StringReader reader = new StringReader(xml);
        // The reader takes no DTD and no external entities. Malformed XML gives null, and the
        // client receives an empty line for that block.
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Unmarshalling with a declared type returns a TransmissionWrapper whatever the root
            // element's name.
            return JAXBContext.newInstance(TransmissionWrapper.class).createUnmarshaller()
                    .unmarshal(factory.createXMLStreamReader(reader), TransmissionWrapper.class).getValue();
        } catch (JAXBException | XMLStreamException e) {
            e.printStackTrace();
            return null;
        }
    }

    private AbstractGartnerHandler buildHandler() {
        // Builds the chain from the outside in, with each handler given the next one as its
        // constructor argument. A request therefore enters at CardNumberHandler, and
        // NoHandlerFound is the innermost link.
        return new CardNumberHandler(
                new CardDataHandler(
                        new BeepHandler(
                                new CardStatusHandler(
                                        new ClearCardHandler(
                                                new ClearDebtHandler(
                                                        new ClearExcessListHandler(
                                                                new DebtHandler(
                                                                        new DecreaseDebtHandler(
                                                                                new IncreaseDebtHandler(
                                                                                        new ExcessListHandler(
                                                                                                new SetCardDataHandler(
                                                                                                        new WriteCardHandler(
                                                                                                                new CheckStationarityHandler(
                                                                                                                        new NoHandlerFound()))))))))))))));
    }

    private String handle(String request) {
        TransmissionWrapper transmissionWrapper = convertFromXml(request);
        if (null == transmissionWrapper) {
            return "";
        }
        GatWriter gatWriter = transmissionWrapper.getGatWriter();
        // Only the GatWriter's request goes through the chain. The response is stored in the same
        // GatWriter and wrapper, so the reply carries the rest of the received transmission
        // unchanged.
        GartnerResponse response = handler.handleRequest(gatWriter.getGartnerRequest());
        gatWriter.setGartnerResponse(response);
        transmissionWrapper.setGatWriter(gatWriter);
        return convertToXml(transmissionWrapper);
    }

}
