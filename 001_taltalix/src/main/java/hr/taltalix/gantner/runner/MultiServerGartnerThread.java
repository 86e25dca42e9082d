/*
 * Serves one client connection by reading text lines and collecting each gatwriter XML block,
 * which it unmarshals into a GatWriter. The request inside it goes to a handler chain built for
 * this connection, and the response is attached and written back as one line of XML. The card
 * number from the -cn flag is pushed into the chain before any request is read. The loop ends when
 * the client closes its side, and then the socket is closed.
 */
package hr.taltalix.gantner.runner;

import hr.taltalix.gantner.domain.GartnerResponse;
import hr.taltalix.gantner.domain.GatWriter;
import hr.taltalix.gantner.handlers.AbstractGartnerHandler;
import hr.taltalix.gantner.handlers.BeepHandler;
import hr.taltalix.gantner.handlers.CardDataHandler;
import hr.taltalix.gantner.handlers.CardNumberHandler;
import hr.taltalix.gantner.handlers.CardStatusHandler;
import hr.taltalix.gantner.handlers.CheckStationarityHandler;
import hr.taltalix.gantner.handlers.ClearCardHandler;
import hr.taltalix.gantner.handlers.ClearDebtHandler;
import hr.taltalix.gantner.handlers.ClearExcessListHandler;
import hr.taltalix.gantner.handlers.ClearLockerNumber;
import hr.taltalix.gantner.handlers.DebtHandler;
import hr.taltalix.gantner.handlers.DecreaseDebtHandler;
import hr.taltalix.gantner.handlers.ExcessListHandler;
import hr.taltalix.gantner.handlers.IncreaseDebtHandler;
import hr.taltalix.gantner.handlers.LockerNumberHandler;
import hr.taltalix.gantner.handlers.NoHandlerFound;
import hr.taltalix.gantner.handlers.SetCardDataHandler;
import hr.taltalix.gantner.handlers.SetDebtHandler;
import hr.taltalix.gantner.handlers.WriteCardHandler;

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
     * This value comes from the flag map. A -cn flag given with no value arrives as the text
     * <null>, which is non-null and is still passed to the handler.
     */
    private final String cardNumber;

    public MultiServerGartnerThread(Socket socket, Map<String, String> args) {
        super("MultiServerGartnerThread");
        this.socket = socket;
        cardNumber = args.get("-cn");
    }

    @Override
    public void run() {

        // Closing these streams at the end of the block also closes the socket. Autoflush on the
        // writer sends each println reply at once.
        try (PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(
                     new InputStreamReader(socket.getInputStream()));) {
            handler = buildHandler();
            if (null != cardNumber) {
                handler.setCardNumber(cardNumber);
            }

            StringBuilder sb = new StringBuilder();
            boolean catchRequest = false;
            String inputLine;
            appLogger.info("------------- Connection opened");
            while ((inputLine = in.readLine()) != null) {
                // Text before a line starting with <gatwriter is ignored. This start test is
                // case-sensitive, while the end test below lowercases the line first.
                if (inputLine.trim().startsWith("<gatwriter")) {
                    catchRequest = true;
                }

                if (catchRequest) {
                    // Lines are joined without line breaks, so a block spread over several lines
                    // reaches the parser as one string. A block on a single line starts and ends
                    // in the same pass.
                    sb.append(inputLine);
                    if (inputLine.trim().toLowerCase().endsWith("</gatwriter>")) {
                        catchRequest = false;
                        String request = sb.toString();
                        appLogger.info("Primljeno: <---");
                        appLogger.info(request);

                        String response = handle(request);

                        appLogger.info("Poslano: --->");
                        appLogger.info(response);
                        appLogger.info("\n\n");
                        out.println(response);
                        // A fresh buffer for each block keeps text from the previous block out of
                        // the next request.
                        sb = new StringBuilder();
                    }
                }
            }
            socket.close();
            appLogger.info("------------- Connection closed");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A JAXB context is built for the object's runtime class on every call. With JAXB_FRAGMENT
     * false, the output starts with an XML declaration. On failure the empty string is returned,
     * so the client receives an empty line.
     */
    String convertToXml(Object response) {
        StringWriter parsed = new StringWriter();
        try {
            JAXBContext context = JAXBContext.newInstance(response.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
            marshaller.marshal(response, parsed);
            return parsed.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
            return "";
        }
    }

    GatWriter convertFromXml(String xml) {
        StringReader reader = new StringReader(xml);
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            // DTD support and external entities are switched off, so such declarations in a
            // request are not processed. A failure returns null, which handle turns into an empty
            // reply.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            return JAXBContext.newInstance(GatWriter.class).createUnmarshaller()
                    .unmarshal(factory.createXMLStreamReader(reader), GatWriter.class).getValue();
        } catch (JAXBException | XMLStreamException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each handler is constructed around the next one, from CardNumberHandler on the outside to
     * NoHandlerFound at the innermost end. A new chain is built for every connection, so handler
     * state is not shared between clients.
     */
    private AbstractGartnerHandler buildHandler() {
        return new CardNumberHandler(new CardDataHandler(
                        new BeepHandler(
                                new CardStatusHandler(
                                        new ClearCardHandler(
                                                new ClearDebtHandler(
                                                        new ClearExcessListHandler(
                                                                new SetDebtHandler(
                                                                        new DebtHandler(
                                                                                new DecreaseDebtHandler(
                                                                                        new IncreaseDebtHandler(
                                                                                                new ExcessListHandler(
                                                                                                        new SetCardDataHandler(
                                                                                                                new WriteCardHandler(
                                                                                                                        new CheckStationarityHandler(
                                                                                                                                new LockerNumberHandler(
                                                                                                                                        new ClearLockerNumber(
                                                                                                                                                new NoHandlerFound()
                                                                                                                                        )))
                                                                                                        ))))))))))))));
    }

    /**
     * An unparsable request yields the empty string. Otherwise the response is stored into the
     * same GatWriter that was parsed, and the reply is that whole object marshalled back to XML.
     */
    private String handle(String request) {
        GartnerResponse gartnerResponse;
        GatWriter gatWriter = convertFromXml(request);
        if (null == gatWriter) {
            return "";
        }
        gartnerResponse = handler.handleRequest(gatWriter.getGartnerRequest());
        gatWriter.setGartnerResponse(gartnerResponse);
        return convertToXml(gatWriter);
    }
}
