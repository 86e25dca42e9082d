/*
 * Loads data lines from a text file into the database, then sets the HTTP port on the shared
 * application context and starts its proxy server. After that it blocks the calling thread in a
 * polling loop. In demo mode the lines come from a classpath resource; otherwise they come from a
 * file relative to the working directory. Loading runs first, in the same try block as the server
 * start, so a bad or missing data file stops the process before the server starts.
 */
package hr.taltalix.operaproxy.runner;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;
import hr.taltalix.operaproxy.AppContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class OperaServiceStarter implements ServiceStarter {

	/**
	 * Read by the polling loop. The only call to setRunning sets it to true just before the loop,
	 * so the loop ends only through an interrupt.
	 */
	private Boolean running;
	private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
	
	@Override
	public DbInitializer getDbInitializer() throws SQLException {
		return null;
	}

	@Override
	public void startService(Integer port, Boolean demoMode, String... args)  {
		// A failure while loading or starting is printed and ends the process with status -1.
		try {
			// Must run before setHttpPort and startProxyServer: any exception here skips both and
			// ends the process.
			loadPayload(demoMode);
			AppContext.getContext().setHttpPort(port);
			AppContext.getContext().startProxyServer();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		appLogger.info("Opera service started at port: " + port);

		// Time of the last one-minute tick; it is reset each time 60000 ms have passed.
		long startTimer = System.currentTimeMillis();
		this.setRunning(true);
		while(this.getRunning()){
			if(System.currentTimeMillis() - startTimer > 60000){
				startTimer = System.currentTimeMillis();
				preloadClasses(true);
			}
			try{
				// The 10 ms sleep keeps the loop from spinning. An interrupt breaks out of the
				// loop, and startService then returns.
				Thread.sleep(10);
			}catch (InterruptedException ie){
				break;
			}
		}
	}
	
	/**
	 * The first line is treated as a header and dropped before insertion. Read and SQL errors, and
	 * the IndexOutOfBoundsException of remove(0) on an empty file, go to the catch in startService.
	 */
	private void loadPayload(Boolean demoMode){
		try {
			File file = getResourcesFile(demoMode);
			// In demo mode getResourcesFile still runs, so a missing resource throws
			// NullPointerException there, which is not caught here but is caught by startService.
			List<String> strings = demoMode ? readResourceLines("opera/opera-dataloader.txt") : Files.readAllLines(Paths.get(file.getPath()));
			// first line is the header
			strings.remove(0);
			Database database = Database.getInstance();
			database.insertOperaData(strings);
		} catch(IOException | SQLException e){
			// Wrapping lets the checked errors leave this method, which declares no exceptions;
			// startService catches them as Exception.
			throw new IllegalStateException(e);
		}
	}

	private File getResourcesFile(Boolean demoMode) {
		if (demoMode) {
			ClassLoader classLoader = getClass().getClassLoader();
			return new File(classLoader.getResource("opera/opera-dataloader.txt").getFile());
		}

		// Resolved against the process working directory, not the classpath.
		return new File("./opera/opera-dataloader.txt");
	}

	/**
	 * With onlyEcho false, each listed class is loaded and initialised by Class.forName and passed
	 * to Compiler.compileClass. A failure is logged and the loop moves on to the next name.
	 */
	private void preloadClasses(boolean onlyEcho){
		if (!onlyEcho){
			System.out.print("Loading classess...");
			appLogger.info("Inicijalno učitavanje java klasa");
			List<String> listOfClassNamesToLoad = new ArrayList<>(Arrays.asList(
					"hr.taltalix.operaproxy.AppContext",
					"hr.taltalix.operaproxy.RequestHandler",
					"javax.net.ssl.HttpsURLConnection",
					"javax.net.ssl.SSLContext",
					"javax.net.ssl.SSLSocketFactory",
					"javax.net.ssl.TrustManagerFactory"
			));
			Iterator<String> classIt = listOfClassNamesToLoad.iterator();

			while (classIt.hasNext()) {
				String className = classIt.next();
				try {
					Class clazz = Class.forName(className);

					clazz.getName();

					Compiler.compileClass(clazz);
				} catch (Exception e) {
					System.err.println("Could not load class: " + className);
					System.err.println(e);
					appLogger.warning("Nije uspjelo u\ufffditavanje klase: "+className+": "+e.getMessage());
				}
			}
		}
	}

	private void setRunning(boolean running){
		this.running = running;
	}

	private boolean getRunning(){
		return this.running;
	}
}
