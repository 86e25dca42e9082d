/*
 * Holds process-wide state in one lazily created instance: the port, the embedded HTTP server and
 * a rolling sequence counter. startProxyServer first stops any running server and then binds on
 * the current port, so a port change takes effect only on the next start. stopProxyServer clears
 * the server reference, so a later start builds a new server.
 */
package hr.taltalix.operaproxy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/**
 * 
 * 
 *         Globalni objekt koji ima dodirnu točku za HttpProxyServer.
 * 
 */
public class AppContext {

	private long sequenceNumber = 0L;
	private HttpServer httpServer = null;
	private Integer httpPort = 8080;
	private static AppContext appContext = null;

	private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

	public static synchronized AppContext getContext() {
		if (appContext == null)
			appContext = new AppContext();
		return appContext;
	}

	public void setHttpPort(Integer httpPort) {
		this.httpPort = httpPort;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public HttpServer startProxyServer() throws IOException {

		// ako je server pokrenut prvo ga je potrebno prekinuti
		if (httpServer != null) {
			synchronized (httpServer) {
				stopProxyServer();
			}
		}
		appLogger.info("Pokretanje Proxy servera na portu: " + getHttpPort());
		httpServer = HttpServer.create(new InetSocketAddress(getHttpPort()),
				1000);
		httpServer.createContext("/", new RequestHandler());
		// Two worker threads handle exchanges, so at most two requests run at once, while the
		// backlog of 1000 above lets that many incoming connections wait to be accepted.
		httpServer.setExecutor(Executors.newFixedThreadPool(2));
		httpServer.start();
		return httpServer;
	}

	public void stopProxyServer() {
		if (httpServer != null) {
			synchronized (httpServer) {
				appLogger.info("Zaustavljanje Proxy servera");
				httpServer.stop(0);
				((ThreadPoolExecutor) httpServer.getExecutor()).shutdownNow();
				httpServer = null;
			}
		}

	}

	/**
	 * Returns 1 up to 1000000, then starts again at 1: at 999999 the increment gives 1000000, and
	 * the next call sees a value above 999999, resets it to 0 and returns 1.
	 */
	public synchronized Long getSequenceNumber() {
		if (this.sequenceNumber > 999999) {
			sequenceNumber = 0;
		}
		this.sequenceNumber++;
		return this.sequenceNumber;
	}
}
