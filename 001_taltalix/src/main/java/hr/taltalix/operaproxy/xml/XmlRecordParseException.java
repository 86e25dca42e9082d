/*
 * Error-code exception the factories throw when XML cannot be parsed or the parser cannot be
 * configured.
 */
package hr.taltalix.operaproxy.xml;

public class XmlRecordParseException extends XmlRecordException
{
	public XmlRecordParseException( String sifra, String string, Throwable cause)
	{
		super(sifra, string, cause);
	}

	public XmlRecordParseException( String sifra, String string)
	{
		super(sifra, string);
	}
};
