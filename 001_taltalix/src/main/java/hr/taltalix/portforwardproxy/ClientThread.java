/*
 * Relays one accepted client connection to a fixed destination host and port. run opens the
 * destination socket, turns on keep-alive for both sockets, then starts two ForwardThread
 * instances and returns while they run. One ForwardThread gets the client input and server output,
 * the other the server input and client output. connectionBroken closes both sockets under the
 * object lock. The mForwardingActive flag lets the stopped message print at most once, and only
 * for a relay that actually started.
 */
package hr.taltalix.portforwardproxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class ClientThread extends Thread {

    private final Socket mClientSocket;
    private Socket mServerSocket;
    /**
     * False until both sockets and all four streams exist; connectionBroken clears it after
     * logging the stop.
     */
    private boolean mForwardingActive;
    final String destinationHost;
    final Integer destinationPort;

    public ClientThread(Socket aClientSocket, String destinationHost, Integer destinationPort) {
        mClientSocket = aClientSocket;
        this.destinationHost = destinationHost;
        this.destinationPort = destinationPort;
    }

    @Override
    public void run() {
        InputStream clientIn;
        OutputStream clientOut;
        InputStream serverIn;
        OutputStream serverOut;

        try {
            // Connect to server and get streams
            mServerSocket = new Socket(destinationHost, destinationPort);
            mServerSocket.setKeepAlive(true);
            mClientSocket.setKeepAlive(true);
            clientIn = mClientSocket.getInputStream();
            clientOut = mClientSocket.getOutputStream();
            serverIn = mServerSocket.getInputStream();
            serverOut = mServerSocket.getOutputStream();
        } catch (IOException ioe) {
            // No relay has started at this point, so the flag is still false and connectionBroken
            // closes the sockets without printing a stopped line.
            System.err.println(String.format("Can not connect to %1$s:%2$s", destinationHost, destinationPort));
            connectionBroken();
            return;
        }

        mForwardingActive = true;

        // Start forwarding data between server and Client
        ForwardThread clientForward = new ForwardThread(this, clientIn, serverOut);
        clientForward.start();
        ForwardThread serverForward = new ForwardThread(this, serverIn, clientOut);
        serverForward.start();

        System.out.println(String.format("TCP Forwarding %1$s:%2$s <--> %3$s:%4$s started.",
                mClientSocket.getInetAddress().getHostAddress(),
                mClientSocket.getPort(),
                mServerSocket.getInetAddress().getHostAddress(),
                mServerSocket.getPort()));

    }

    /**
     * Synchronized so the check and reset of mForwardingActive cannot interleave between two
     * callers.
     */
    public synchronized void connectionBroken() {
        try {
            mServerSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mClientSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mForwardingActive) {
            System.out.println(String.format("TCP Forwarding %1$s:%2$s <--> %3$s:%4$s stopped.",
                    mClientSocket.getInetAddress().getHostAddress(),
                    mClientSocket.getPort(),
                    mServerSocket.getInetAddress().getHostAddress(),
                    mServerSocket.getPort()));
            mForwardingActive = false;
        }
    }

}
