package hr.taltalix.operacardcheck;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/**
 *
 * Sadrži aplikacijski kontekst
 * Aplikacija dohvaća instancu
 * ovog objekta preko statičke metode getContext()
 *
 */
public class AppContext 
{
	private long sequenceNumber = 0;
	private HttpServer httpServer = null;
	private Integer httpPort = 8080;

	private static AppContext appContext = null;

	private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

	/**
	 * Metoda koja dohvaća context od aplikacije
	 *
	 * @return instancu appContext objekta
	 */
	public synchronized static AppContext getContext() {
		if (appContext == null) {
			appContext = new AppContext();
		}
		return appContext;
	} // getContext()

	/**
	 * Metoda koja postavlja port na koji će se javljati ova instanca servisa
	 *
	 * @param port
	 */
	public void setHttpPort(Integer port) {
		httpPort = port;
	}
	/**
	 * Metoda koja vraća port na koji će se javljati ova instanca servisa
	 *
	 * @return port
	 */

	public int getHttpPort() {
		return httpPort;
	}

	/**
	 * Pokreće HTTP proxy server, prethodno zaustavlja postojeći
	 *
	 * @return pokrenuti server
	 * @throws IOException 
	 */
	public HttpServer startProxyServer() throws IOException 
	{
		// A running server is stopped first, so the port is released before binding again.
		if (httpServer != null) {
			synchronized (httpServer) {
				stopProxyServer();
			}
		}
			
		appLogger.info("Pokretanje Proxy servera na portu: "+getHttpPort());
		httpServer = HttpServer.create(new InetSocketAddress(getHttpPort()), 1000);
		httpServer.createContext("/", new RequestHandler());
		
		// Two worker threads, so at most two requests are processed at once. stopProxyServer
		// relies on this being a ThreadPoolExecutor.
		httpServer.setExecutor(Executors.newFixedThreadPool(2));
        httpServer.start();
		return httpServer;
	}

	public void stopProxyServer() 
	{
		if (httpServer != null) {
			synchronized (httpServer) {
				appLogger.info("Zaustavljanje Proxy servera");
				// Delay 0: open exchanges are not waited for.
				httpServer.stop(0);
				((ThreadPoolExecutor)httpServer.getExecutor()).shutdownNow();
				httpServer = null;
			}
		}
	}

	public synchronized Long getSequenceNumber()
	{
		// Values run 1 to 1000000: after 1000000 the next call returns 1.
		if (sequenceNumber > 999999)
			sequenceNumber = 0;
		sequenceNumber++;
		return sequenceNumber;
	}

} // AppContext
