/*
 * Error-code exception the factories throw when a parsed document contains none of the element
 * names they recognize.
 */
package hr.taltalix.operaproxy.xml;

public class XmlRecordUnknowException extends XmlRecordException
{
	public XmlRecordUnknowException( String sifra, String string, Throwable cause)
	{
		super(sifra, string, cause);
	}

	public XmlRecordUnknowException( String sifra, String string)
	{
		super(sifra, string);
	}
};
