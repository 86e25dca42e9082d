/*
 * Response bound to a PostList element, identified by its WorkstationId and SequenceNumber
 * attributes joined by a slash.
 */
package hr.taltalix.operaproxy.xml;

public class PostListResponse extends Response {

	@Override
	public String toString() {
		return  null;
	}
	@Override
	public String getResponseID() {
		return this.getAttribute("WorkstationId")+"/"+this.getAttribute("SequenceNumber");
	}
	@Override
	public String getResponseType() {
		return "PostList";
	}

}
