/*
 * Listens on a local port and hands each accepted TCP connection to a new ClientThread, which
 * relays it to one fixed destination host and port. startService reads its settings from the
 * argument array and runs the accept loop on a shared static instance.
 */
package hr.taltalix.portforwardproxy;

import hr.taltalix.common.DbInitializer;
import hr.taltalix.common.ServiceStarter;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;

public class PortForwardingServer implements ServiceStarter {

    private boolean running = true;

    private static PortForwardingServer portForwardingServer = new PortForwardingServer();

    @Override
    public DbInitializer getDbInitializer() throws SQLException {
        return null;
    }

    @Override
    public void startService(Integer port, Boolean demoMode, String... args) {

        // Arguments are positional: index 1 is the host, 2 the destination port and 3 the
        // listening port. A non-numeric port makes Integer.valueOf throw NumberFormatException.
        String host = args[1];
        Integer destinationPort = Integer.valueOf(args[2]);
        Integer sourcePort = Integer.valueOf(args[3]);

        try {
            portForwardingServer.start(host, destinationPort, sourcePort);
            System.exit(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    private void start(String host, Integer destinationPort, Integer sourcePort) throws IOException {
        setRunning(true);
        ServerSocket serverSocket = new ServerSocket(sourcePort);

        while (isRunning()) {
            // accept blocks until a client connects, so the running flag is re-checked only after
            // each new connection.
            Socket clientSocket = serverSocket.accept();
            ClientThread clientThread = new ClientThread(clientSocket, host, destinationPort);
            clientThread.start();
        }

    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
