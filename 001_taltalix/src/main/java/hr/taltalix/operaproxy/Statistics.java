/*
 * Keeps in-memory counters for request traffic: requests per type, responses posted, connected
 * clients, per-error-code counts with their last update time, a running average of communication
 * time, and the last client. Every method is synchronized on the instance, so updates from several
 * threads don't interleave and the renderers read one consistent snapshot. toXml builds a fixed
 * STATS document, while toHtml fills %NAME% placeholders in a template the caller supplies.
 */
package hr.taltalix.operaproxy;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Statistics {

	/**
	 * One entry of errorCodes: how often a code was counted and when it was last counted.
	 */
	private class ErrorStats {
		Long count;
		Date updated;
	}

	private Long connectedClients = 0L;

	private Long unknownRequest = 0L;
	private Long postRequest = 0L;
	private Long inquiryRequest = 0L;
	private Long linkStartRequest = 0L;

	private Long posted = 0L;

	private HashMap<String, ErrorStats> errorCodes = new HashMap<>();

	private Long lastCommElapsed = 0L;
	/**
	 * Holds a running sum of elapsed times rather than an average, while averageCommCount counts
	 * the samples in it; getAverageCommElapsed divides the two.
	 */
	private Long averageCommElapsed = 0L;
	private Long averageCommCount = 0L;

	private String lastClient = "";
	private Date lastClientTime = new Date();
	private String isConnected = "Veza u prekidu";

	/**
	 * Clears the request counters, the averages and the error table; connectedClients,
	 * lastCommElapsed, the last client and the connection text keep their values.
	 */
	public synchronized void reset() {
		unknownRequest = 0L;
		postRequest = 0L;
		posted = 0L;
		inquiryRequest = 0L;
		linkStartRequest = 0L;
		averageCommElapsed = 0L;
		averageCommCount = 0L;
		errorCodes.clear();
	}

	public synchronized void setIsConnected(boolean bConnected) {
		if (bConnected) {
			this.isConnected = "Veza je uspostavljena";
		} else {
			this.isConnected = "Veza u prekidu";
		}
	}

	public synchronized void incUnknownRequestCount() {
		this.unknownRequest++;
	}

	public synchronized void incPostRequestCount() {
		this.postRequest++;
	}

	public synchronized void incPostedCount() {
		this.posted++;
	}

	public synchronized void incConnectedClients() {
		this.connectedClients++;
	}

	public synchronized void decConnectedClients() {
		this.connectedClients--;
	}

	public synchronized void incInquiryRequestCount() {
		this.inquiryRequest++;
	}

	public synchronized void incLinkStartRequestCount() {
		this.linkStartRequest++;
	}

	/**
	 * The first call for a code creates an entry with count 1, and each later call adds 1 and
	 * moves updated to now, so two calls for "I99" leave a count of 2.
	 */
	public synchronized void incErrorCode(String errorCode) {
		long count = 0;
		ErrorStats err = null;

		if (this.errorCodes.containsKey(errorCode)) {
			err = this.errorCodes.get(errorCode);
			count = err.count;
		}

		count++;
		if (err == null) {
			err = new ErrorStats();
		}

		err.count = count;
		err.updated = new Date();

		this.errorCodes.put(errorCode, err);
	}

	/**
	 * Adds elapsed to the sum until the count passes 1000; then the sum plus this sample is
	 * divided by 1001 and kept as a single sample with count 1. With 10 ms each time: after 1000
	 * calls the sum is 10000, the next call gives (10000+10)/1001 = 10 with count 1, and one more
	 * leaves sum 20, count 2 and average 10.
	 */
	public synchronized void setAverageCommElapsed(long elapsed) {
		lastCommElapsed = elapsed;
		this.averageCommCount++;
		if (this.averageCommCount > 1000) {
			this.averageCommElapsed = (this.averageCommElapsed + elapsed)
					/ this.averageCommCount;
			this.averageCommCount = 1L;
		}

		else {
			this.averageCommElapsed = this.averageCommElapsed + elapsed;
		}
	}

	public synchronized void setLastClient(InetSocketAddress client) {
		lastClient = client.getAddress().toString();
		lastClientTime = new Date();
	}

	public synchronized Long getUnknownRequestCount() {
		return this.unknownRequest;
	}

	public synchronized Long getPostRequestCount() {
		return this.postRequest;
	}

	public synchronized Long getPostedCount() {
		return this.posted;
	}

	public synchronized Long getConnectedClients() {
		return this.connectedClients;
	}

	public synchronized Long getInquiryRequestCount() {
		return this.inquiryRequest;
	}

	public synchronized Long getLinkStartRequestCount() {
		return this.linkStartRequest;
	}

	public synchronized String getIsConnected() {
		return this.isConnected;
	}

	/**
	 * Returns a new map so callers can iterate it outside the lock, but the ErrorStats values are
	 * the same objects that incErrorCode keeps updating.
	 */
	public synchronized HashMap<String, ErrorStats> getErrorCodeCount() {
		return new HashMap<String, ErrorStats>(errorCodes);
	}

	public synchronized Long getAverageCommElapsed() {
		// za prvih 1000 poziva nam je potrebno izracunati prosjecno vrijeme
		// nakon toga se prosjecno vrijeme izracunava prosjecno punog i novog
		// prosjecnog
		if (this.averageCommCount > 0L) {
			// Integer division truncates: a sum of 25 over 2 samples gives 12. With no samples
			// since start or reset, 0 is returned.
			return this.averageCommElapsed / this.averageCommCount;
		}

		return this.averageCommElapsed;
	}

	public synchronized Long getLastCommElapsed() {
		return this.lastCommElapsed;
	}

	public synchronized String getLastClient() {
		return this.lastClient;
	}

	public synchronized Date getLastClientDate() {
		return this.lastClientTime;
	}

	@Override
	public synchronized String toString() {
		return "";
	}

	/**
	 * Builds the STATS document by string concatenation: the counters and timings come first, then
	 * the last client data and connection state, with ERROR_TABLE last. Error items follow HashMap
	 * order, which is not defined, and their ERROR_UPDATED uses Date.toString, while
	 * LAST_CLIENT_TIME uses dd.MM.yyyy HH:mm:ss.
	 */
	public synchronized String toXml() {
		String newXml = "<STATS>";

		// error table
		String errorTable = "<ERROR_TABLE>";
		Iterator<?> it = errorCodes.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, ErrorStats> pairs = (Map.Entry<String, ErrorStats>) it
					.next();
			ErrorStats err = pairs.getValue();

			errorTable += "<ERROR_ITEM><ERROR_ID>" + pairs.getKey()
					+ "</ERROR_ID>" + "<ERROR_COUNT>" + err.count
					+ "</ERROR_COUNT>" + "<ERROR_UPDATED>"
					+ err.updated.toString() + "</ERROR_UPDATED></ERROR_ITEM>";
		}
		errorTable += "</ERROR_TABLE>";

		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		String clientTime = formatter.format(lastClientTime);

		newXml += "<POST_REQUEST_COUNT>" + postRequest.toString()
				+ "</POST_REQUEST_COUNT>";
		newXml += "<POSTED_RESPONSE_COUNT>" + posted.toString()
				+ "</POSTED_RESPONSE_COUNT>";
		newXml += "<INQUIRY_REQUEST_COUNT>" + inquiryRequest.toString()
				+ "</INQUIRY_REQUEST_COUNT>";
		newXml += "<LINKSTART_REQUEST_COUNT>" + linkStartRequest.toString()
				+ "</LINKSTART_REQUEST_COUNT>";
		newXml += "<UNKNOWN_REQUEST_COUNT>" + unknownRequest.toString()
				+ "</UNKNOWN_REQUEST_COUNT>";
		newXml += "<AVERAGE_COMM_ELAPSED>"
				+ this.getAverageCommElapsed().toString()
				+ "</AVERAGE_COMM_ELAPSED>";
		newXml += "<LAST_COMM_ELAPSED>" + lastCommElapsed.toString()
				+ "</LAST_COMM_ELAPSED>";

		newXml += "<LAST_CLIENT>" + lastClient + "</LAST_CLIENT>";
		newXml += "<LAST_CLIENT_TIME>" + clientTime + "</LAST_CLIENT_TIME>";
		newXml += "<LAST_COMM_ELAPSED>" + lastCommElapsed.toString()
				+ "</LAST_COMM_ELAPSED>";

		newXml += "<CONNECTED_CLIENTS>" + connectedClients.toString()
				+ "</CONNECTED_CLIENTS>";
		newXml += "<IS_CONNECTED>" + isConnected + "</IS_CONNECTED>";

		newXml += errorTable;

		newXml += "</STATS>";

		return newXml;
	}

	/**
	 * Returns the template with each %NAME% token replaced by its value, and %ERROR_TABLE% by one
	 * <tr> per error code holding code, count and last-update cells. Tokens absent from the
	 * template have no effect, and unknown tokens stay as they are.
	 */
	public synchronized String toHtml(String html) {

		String newHtml = null;
		String errorTable = "";
		Iterator<?> it = errorCodes.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, ErrorStats> pairs = (Map.Entry<String, ErrorStats>) it
					.next();

			ErrorStats err = pairs.getValue();

			errorTable += "<tr>" + "<td>" + pairs.getKey() + "</td>" + "<td>"
					+ err.count.toString() + "</td>" + "<td>"
					+ err.updated.toString() + "</td>" + "</tr>";
		}

		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		String clientTime = formatter.format(lastClientTime);

		newHtml = html.replace("%POST_REQUEST_COUNT%", postRequest.toString());
		newHtml = newHtml.replace("%POSTED_RESPONSE_COUNT%",
				posted.toString());
		newHtml = newHtml.replace("%INQUIRY_REQUEST_COUNT%",
				inquiryRequest.toString());
		newHtml = newHtml.replace("%LINKSTART_REQUEST_COUNT%",
				linkStartRequest.toString());
		newHtml = newHtml.replace("%UNKNOWN_REQUEST_COUNT%",
				unknownRequest.toString());
		newHtml = newHtml.replace("%AVERAGE_COMM_ELAPSED%",
				this.getAverageCommElapsed().toString());
		newHtml = newHtml.replace("%LAST_COMM_ELAPSED%",
				lastCommElapsed.toString());

		// %LAST_CLIENT% cannot match inside %LAST_CLIENT_TIME% because its closing % must follow
		// directly, so these two replacements work in either order.
		newHtml = newHtml.replace("%LAST_CLIENT%", lastClient);
		newHtml = newHtml.replace("%LAST_CLIENT_TIME%", clientTime);
		newHtml = newHtml.replace("%LAST_COMM_ELAPSED%",
				lastCommElapsed.toString());

		newHtml = newHtml.replace("%CONNECTED_CLIENTS%",
				connectedClients.toString());
		newHtml = newHtml.replace("%IS_CONNECTED%", isConnected);

		newHtml = newHtml.replace("%ERROR_TABLE%", errorTable);

		return newHtml;
	}

}
