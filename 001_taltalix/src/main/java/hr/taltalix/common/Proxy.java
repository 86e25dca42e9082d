/*
 * Entry point of the program. main picks one service starter from the first command-line flag,
 * loads service.properties, sets up file logging if enabled, runs the starter's database
 * initializer if it has one, and then hands the HTTP port and demo flag to the starter. A missing
 * or unknown flag throws before anything is loaded. An IOException or SQLException during startup
 * prints its trace and exits with status -1.
 */
package hr.taltalix.common;

import hr.taltalix.gantner.runner.GantnerServiceStarter;
import hr.taltalix.gartner_old.runner.GartnerServiceStarter;
import hr.taltalix.operacardcheck.runner.OperaCardCheckServiceStarter;
import hr.taltalix.operaparser.OperaParserStarter;
import hr.taltalix.operaproxy.runner.OperaServiceStarter;
import hr.taltalix.portforwardproxy.PortForwardingServer;
import hr.taltalix.protel.runner.ProtelServiceStarter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public class Proxy {

    /**
     * Nothing shown here changes it. It chooses where service.properties is read from and is
     * passed on to every starter.
     */
    private static Boolean DEMO_MODE = false;

    private static Proxy proxy = new Proxy();

    /**
     * Defaults that are kept when service.properties has no http-port or logger-on entry.
     */
    private Integer httpPort = 8080;

    private Boolean loggerOn = true;

    private Boolean propertiesAccess = true;

    final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    private Integer maxLogDays = 60;

    private void start(String args[]) throws Exception {
        ServiceStarter starter = null;
        // Each flag is compared whole with equalsIgnoreCase, so -oc never matches the -o branch,
        // and -OC also selects OperaCardCheckServiceStarter.
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("-o")) {
                appLogger.info("Opera service starting");
                starter = new OperaServiceStarter();
            } else if (args[0].equalsIgnoreCase("-oc")) {
                appLogger.info("Protel service starting");
                starter = new OperaCardCheckServiceStarter();
            } else if (args[0].equalsIgnoreCase("-p")) {
                appLogger.info("Protel service starting");
                starter = new ProtelServiceStarter();
            } else if (args[0].equalsIgnoreCase("-g1")) {
                appLogger.info("Gartner service starting");
                starter = new GartnerServiceStarter();
            } else if (args[0].equalsIgnoreCase("-g")) {
                appLogger.info("Gartner service starting");
                starter = new GantnerServiceStarter();
            } else if (args[0].equalsIgnoreCase("-parser")) {
                appLogger.info("parser service starting");
                starter = new OperaParserStarter();
            } else if (args[0].equalsIgnoreCase("-portForward")) {
                appLogger.info("port forward service starting");
                starter = new PortForwardingServer();
            }
            if (starter == null) {
                throw new Exception("Neispravni parametar pokretanja: " + args[0]);
            }
            startService(starter, args);
        } else {
            throw new Exception("Neispravni parametri pokretanja\n" +
                    "-O - opera\n" +
                    "-OC - opera check card\n" +
                    "-P - Protel\n" +
                    "-G - gantner\n" +
                    "-G1 - gartner old");
        }
    }

    private void startService(ServiceStarter starter, final String... args) {
        try {
            loadProperties();
            if (loggerOn) {
                FsServiceLogger.setup();
            }
            DbInitializer dbInitializer = starter.getDbInitializer();
            if (dbInitializer != null) {
                dbInitializer.initializeDb();
            }

            // The full args array, including the flag in args[0], goes to the starter.
            starter.startService(this.httpPort, DEMO_MODE, args);

        } catch (IOException | SQLException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * In demo mode, getResource(...).getFile() gives a usable file path only when
     * service.properties is a plain file on the class path; otherwise the file is read relative to
     * the working directory.
     */
    private File getResourcesFile () {
        if(DEMO_MODE) {
            ClassLoader classLoader = getClass().getClassLoader();
            return new File(classLoader.getResource("service.properties").getFile());
        }
        return new File("./service.properties");
    }

    /**
     * A missing file throws from FileInputStream before anything is parsed, which makes
     * startService exit. A bad value is only logged: with http-port=abc, parseInt throws, a
     * warning is logged, httpPort stays 8080, and loggerOn is left unchanged because its line is
     * never reached.
     */
    public void loadProperties() throws IOException {
        Logger logger = Logger.getLogger("hr.taltalix.foreignservice.proxy");
        File file = getResourcesFile();

        Properties properties = new Properties();
        try (FileInputStream fIn = new FileInputStream(file)) {
            properties.load(fIn);
        }

        synchronized (propertiesAccess) {
            try {
                logger.fine("Učitavanje parametara servisa");
                httpPort = Integer.parseInt(properties.getProperty("http-port", "8080"));
                // Boolean.valueOf is true only for "true" in any letter case, so any other
                // logger-on value turns file logging off.
                loggerOn = Boolean.valueOf(properties.getProperty("logger-on", "true"));
            } catch (Exception e) { // sve greške uklapamo
                logger.warning("Greška pri učitavanju parametara: " + e.getMessage());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        proxy.start(args);

        // System.exit ends the JVM, including any threads the starter left running, as soon as
        // start returns.
        System.exit(0);
    }
}
