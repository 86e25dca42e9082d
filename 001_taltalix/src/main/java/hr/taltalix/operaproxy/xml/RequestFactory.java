package hr.taltalix.operaproxy.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RequestFactory {
	/** Uklanja XML prolog s pocetka poruke
	 * @param inputString
	 * @return
	 */
	private static String removeProlog(String inputString){
		int msgOff=inputString.indexOf("?>");
		
		if(msgOff>0){
			return inputString.substring(msgOff+2);
		}
		return inputString;
		
	}
	
	/**
	 * Same parsing and type selection as createRequest.
	 */
	public static Request createMockRequest(String inputString) throws XmlRecordParseException, XmlRecordIOException,XmlRecordUnknowException
	{
		// initialize
		String message=removeProlog(inputString);
		Request request = null;
		Document doc = null;
		
		// Use newInstance() factory method to get a parser factory, and set it 
		// up so that it can be configured for namespace support.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Entity and DTD features below are switched off, so parsing never loads outside content.
		dbf.setNamespaceAware(true);

		// Get a non-validating parser.
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// The prolog is gone, so the bytes are always read as UTF-8 regardless of any encoding
			// it declared.
			InputStream is = new ByteArrayInputStream(message.getBytes("UTF-8"));
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Every parse, I/O or configuration failure is rethrown with code I99, carrying the
			// message and cause of the caught exception.
			doc = db.parse(is);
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

		// determine request type
		if (doc.getElementsByTagName("PostInquiry").item(0) != null) {
			// The first matching element name wins, searched anywhere in the document. No match
			// throws XmlRecordUnknowException with I99.
			request = new PostInquiryRequest();
		} else if (doc.getElementsByTagName("PostRequest").item(0) != null) {
			request = new PostRequest();
		} else if (doc.getElementsByTagName("LinkStart").item(0) != null) {
			request = new LinkStartRequest();
		} else if (doc.getElementsByTagName("LinkDescription").item(0) != null) {
			request = new LinkDescriptionRequest();
		} else {
			throw new XmlRecordUnknowException("I99", "Nepoznati zahtjev");
		}
		// The request reads all its attributes from this document, so it must be set before
		// returning.
		request.setDocument(doc);
		return request;		
	}	

	/**
	 * Strips the prolog, parses with namespace support, then picks the request class by the
	 * element order below.
	 */
	public static Request createRequest(String inputString) throws XmlRecordParseException, XmlRecordIOException,XmlRecordUnknowException
	{
		// initialize
		String message=removeProlog(inputString);
		Request request = null;
		Document doc = null;
		
		// Use newInstance() factory method to get a parser factory, and set it 
		// up so that it can be configured for namespace support.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);

		// Get a non-validating parser.
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			InputStream is = new ByteArrayInputStream(message.getBytes("UTF-8"));
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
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

		// determine request type
		if (doc.getElementsByTagName("PostInquiry").item(0) != null) {
			request = new PostInquiryRequest();
		} else if (doc.getElementsByTagName("PostRequest").item(0) != null) {
			request = new PostRequest();
		} else if (doc.getElementsByTagName("LinkStart").item(0) != null) {
			request = new LinkStartRequest();
		} else if (doc.getElementsByTagName("LinkDescription").item(0) != null) {
			request = new LinkDescriptionRequest();
		} else {
			throw new XmlRecordUnknowException("I99", "Nepoznati zahtjev");
		}
		request.setDocument(doc);
		return request;		
	}
	
};
