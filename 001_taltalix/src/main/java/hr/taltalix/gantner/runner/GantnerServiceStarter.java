/*
 * Starts the card service by parsing command-line flags into a map, loading the seed lines into
 * the emulated database and optionally starting the H2 server. It then accepts TCP connections for
 * as long as it runs, handing each socket and the same flag map to its own
 * MultiServerGartnerThread. Loading finishes before the socket opens, and a failure to load or to
 * listen ends the process with exit code -1.
 */
package hr.taltalix.gantner.runner;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;
import hr.taltalix.gantner.db.DbEmulator;
import hr.taltalix.gantner.db.GantnerDbInitializer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.IntStream;

public class GantnerServiceStarter implements ServiceStarter {
    final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
    private final DbEmulator dbEmulator = new DbEmulator();
    private final Map<String, String> mapArguments = new HashMap<>();

    @Override
    public DbInitializer getDbInitializer() {
        return new GantnerDbInitializer();
    }

    @Override
    public void startService(Integer port, Boolean demoMode, String... args) {

        boolean listening = true;
        mapArguments(args);
        appLogger.info("Gartner service started on port: " + port);
        loadPayload(demoMode);

        try (ServerSocket serverSocket = new ServerSocket(port)) {
            while (listening) {
                // accept blocks until a client connects, and each connection gets its own thread
                // so one client does not hold up the others.
                new MultiServerGartnerThread(serverSocket.accept(), mapArguments).start();
            }
        } catch (IOException e) {
            System.err.println("Could not listen on port " + port);
            System.exit(-1);
        }
    }

    /**
     * Scanning starts at index 1, so args[0] is never a key. Each argument starting with - becomes
     * a key whose value is the next argument, or <null> when the next one is also a flag or when
     * the flag is last: {x, -db, -cn, 42} gives {-db=<null>, -cn=42}.
     */
    private void mapArguments(String... args) {
        if (args.length < 2) {
            return;
        }

        HashMap<String, String> collect = IntStream.range(1, args.length)
                .filter(i -> args[i].startsWith("-"))
                .collect(
                        HashMap::new,
                        (stringStringHashMap, index) -> {
                            int nextVal = index < args.length - 1 ? index + 1 : index;
                            String nextValueTemp = args[nextVal];
                            String value = nextValueTemp.startsWith("-") ? "<null>" : nextValueTemp;
                            stringStringHashMap.put(args[index], value);
                        },
                        (stringStringHashMap, stringStringHashMap2) -> {
                        });
        mapArguments.putAll(collect);
    }

    private void loadPayload(Boolean demoMode) {
        try {
            // This runs in demo mode too, where its result is unused, so the classpath resource
            // must exist or requireNonNull throws NullPointerException.
            File file = getResourcesFile(demoMode);
            List<String> strings = demoMode ? readResourceLines("gartner/gartner-dataloader.txt") : Files.readAllLines(Paths.get(file.getPath()));
            // If the source is empty, remove(0) throws IndexOutOfBoundsException, which is not
            // caught here.
            strings.remove(0); // uklanjam zaglavlje
            Database database = Database.getInstance();
            dbEmulator.populateGartnerData(strings);

            // Any -db flag starts the server, with or without a value.
            if (mapArguments.containsKey("-db")) {
                database.startH2Server();
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    private File getResourcesFile(Boolean demoMode) {
        if (demoMode) {
            ClassLoader classLoader = getClass().getClassLoader();
            return new File(Objects.requireNonNull(classLoader.getResource("gartner/gartner-dataloader.txt")).getFile());
        } else {
            return new File("./gartner/gartner-dataloader.txt");
        }
    }
}
