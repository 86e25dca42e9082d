/*
 * Parses response XML, from a stream or a string, into a DOM document and picks the Response
 * subclass by element name, checked in the order PostList, PostAnswer, LinkAlive. Both overloads
 * build a namespace-unaware parser with external entities and external DTD loading turned off.
 * Parse, I/O and configuration failures are rethrown as XmlRecord exceptions with code I99. A
 * document with none of the three names throws XmlRecordUnknowException. The overloads differ only
 * in where the bytes come from.
 */
package hr.taltalix.operaproxy.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ResponseFactory {

	public static Response createResponse(InputStream is)
			throws XmlRecordException, Exception {
		// initialize
		Response response = null;
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getElementsByTagName matches tag names exactly as they are
		// written in the message.
		dbf.setNamespaceAware(false);

		// Get a non-validating parser.
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature throws ParserConfigurationException when the parser does not support a
			// feature; the catch below reports that as a parse error.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			doc = dbf.newDocumentBuilder().parse(is);
		} catch (SAXException e) {
			// input could not be parsed
			throw new XmlRecordParseException("I99", e.getMessage(), e.getCause());
		} catch (IOException e) {
			// an I/O error occurs on this input
			throw new XmlRecordIOException("I99", e.getMessage(), e.getCause());
		} catch (ParserConfigurationException e) {
			// the builder could not be configured
			throw new XmlRecordParseException("I99", e.getMessage(), e.getCause());
		} 

		// The search covers the whole document, not only the root. A message holding both PostList
		// and PostAnswer elements therefore becomes a PostListResponse, because PostList is tested
		// first.
		if (doc.getElementsByTagName("PostList").item(0) != null) {
			response = new PostListResponse();
		} else if (doc.getElementsByTagName("PostAnswer").item(0) != null) {
			response = new PostAnswerResponse();
		} else if (doc.getElementsByTagName("LinkAlive").item(0) != null) {
			response = new LinkAliveResponse();
		} else {
			throw new XmlRecordUnknowException("I99", "Primljen je nepoznati odgovor");
		}
		// The chosen subclass later reads its attributes from the first element of its own type in
		// this document.
		response.setDocument(doc);

		return response;
	}

	public static Response createResponse(String xmlMessage)
			throws XmlRecordException, Exception {
		// initialize
		Response response = null;
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		dbf.setNamespaceAware(false);

		// Get a non-validating parser.
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// The string is encoded as UTF-8 bytes before parsing.
			InputStream is = new ByteArrayInputStream(xmlMessage.getBytes("UTF-8"));
			doc = dbf.newDocumentBuilder().parse(is);
		} catch (SAXException e) {
			// input could not be parsed
			throw new XmlRecordParseException("I99", e.getMessage(), e.getCause());
		} catch (IOException e) {
			// an I/O error occurs on this input
			throw new XmlRecordIOException("I99", e.getMessage(), e.getCause());
		} catch (ParserConfigurationException e) {
			// the builder could not be configured
			throw new XmlRecordParseException("I99", e.getMessage(), e.getCause());
		} 

		// The same precedence applies as in the stream overload: PostList, then PostAnswer, then
		// LinkAlive.
		if (doc.getElementsByTagName("PostList").item(0) != null) {
			response = new PostListResponse();
		} else if (doc.getElementsByTagName("PostAnswer").item(0) != null) {
			response = new PostAnswerResponse();
		} else if (doc.getElementsByTagName("LinkAlive").item(0) != null) {
			response = new LinkAliveResponse();
		} else {
			throw new XmlRecordUnknowException("I99", "Primljen je nepoznati odgovor");
		}
		response.setDocument(doc);

		return response;
	}
};
