/*
 * Error-code exception the factories throw when reading the XML input fails with an IOException.
 */
package hr.taltalix.operaproxy.xml;

public class XmlRecordIOException extends XmlRecordException
{
	public XmlRecordIOException( String sifra, String string, Throwable cause)
	{
		super(sifra, string, cause);
	}

	public XmlRecordIOException( String sifra, String string)
	{
		super(sifra, string);
	}
};
