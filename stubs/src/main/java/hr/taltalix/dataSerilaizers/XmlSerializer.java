// Stands in for the POS host.
package hr.taltalix.dataSerilaizers;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * JAXB to and from text. The output is indented and has no XML declaration, so the root's start
 * and end tags stand on lines of their own.
 */
public class XmlSerializer {

    public String serializeToString(Object object, Class<?> type) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(type).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object deserializeFromString(String xml, Class<?> type) {
        try {
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }
}
