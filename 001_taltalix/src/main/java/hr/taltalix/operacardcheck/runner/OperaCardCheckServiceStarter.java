/*
 * Starts the card-check service. It first loads seed rows from a data file into the database, then
 * sets the HTTP port on the shared AppContext and starts its proxy server, and finally holds the
 * calling thread in a polling loop until interrupted. Any exception during startup prints the
 * error and exits the JVM with status -1. Once a minute the loop calls preloadClasses with true,
 * which skips its class-loading body.
 */
package hr.taltalix.operacardcheck.runner;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;
import hr.taltalix.operacardcheck.AppContext;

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

public class OperaCardCheckServiceStarter implements ServiceStarter {
    private Boolean running;
    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    @Override
    public DbInitializer getDbInitializer() throws SQLException {
        // Gives no initializer for this service; callers receive null.
        return null;
    }

    @Override
    public void startService(Integer port, Boolean demoMode, String... args)  {
        try {
            // Loading finishes before the server starts, so the first request already sees the
            // seeded rows.
            loadPayload(demoMode);
            AppContext.getContext().setHttpPort(port);
            AppContext.getContext().startProxyServer();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
        appLogger.info("Opera service started at port: " + port);
        long startTimer = System.currentTimeMillis();
        setRunning(true);
        while (getRunning()){
            // 60*1000 ms is one minute; the 10 ms sleep below keeps the loop from spinning the
            // CPU.
            if (System.currentTimeMillis() - startTimer > 60*1000) {
                startTimer = System.currentTimeMillis();
                preloadClasses(true);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ie) {
                // An interrupt ends the loop and returns from startService.
                break;
            }
        }
    }

    private void loadPayload(Boolean demoMode) {
        File file;
        try {
            file = getResourcesFile(demoMode);
            // In demo mode the lines come from the classpath resource through readResourceLines
            // and the File is not read. Otherwise ./operacheck/operacheck-dataloader.txt is read,
            // relative to the working directory.
            List<String> strings = demoMode ? readResourceLines("operacheck/operacheck-dataloader.txt") : Files.readAllLines(Paths.get(file.getPath()));

            // The first line is never stored. An empty file makes remove(0) throw
            // IndexOutOfBoundsException, which startService catches, and the process exits.
            strings.remove(0);
            Database database = Database.getInstance();
            database.insertOperaCheckData(strings);
        } catch (IOException | SQLException e) {
            // Wrapping the checked errors lets them reach startService's catch, which exits.
            throw new IllegalStateException(e);
        }
    }

    private File getResourcesFile(Boolean demoMode){
        if (demoMode){
            ClassLoader classLoader = getClass().getClassLoader();
            return new File(classLoader.getResource("operacheck/operacheck-dataloader.txt").getFile());
        } else {
            return new File("./operacheck/operacheck-dataloader.txt");
        }
    }

    /**
     * With onlyEcho true nothing happens. Otherwise each name is loaded with Class.forName, which
     * runs static initializers, and is then passed to Compiler.compileClass. A failure on one name
     * is logged and the remaining names are still tried.
     */
    private void preloadClasses(boolean onlyEcho) {
        if (!onlyEcho) {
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
                    java.lang.Compiler.compileClass(clazz);
                } catch (Exception cnf) {
                    System.err.println("Could not load class: " + className);
                    System.err.println(cnf);
                    appLogger.warning("Nije uspjelo u\ufffditavanje klase: " + className + ": " + cnf.getMessage());
                }
            }
        }
    }

    private void setRunning(boolean running){
        this.running = running;
    }

    /**
     * Unboxes running, which is null until setRunning(true) runs.
     */
    private boolean getRunning(){
        return running;
    }
}
