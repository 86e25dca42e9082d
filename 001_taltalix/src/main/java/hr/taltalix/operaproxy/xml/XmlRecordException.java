/*
 * Checked exception that carries a short error code next to its message; the factories use "I99".
 * Each constructor form, with or without a cause, stores the code. getXmlError builds a new,
 * empty, namespace-aware DOM document and returns null if the parser cannot be configured.
 */
package hr.taltalix.operaproxy.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XmlRecordException extends Exception
{
	private static final long serialVersionUID = 5917995271278450750L;
	
	private String sifraGreske = null;
	
	public Document getXmlError()
	{
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try
		{
			doc = dbf.newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			// Callers of getXmlError must handle a null document.
			doc = null;
		}
		return doc;
	}

	public XmlRecordException( String sifra, String string, Throwable cause)
	{
		super(string, cause);
		sifraGreske = sifra;
	}

	public XmlRecordException( String sifra, String string)
	{
		super(string);
		sifraGreske = sifra;
	}

	/**
	 * @return Returns the sifraGreske.
	 */
	public String getErrorCode()
	{
		return sifraGreske;
	}
};
