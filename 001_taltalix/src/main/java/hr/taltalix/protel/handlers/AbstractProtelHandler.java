/*
 * Shared base for the request handlers: it parses an XML request body into a ProtelRequest and
 * turns guest lookups into responses. A caller first calls createRequest with the raw body, then
 * handle, which forwards to the subclass's handleRequest. Each handler instance builds its own
 * DbEmulator, which the subclasses query. prepareResponse wraps a non-empty guest list in a
 * ProtelRezervacija and throws ProtelNoDataFoundException for an empty one.
 */
package hr.taltalix.protel.handlers;

import com.sun.net.httpserver.Headers;

import hr.taltalix.protel.dbEmulator.DbEmulator;
import hr.taltalix.protel.domain.ProtelGuest;
import hr.taltalix.protel.domain.ProtelResponse;
import hr.taltalix.protel.domain.ProtelRezervacija;
import hr.taltalix.protel.exception.ProtelNoDataFoundException;

import java.io.StringReader;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public abstract class AbstractProtelHandler {

    protected DbEmulator dbEmulator = new DbEmulator();

    public ProtelRequest createRequest(String request){
        return convertFromXml(request);
    }

    protected ProtelResponse prepareResponse(List<ProtelGuest> protelGuestList) throws ProtelNoDataFoundException {
        // An empty result becomes a checked exception, which SocketInputProtocol turns into an
        // error response instead of an empty reservation.
        if (protelGuestList.isEmpty()) {
            throw new ProtelNoDataFoundException("Gost nije pronađen");
        }
        ProtelRezervacija rezervacija = new ProtelRezervacija();
        rezervacija.setLista(protelGuestList);
        return rezervacija;
    }

    ProtelRequest convertFromXml(String xml) {
        StringReader reader = new StringReader(xml);
        try {
            // DTDs and external entities are disabled for incoming requests
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xmlReader = factory.createXMLStreamReader(reader);
            // Unmarshalling with a declared type binds the root element to ProtelRequest, and
            // getValue unwraps the resulting JAXBElement.
            return JAXBContext.newInstance(ProtelRequest.class).createUnmarshaller()
                    .unmarshal(xmlReader, ProtelRequest.class).getValue();
        } catch (JAXBException | XMLStreamException e) {
            // Wrapping in the unchecked DataBindingException lets createRequest declare no checked
            // exceptions.
            throw new DataBindingException(e);
        }
    }

    public ProtelResponse handle(Headers headers, ProtelRequest requestBody) throws ProtelNoDataFoundException {
        return handleRequest(headers, requestBody);
    }

    abstract ProtelResponse handleRequest(Headers headers, ProtelRequest requestBody) throws ProtelNoDataFoundException;
}
