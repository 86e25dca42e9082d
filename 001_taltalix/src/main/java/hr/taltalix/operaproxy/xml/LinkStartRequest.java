/*
 * Request bound to a LinkStart element. prepareRequest stamps the first such element with the
 * current Date (ddMMyy) and Time (HHmmss). provideResponse answers with a PostAnswer carrying
 * status OK and a fresh timestamp.
 */
package hr.taltalix.operaproxy.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class LinkStartRequest extends Request {
	@Override
	public void prepareRequest() {
		Date currentTime = new Date();

		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		String date = df.format(currentTime);

		df = new SimpleDateFormat("HHmmss");
		String time = df.format(currentTime);

		Element zaglavlje = (Element) this.getDocument()
				.getElementsByTagName("LinkStart").item(0);
		zaglavlje.setAttribute("Date", date);
		zaglavlje.setAttribute("Time", time);
	}

	@Override
	public String toString() {
		return this.getString();
	}

	@Override
	public String getRequestType() {
		return "LinkStart";
	}

	@Override
	public String getRequestID() {
		return "LinkAlive";
	}

	@Override
	public Response provideResponse() throws Exception {
		PostAnswerResponse response=null;
		 // Parsing a bare PostAnswer element makes ResponseFactory choose PostAnswerResponse, so
		 // the cast holds.
		 response=(PostAnswerResponse)ResponseFactory.createResponse("<PostAnswer/>");    
		 response.setError("OK", "");
		 // setDate below then overwrites both attributes with the current date and time.
		 response.setAttribute("Date", "");
		 response.setAttribute("Time", "");
		 response.setDate();
		    return response;
	}

}
