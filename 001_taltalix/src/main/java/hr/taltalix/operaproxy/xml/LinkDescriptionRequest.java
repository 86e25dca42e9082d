/*
 * Request bound to a LinkDescription element. prepareRequest stamps the first such element with
 * the current date as ddMMyy, the time as HHmmss and VerNum 1.0. Its ID is the fixed string
 * LinkAlive, and provideResponse returns null.
 */
package hr.taltalix.operaproxy.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class LinkDescriptionRequest extends Request {
	@Override
	public void prepareRequest() {
		// One Date instance feeds both formats, so the date and time attributes describe the same
		// instant.
		Date currentTime = new Date();

		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		String date = df.format(currentTime);

		df = new SimpleDateFormat("HHmmss");
		String time = df.format(currentTime);

		Element zaglavlje = (Element) this.getDocument()
				.getElementsByTagName("LinkDescription").item(0);
		zaglavlje.setAttribute("Date", date);
		zaglavlje.setAttribute("Time", time);
		zaglavlje.setAttribute("VerNum", "1.0");
	}

	@Override
	public String toString() {
		return this.getString();
	}

	@Override
	public String getRequestType() {
		return "LinkDescription";
	}

	@Override
	public String getRequestID() {
		return "LinkAlive";
	}

	@Override
	public Response provideResponse() throws Exception {
	    return null;
	}

}
