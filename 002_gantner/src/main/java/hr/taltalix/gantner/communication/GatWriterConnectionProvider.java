package hr.taltalix.gantner.communication;

import hr.taltalix.gantner.model.WellnessStorageListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One socket to the gatwriter, opened on the first request and kept open. A request goes out
 * followed by a new line, and the answer is the one line that comes back. Host and port are the
 * plug-in's settings "gatwriter.host" and "gatwriter.port" (this machine, 8080 when unset).
 */
public class GatWriterConnectionProvider {

    private static final GatWriterConnectionProvider INSTANCE = new GatWriterConnectionProvider();

    private Socket socket;
    private BufferedReader in;
    private Writer out;

    private GatWriterConnectionProvider() {
    }

    public static GatWriterConnectionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * A failure closes the socket, so the next request opens a new one.
     */
    public synchronized String sendRequest(String request) throws IOException {
        try {
            if (null == socket) {
                openConnection();
            }
            out.write(request);
            out.write("\n");
            out.flush();
            String response = in.readLine();
            if (null == response) {
                throw new IOException("Gatwriter je zatvorio vezu.");
            }
            return response;
        } catch (IOException e) {
            stopConnection();
            throw e;
        }
    }

    public synchronized void stopConnection() throws IOException {
        if (null == socket) {
            return;
        }
        try {
            socket.close();
        } finally {
            socket = null;
            in = null;
            out = null;
        }
    }

    private void openConnection() throws IOException {
        String host = WellnessStorageListener.PREFS.get("gatwriter.host", "localhost");
        int port = WellnessStorageListener.PREFS.getInt("gatwriter.port", 8080);
        socket = new Socket(host, port);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
    }
}
