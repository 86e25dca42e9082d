/*
 * Response bound to a PostAnswer element. setError writes AnswerStatus and ResponseText, which
 * Response reads back through getErrorCode and hasError. setDate stamps the current date as ddMMyy
 * and the time as HHmmss. The ID joins the WorkstationId and SequenceNumber attributes with a
 * slash.
 */
package hr.taltalix.operaproxy.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class PostAnswerResponse extends Response {

	@Override
	public String toString() {
		return  this.getString();
	}
	
	
	/**
	 * Passing "OK" (in any letter case) as error makes hasError return false.
	 */
	public void setError(String error,String message){
		Element zaglavlje = (Element) this.getDocument()
				 .getElementsByTagName("PostAnswer").item(0);
		 zaglavlje.setAttribute("AnswerStatus", error);
		 zaglavlje.setAttribute("ResponseText", message);
		 
		
	}
	
	public void setDate(){
		 Date currentTime = new Date();
		    
		    SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		    String date=df.format(currentTime);
		    
		    df = new SimpleDateFormat("HHmmss");
		    String time=df.format(currentTime);
		 Element zaglavlje = (Element) this.getDocument()
				 .getElementsByTagName("PostAnswer").item(0);
		 zaglavlje.setAttribute("Date", date);
		 zaglavlje.setAttribute("Time", time);
		
	}
	
	@Override
	public String getResponseID() {
		// Example: WorkstationId W1 and SequenceNumber 17 give "W1/17". With both attributes
		// absent, DOM returns empty strings, giving "/".
		return this.getAttribute("WorkstationId")+"/"+this.getAttribute("SequenceNumber");
	}

	@Override
	public String getResponseType() {
		return "PostAnswer";
	}

}
