/*
 * Serves the proxy's HTTP endpoint. Each POST body is read as text in the charset the client
 * declares, parsed into a request and passed to a handler picked by its request type; the
 * handler's result is turned back into XML and sent with status 200. An XmlRecordException, or a
 * request no handler answers, becomes a PostAnswer error message instead, and every other method
 * gets 404. The client address is kept per thread so that the FINE log of each pretty-printed
 * request and response names the client.
 */
package hr.taltalix.operaproxy;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import hr.taltalix.operaproxy.domain.OperaResponse;
import hr.taltalix.operaproxy.hendlers.AbstractOperaHandler;
import hr.taltalix.operaproxy.hendlers.PingRequestHandler;
import hr.taltalix.operaproxy.hendlers.PostInquiryHandler;
import hr.taltalix.operaproxy.hendlers.PostRequestHandler;
import hr.taltalix.operaproxy.xml.PostAnswerResponse;
import hr.taltalix.operaproxy.xml.Request;
import hr.taltalix.operaproxy.xml.RequestFactory;
import hr.taltalix.operaproxy.xml.ResponseFactory;
import hr.taltalix.operaproxy.xml.XmlRecordException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

class RequestHandler implements HttpHandler {

	private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

	/**
	 * Per thread because one handler instance serves exchanges on several pool threads at once;
	 * handle sets it before any logging, so each log line names the client of the exchange that
	 * thread is serving.
	 */
	private final ThreadLocal<String> clientName = ThreadLocal.withInitial(() -> "");

	@Override
	public void handle(HttpExchange t) {
		clientName.set(t.getRemoteAddress().getAddress().getHostAddress()
				+ ":"
				+ t.getRemoteAddress().getPort());
		appLogger.fine("Connected: " + clientName.get());
		try {
			// Method names match case-insensitively. Any method other than POST gets a 404
			// and no body is written.
			if (t.getRequestMethod().compareToIgnoreCase("POST") == 0) {
				handlePost(t);
			} else if (t.getRequestMethod().compareToIgnoreCase("GET") == 0) {
				handleGet(t);
			} else
				t.sendResponseHeaders(404, 0);
		} catch (IOException e) {
			appLogger.log(Level.WARNING, "Greška u komunikaciji: " + clientName.get(), e);
		}

		// Reached both after a reply and after a logged IOException, so the exchange is closed in
		// either case.
		t.close();
		appLogger.fine("Disconnected: " + clientName.get());
	}

	private void handlePost(HttpExchange t) throws IOException {

		// ovo je web servis koji vraca OPERA response
		String encoding = "UTF-8";
		String answer = "";
		String requestString = "";

		Request request = null;

		try {
			Headers reqHeaders = t.getRequestHeaders();

			String contentType = reqHeaders.getFirst("Content-Type");
			// The encoding stays UTF-8 unless Content-Type carries a charset. The value is
			// text after the "=" that follows "charset", up to the next ";", trimmed and unquoted. For
			// example, "text/xml; charset=ISO-8859-2" gives "ISO-8859-2".
			if (contentType != null) { // pronadimo charset
				int charsetOff = contentType.indexOf("charset");
				if (charsetOff >= 0) {
					charsetOff = contentType.indexOf("=", charsetOff + 7);
					if (charsetOff >= 0) {
						encoding = contentType.substring(charsetOff + 1)
								.split(";")[0].trim().replace("\"", "");
					}
				}
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					t.getRequestBody(), Charset.forName(encoding)));

			String line;
			StringBuilder sb = new StringBuilder();
			// readLine drops line terminators and the lines are joined directly, so a body
			// "<a>\n<b/>\n</a>" becomes "<a><b/></a>".
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			requestString = sb.toString();

			// stvaramo request i prosljedujemo na obradu
			request = RequestFactory.createRequest(requestString);
			request.prepareRequest();

			//uzimamo handler ovisno o zapisu
			AbstractOperaHandler handler = null;
			// Request types match case-insensitively; any other type leaves handler null and ends
			// in the I99 answer below.
			if (request.getRequestType().equalsIgnoreCase("PostInquiry")) {
			     handler = new PostInquiryHandler();
			} else if (request.getRequestType().equalsIgnoreCase("LinkStart")) {
				handler = new PingRequestHandler();
			} else if ((request.getRequestType()
					.equalsIgnoreCase("PostRequest"))) {
				handler = new PostRequestHandler();
			}

			OperaResponse operaResponse = handler != null ? handler.handle(request) : null;

			// A null response, or a request type without a handler, is answered with error code I99.
			if (operaResponse != null) {
				answer = handler.convertToXml(operaResponse);
			} else {
				answer = createAnswer("I99", null, request);
			}
		} catch (XmlRecordException e) {
			// request stays null when RequestFactory itself threw, and writeCommChain then logs
			// only the answer.
			answer = createAnswer(e.getErrorCode(), e, request);
		}

		this.writeCommChain(request != null ? request.toString() : null, answer);
		// The reply is always UTF-8 whatever charset the request used, and the length header
		// counts bytes, not characters: "č" is one char but two bytes.
		byte[] bAnswer = answer.getBytes(StandardCharsets.UTF_8);
		t.sendResponseHeaders(200, bAnswer.length);
		OutputStream os = t.getResponseBody();
		os.write(bAnswer);
		os.close();
	}

	private void handleGet(HttpExchange t) throws IOException {
		// ne prihvacamo GET
		t.sendResponseHeaders(404, 0);
	}

	/**
	 * Fills a blank PostAnswer with the current date, the given error code and the exception's
	 * message, or an empty message when exception is null; request is not read. If the template
	 * cannot be built, the reply body is empty.
	 */
	private String createAnswer(String sifraGreske, Exception exception,
			Request request) {

		PostAnswerResponse response = null;
		try {
			response = (PostAnswerResponse) ResponseFactory
					.createResponse("<PostAnswer/>");
		} catch (Exception e) {
			return "";
		}

		response.setDate();
		response.setError(sifraGreske, exception != null ? exception.getMessage() : "");
		return response.getFullString();
	}

	private void writeCommChain(String request, String response) {

		if (request != null) {
			this.appLogger.fine(" " + clientName.get() + " - REQUEST:\r\n"
					+ "--------------------------\r\n" + this.prettyPrintXml(request)
					+ "\r\n--------------------------\r\n");
		}
		if (response != null) {
			this.appLogger.fine(" " + clientName.get() + " - RESPONSE:\r\n"
					+ "--------------------------\r\n" + this.prettyPrintXml(response)
					+ "\r\n--------------------------\r\n");
		}

	}

	/**
	 * Re-serializes the XML through an identity transform with indentation, with external DTD and
	 * stylesheet access turned off. Input that fails to parse, or any other transform error, is
	 * returned unchanged, so logging still shows the raw text. Callers must not pass null;
	 * writeCommChain checks for it.
	 */
	private String prettyPrintXml(String sourceXml) {

		if ( sourceXml.isEmpty())return  sourceXml; //nema XML poruke
		
		Source xmlInput = new StreamSource(new StringReader(sourceXml));
		StreamResult xmlOutput = new StreamResult(new StringWriter());
		try {
			TransformerFactory transFactory = TransformerFactory.newInstance();
			transFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			transFactory.setAttribute("indent-number", 2);
			Transformer transformer = transFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
			transformer.transform(xmlInput, xmlOutput);
		}catch (Exception e){
			return sourceXml;
		}

		return xmlOutput.getWriter().toString();

	}

}
