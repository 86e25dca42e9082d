/*
 * Base for parsed responses. Attributes are read and written on the first element whose tag equals
 * getResponseType. The error state comes from that element's AnswerStatus attribute, and the error
 * text from ResponseText.
 */
package hr.taltalix.operaproxy.xml;

import org.w3c.dom.Element;

public abstract class Response extends XmlRecord {
	public String getErrorCode() {
		String sifraGreske = this.getAttribute("AnswerStatus");
		// A null becomes an empty string, so callers can compare the result without a null check.
		if (sifraGreske == null)
			return "";
		return sifraGreske;
	}

	public String getErrorString() {
		String porukaGreske = this.getAttribute("ResponseText");
		if (porukaGreske == null)
			return "";
		return porukaGreske;
	}

	public boolean hasError() {
		// With no document set, the response reports no error instead of failing on the element
		// lookup.
		if (this.getDocument() == null)
			return false;
		// Any status other than OK, compared ignoring case, counts as an error; this includes an
		// empty or absent status.
		return !this.getErrorCode().equalsIgnoreCase("OK");
	}

	public String getAttribute(String attribute) {
		// If the document has no element of this type, item(0) is null and the next line throws
		// NullPointerException.
		Element zaglavlje = (Element) this.getDocument()
				.getElementsByTagName(this.getResponseType()).item(0);
		return zaglavlje.getAttribute(attribute);
	}

	public void setAttribute(String attribute, String value) {
		Element zaglavlje = (Element) this.getDocument()
				.getElementsByTagName(this.getResponseType()).item(0);
		zaglavlje.setAttribute(attribute, value);
	}

	/** ispisuj odgovor kao string
	 *
	 */
	
	@Override
	public abstract String toString();
	
	/** vraca ID tog odgovora
	 * @return
	 */
	public abstract String getResponseID();
	
	/** vraca tip tog odgovora
	 * @return
	 */
	public abstract String getResponseType();
}
