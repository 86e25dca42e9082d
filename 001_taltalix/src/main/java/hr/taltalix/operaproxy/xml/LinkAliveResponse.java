/*
 * Response bound to a LinkAlive element; both its ID and its type are the fixed string LinkAlive.
 */
package hr.taltalix.operaproxy.xml;

public class LinkAliveResponse extends Response {

	
	@Override
	public String toString() {
		return  null;
	}
	@Override
	public String getResponseID() {
		return "LinkAlive";
	}
	@Override
	public String getResponseType() {
		return "LinkAlive";
	}

}
