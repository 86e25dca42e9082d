/*
 * Runs the log parser as a service. It maps the command-line flags, prepares the parser tables,
 * and starts the H2 server when -db is given. It then reads logs from the -f path, or else from
 * this class's code-source location, and finally idles in a polling loop until interrupted. A
 * missing file or bad URI is printed, and the service still enters the loop.
 */
package hr.taltalix.operaparser;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;
import hr.taltalix.gantner.db.DbEmulator;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.IntStream;

public class OperaParserStarter implements ServiceStarter {
    final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
    private Boolean running;
    private final DbEmulator dbEmulator = new DbEmulator();
    private final Map<String, String> mapArguments = new HashMap<>();

    @Override
    public DbInitializer getDbInitializer() {
        return new OperaParserDbInitializer();
    }

    @Override
    public void startService(Integer port, Boolean demoMode, String... args) {
        mapArguments(args);
        appLogger.info("OperaParser started: ");
        loadPayload(demoMode);

        long startTimer = System.currentTimeMillis();
        OperaLogReader operaLogReader = new OperaLogReader();
        try {
            // With no -f flag the path is the location this class was loaded from; if that is a
            // directory, every .log file in it is parsed.
            String path = mapArguments.getOrDefault("-f",
                    this.getClass()
                            .getProtectionDomain()
                            .getCodeSource()
                            .getLocation()
                            .toURI()
                            .getPath());

            operaLogReader.readLogs(path);
        } catch (FileNotFoundException | URISyntaxException e) {
            e.printStackTrace();
        }

        setRunning(true);
        while (getRunning()) {
            // The minute timer is reset here but starts no other work.
            if (System.currentTimeMillis() - startTimer > 60 * 1000) {
                startTimer = System.currentTimeMillis();
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException ie) {
                break;
            }
        }
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    private boolean getRunning() {
        return running;
    }

    private void mapArguments(String... args) {
        // args[0] is never read as a flag, and with fewer than two arguments nothing is mapped.
        if (args.length < 2) return;

        // Example: with args x, -f, logs, -db, index 1 maps -f to logs, and index 3 is last, so it
        // takes itself as its value. That value starts with a dash, so -db maps to <null>. A
        // following argument that starts with a dash is never taken as a value. The combiner does
        // nothing, which only matters if the stream were parallel.
        HashMap<String, String> collect = IntStream.range(1, args.length)
                .filter(i -> args[i].startsWith("-"))
                .collect(HashMap::new, (stringStringHashMap, index) -> {
                    int nextVal = index < args.length - 1 ? index + 1 : index;
                    String nextValueTemp = args[nextVal];
                    String value = nextValueTemp.startsWith("-") ? "<null>" : nextValueTemp;
                    stringStringHashMap.put(args[index], value);
                }, (stringStringHashMap, stringStringHashMap2) -> {
                });

        mapArguments.putAll(collect);
    }

    private void loadPayload(Boolean demoMode) {
        Database database = Database.getInstance();
        // Tables are prepared on every start, before any log is read.
        database.prepareOperaParserTables();

        // Only the presence of -db counts, whatever value it maps to.
        if (mapArguments.containsKey("-db")) {
            database.startH2Server();
        }
    }

    private File getResourcesFile(Boolean demoMode) {
        if (demoMode) {
            ClassLoader classLoader = getClass().getClassLoader();
            // A missing resource throws NullPointerException here; outside demo mode the path is
            // relative to the working directory.
            return new File(Objects.requireNonNull(classLoader.getResource("gartner/gartner-dataloader.txt")).getFile());
        } else {
            return new File("./gartner/gartner-dataloader.txt");
        }
    }
}
