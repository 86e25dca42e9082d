package hr.taltalix.portforwardproxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bytes from one side of a forwarded connection to the other until either side ends or
 * fails, then tells the parent that the connection is broken.
 */
class ForwardThread extends Thread {

    private static final int BUFFER_SIZE = 8192;

    private final ClientThread mParent;
    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    public ForwardThread(ClientThread aParent, InputStream aInputStream, OutputStream aOutputStream) {
        mParent = aParent;
        mInputStream = aInputStream;
        mOutputStream = aOutputStream;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int bytesRead;
            while ((bytesRead = mInputStream.read(buffer)) != -1) {
                mOutputStream.write(buffer, 0, bytesRead);
                mOutputStream.flush();
            }
        } catch (IOException e) {
            // connection broken, handled below
        }
        mParent.connectionBroken();
    }
}
