/*
 * Starts the service. It loads the Protel data file into the shared Database, then accepts TCP
 * connections on the given port and hands each one to a new MultiServerThread. Demo mode reads the
 * data from the classpath; otherwise it reads ./protel/protel-dataloader.txt relative to the
 * working directory.
 */
package hr.taltalix.protel.runner;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Logger;

public class ProtelServiceStarter implements ServiceStarter {

    final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

    @Override
    public DbInitializer getDbInitializer() throws SQLException{
       // Returning null means this starter supplies no database initializer.
       return null;
    }

    @Override
    public void startService(Integer port, Boolean demoMode, String... args) {

        boolean listening = true;

        appLogger.info("Protel service started on port: " + port);

        // Loading comes before the socket opens, so every request arrives after the load has
        // finished, and a load failure exits before listening starts.
        loadPayload(demoMode);

        try (ServerSocket serverSocket = new ServerSocket(port)) {
            // listening is never cleared, so the loop ends only when the bind or accept throws,
            // which exits the process with status -1.
            while (listening) {
                new MultiServerThread(serverSocket.accept()).start();
            }
        } catch (IOException e) {
            System.err.println("Could not listen on port " + port);
            System.exit(-1);
        }
    }

    /**
     * The file's first line is a header and is dropped before the rows are inserted. Read and SQL
     * errors are printed and end the process with status -1.
     */
    private void loadPayload(Boolean demoMode) {
        try {
            File file = getResourcesFile(demoMode);

            // skip the header line
            List<String> strings = demoMode ? readResourceLines("protel/protel-dataloader.txt") : Files.readAllLines(Paths.get(file.getPath()));
            // The file must hold at least this header line.
            strings.remove(0);
            Database database = Database.getInstance();

            database.insertProtelData(strings);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (SQLException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    private File getResourcesFile(Boolean demoMode) {
        if (demoMode) {
            ClassLoader classLoader = getClass().getClassLoader();
            // The resource URL's file part becomes a File path; the demo branch of loadPayload
            // reads the lines by resource name instead.
            return new File(classLoader.getResource("protel/protel-dataloader.txt").getFile());
        }
        return new File("./protel/protel-dataloader.txt");
    }
}
