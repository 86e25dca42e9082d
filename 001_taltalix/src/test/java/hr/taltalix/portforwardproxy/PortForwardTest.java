/*
 * Starts an echo server on a free port and a port-forwarding proxy in front of it. Then it checks
 * that a line sent to the proxy's port comes back as the echo server's reply.
 */
package hr.taltalix.portforwardproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hr.taltalix.common.ProxyProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class PortForwardTest {

    @Test
    void bytesFlowBothWaysThroughTheForwardedPort() throws Exception {
        try (ServerSocket destination = new ServerSocket(0)) {
            // Serves one line per connection and then closes it. The thread ends when accept
            // throws, which happens once the outer try closes the destination socket.
            Thread echo = new Thread(() -> {
                while (true) {
                    try (Socket client = destination.accept();
                         BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                         PrintWriter out = new PrintWriter(client.getOutputStream(), true)) {
                        out.println("echo " + in.readLine());
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            echo.setDaemon(true);
            echo.start();
            int listenPort = ProxyProcess.freePort();
            // The same free port is passed to start and as the last forwarding argument, and the
            // client connects to that port.
            try (ProxyProcess proxy = ProxyProcess.start("run", listenPort, "-portForward", "localhost",
                    String.valueOf(destination.getLocalPort()), String.valueOf(listenPort));
                 Socket socket = new Socket("localhost", listenPort);
                 PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                 BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                // The ten-second read timeout makes a broken forward fail the test instead of
                // hanging it.
                socket.setSoTimeout(10000);
                out.println("hello");
                assertEquals("echo hello", in.readLine());
            }
        }
    }
}
