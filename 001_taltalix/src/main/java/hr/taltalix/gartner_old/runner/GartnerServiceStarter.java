/*
 * Starts the Gartner socket service. It parses command-line flags into a map, loads the data file
 * into the database emulator, then accepts TCP connections on the given port, giving each socket
 * its own MultiServerGartnerThread that shares the flag map. Flags are parsed before the load
 * because loadPayload checks "-db" to decide whether to start the H2 server. Any I/O or SQL
 * failure while loading or listening ends the process with exit code -1.
 */
package hr.taltalix.gartner_old.runner;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;
import hr.taltalix.gartner_old.dbEmulator.DbEmulator;
import hr.taltalix.gartner_old.dbEmulator.GartnerDbInitializer;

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

public class GartnerServiceStarter implements ServiceStarter {

    final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
    private final DbEmulator dbEmulator = new DbEmulator();
    private final Map<String, String> mapArguments = new HashMap<>();

    @Override
    public DbInitializer getDbInitializer() throws SQLException {
        return new GartnerDbInitializer();
    }

    @Override
    public void startService(Integer port, Boolean demoMode, String... args) {
        boolean listening = true;
        mapArguments(args);
        appLogger.info("Gartner service started on port: " + port);
        loadPayload(demoMode);
        try (ServerSocket serverSocket = new ServerSocket(port)) {
            while (listening) {
                // accept blocks until a client connects, and the loop is left only through an
                // IOException, which exits the process.
                new MultiServerGartnerThread(serverSocket.accept(), mapArguments).start();
            }
        } catch (IOException e) {
            System.err.println("Could not listen on port " + port);
            System.exit(-1);
        }
    }

    private void mapArguments(String... args) {
        // Scanning starts at index 1, so args[0] is never read as a flag, and with fewer than two
        // arguments nothing is mapped.
        if(args.length < 2) return;
        HashMap<String, String> collect = IntStream.range(1, args.length)
                                          .filter(i -> args[i].startsWith("-"))
                                          .collect(HashMap::new,
                                                  (stringStringHashMap, index) -> {
                                                      // Each "-" argument takes the next argument as its
                                                      // value. A flag followed by another flag, or
                                                      // standing last (it then reads itself), gets
                                                      // "<null>". For example, [x, -db, -cn, 42] gives
                                                      // {-db=<null>, -cn=42}, and a repeated flag keeps
                                                      // its last value.
                                                      int nextVal = index < args.length - 1 ? index + 1 : index;
                                                      String nextValueTemp = args[nextVal];
                                                      String value = nextValueTemp.startsWith("-") ? "<null>" : nextValueTemp;
                                                      stringStringHashMap.put(args[index], value);
                                                  }, (stringStringHashMap, stringStringHashMap2) -> {

                                          });
        mapArguments.putAll(collect);
    }

    private void loadPayload(Boolean demoMode){
        try {
            File file = getResourcesFile(demoMode);
            // In demo mode the lines come from the classpath resource and the File is not read;
            // otherwise the file is read relative to the working directory.
            List<String> strings = demoMode ? readResourceLines("gartner/gartner-dataloader.txt") : Files.readAllLines(Paths.get(file.getPath()));
            // Drops the first line before the rest goes to the emulator; an empty file makes
            // remove(0) throw IndexOutOfBoundsException, which this catch does not take.
            strings.remove(0);

            Database database = Database.getInstance();
            dbEmulator.populateGartnerData(strings);
            // Starts the H2 server only when "-db" was given, with or without a value.
            if(mapArguments.containsKey("-db"))
                database.startH2Server();
        } catch (IOException | SQLException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    private File getResourcesFile(Boolean demoMode) {
        if(demoMode) {
            ClassLoader classLoader = getClass().getClassLoader();
            return new File(Objects.requireNonNull(classLoader.getResource("gartner/gartner-dataloader.txt")).getFile());
        }
        return new File("./gartner/gartner-dataloader.txt");
    }
}
