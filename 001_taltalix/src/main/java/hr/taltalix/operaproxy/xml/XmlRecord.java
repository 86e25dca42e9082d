package hr.taltalix.operaproxy.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Holds the parsed DOM document of a request or a response.
 */
public abstract class XmlRecord {

	private Document document;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	/** Dokument kao XML tekst, bez XML prologa
	 * @return
	 */
	public String getString() {
		return write(true);
	}

	/** Cijeli dokument kao XML tekst, s prologom
	 * @return
	 */
	public String getFullString() {
		return write(false);
	}

	private String write(boolean omitProlog) {
		StringWriter writer = new StringWriter();
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitProlog ? "yes" : "no");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (TransformerException e) {
			return "";
		}
		return writer.toString();
	}
}
