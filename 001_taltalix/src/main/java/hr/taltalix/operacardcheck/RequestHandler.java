/*
 * Handles every HTTP request of the proxy server, which AppContext registers on path "/". GET and
 * POST are treated alike: the body is decoded with the charset named in Content-Type (UTF-8 by
 * default) and passed with the request URI to a two-link handler chain starting at
 * CheckCardHandler. The request and answer are logged, and the answer is sent as a 200 JSON reply
 * in UTF-8. Other methods get status 404, and the exchange is closed afterwards in each case.
 */
package hr.taltalix.operacardcheck;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import hr.taltalix.operacardcheck.handlers.AbstractOperaCheckhandler;
import hr.taltalix.operacardcheck.handlers.CheckCardHandler;
import hr.taltalix.operacardcheck.handlers.GuestMailHandler;
import hr.taltalix.operaproxy.xml.PostAnswerResponse;
import hr.taltalix.operaproxy.xml.Request;
import hr.taltalix.operaproxy.xml.ResponseFactory;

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

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

class RequestHandler implements HttpHandler {

	private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
	/**
	 * One instance is shared by the server's executor threads, so the client label is kept per
	 * thread to stop concurrent requests from overwriting each other's log label.
	 */
	private final ThreadLocal<String> clientName = ThreadLocal.withInitial(() -> "");

	public void handle(HttpExchange t) 
	{
		// Set first, in "host:port" form, so that every later log line of this exchange names the
		// client.
		clientName.set(t.getRemoteAddress().getAddress().getHostAddress()+ ":"+ t.getRemoteAddress().getPort());
		appLogger.fine("Connected: "+clientName.get());
		try
		{
			// Method names compare case-insensitively. For any other method, a length of 0 makes
			// HttpExchange use chunked encoding, and no body is written before the close.
			if (t.getRequestMethod().compareToIgnoreCase("POST") == 0)
				handlePost(t);
			else if (t.getRequestMethod().compareToIgnoreCase("GET") == 0)
				handleGet(t);
			else
				t.sendResponseHeaders(404, 0);
		} catch (IOException e) {
			// Only IOException is caught; the exchange is still closed below.
			appLogger.log(Level.WARNING, "Greška u komunikaciji: " + clientName.get(), e);
		}

		t.close();
		appLogger.fine("Disconnected: "+clientName.get());
	} // handle(...)

	private void handlePost(HttpExchange t) throws IOException 
	{
		String encoding="UTF-8";
		String requestString ="";
		String uri = t.getRequestURI().toString();
        Headers reqHeaders = t.getRequestHeaders();
        String contentType = reqHeaders.getFirst("Content-Type");
        if (contentType != null)
        {
            // Takes what follows "charset" and the following "=" up to the next ";", unquoted, e.g.
            // "text/xml; charset=ISO-8859-2" gives "ISO-8859-2".
            int charsetOff = contentType.indexOf("charset");
            if (charsetOff >= 0)
            {
                // The search for "=" starts after the seven letters of "charset", so "charset =
                // UTF-8" also yields "UTF-8" after trimming.
                charsetOff = contentType.indexOf("=", charsetOff+7);
                if (charsetOff >= 0)
                    encoding = contentType.substring(charsetOff+1).split(";")[0].trim().replace("\"", "");
            }
        }
        // Charset.forName throws an unchecked exception for a name the runtime does not support.
        BufferedReader br = new BufferedReader(new InputStreamReader(t.getRequestBody(), Charset.forName(encoding)));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            // Line breaks are dropped, so a multi-line body reaches the handler as one string.
            sb.append(line);
        }
        requestString = sb.toString();
		
		// A fresh chain is built per request; GuestMailHandler is the last link and gets null as
		// its successor.
		AbstractOperaCheckhandler operaCheckhandler = buildHandler();
		String answer = operaCheckhandler.handle(requestString, uri);
		
		writeCommChain(requestString, answer);
		
        // The length header must count bytes, not characters: an answer of one "č" is 1 character
        // but 2 UTF-8 bytes.
        byte[] bAnswer = answer.getBytes(StandardCharsets.UTF_8);

		t.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        t.sendResponseHeaders(200, bAnswer.length);
        OutputStream os = t.getResponseBody();
        os.write(bAnswer);
        os.close();
	} // handlePost(...)
	
	private AbstractOperaCheckhandler buildHandler() {
		return new CheckCardHandler(
				new GuestMailHandler(null));
	}

	/**
	 * Runs the same steps as handlePost, including reading a body, which a GET usually lacks; an
	 * empty body gives an empty request string.
	 */
	private void handleGet(HttpExchange t) throws IOException 
	{
		String encoding="UTF-8";
		String requestString ="";
		String uri = t.getRequestURI().toString();
        Headers reqHeaders = t.getRequestHeaders();
        String contentType = reqHeaders.getFirst("Content-Type");
        if (contentType != null)
        {
            int charsetOff = contentType.indexOf("charset");
            if (charsetOff >= 0)
            {
                charsetOff = contentType.indexOf("=", charsetOff+7);
                if (charsetOff >= 0)
                    encoding = contentType.substring(charsetOff+1).split(";")[0].trim().replace("\"", "");
            }
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(t.getRequestBody(), Charset.forName(encoding)));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        requestString = sb.toString();
		
		AbstractOperaCheckhandler operaCheckhandler = buildHandler();
		String answer = operaCheckhandler.handle(requestString, uri);
		writeCommChain(requestString, answer);

        byte[] bAnswer = answer.getBytes(StandardCharsets.UTF_8);

		t.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		t.sendResponseHeaders(200, bAnswer.length);
        OutputStream os = t.getResponseBody();
        os.write(bAnswer);
        os.close();
	} // handleGet(...)

	private String createAnswer( String sifraGreske, Exception  exception, Request request)
	{
		PostAnswerResponse response=null;
		try {
			 // Builds a PostAnswer response with the current date, the given error code and the
			 // exception's message, or returns an empty string if the factory fails.
			 response = (PostAnswerResponse) ResponseFactory.createResponse("<PostAnswer/>");
		} catch (Exception e) {
			return "";
		}
		response.setDate();
		response.setError(sifraGreske, exception.getMessage());
		return response.getFullString();
	}

	private void writeCommChain(String request, String response)
	{
		// Both entries are logged at FINE, so they appear only when the logger is set to that
		// level or finer.
		if (request != null)
			appLogger.fine(" "+clientName.get()+" - REQUEST:\r\n--------------------------\r\n"+request+"\r\n--------------------------\r\n");
		if (response != null)
			appLogger.fine(" "+clientName.get()+" - RESPONSE:\r\n--------------------------\r\n"+response+"\r\n--------------------------\r\n");
	}

	private String prettyPrintXml(String sourceXml)
	{
		// Indents XML by three spaces per level; empty input or any transformation error returns
		// the input unchanged.
		if (sourceXml.isEmpty())
			return sourceXml;
		Source xmlInput = new StreamSource(new StringReader(sourceXml));
		StreamResult xmlOutput = new StreamResult(new StringWriter());
		try
		{
			TransformerFactory transFactory = TransformerFactory.newInstance();
			transFactory.setAttribute("indent-number", 2);
			Transformer transformer = transFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
			transformer.transform(xmlInput, xmlOutput);
		}
		catch (Exception e)
		{
			return sourceXml;
		}
		return xmlOutput.getWriter().toString();

	}
} // class RequestHandler
