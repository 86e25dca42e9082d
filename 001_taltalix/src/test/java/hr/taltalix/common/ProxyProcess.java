/*
 * Starts Proxy as a separate JVM inside a fresh temporary copy of a run folder, then waits until
 * the process accepts connections. start copies the folder, writes a free http port into
 * service.properties, launches the process with the test's own JVM and classpath, and returns only
 * once the wait port opens. The helpers talk to the running process over sockets, through its
 * console, or by reading its merged output file, and close stops it.
 */
package hr.taltalix.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs Proxy in its own JVM, the way its users start it, in a copy of a run folder whose
 * service.properties points at a free port.
 */
public class ProxyProcess implements AutoCloseable {

    /**
     * This temporary copy is the working folder of the process, so relative data paths resolve
     * inside the copy.
     */
    public final Path dir;
    public final int port;
    private final Process process;

    private ProxyProcess(Path dir, int port, Process process) {
        this.dir = dir;
        this.port = port;
        this.process = process;
    }

    /**
     * runFolder is relative to 001_taltalix, e.g. "run"; waitPort is the port to wait for, or 0
     * for the http-port.
     */
    public static ProxyProcess start(String runFolder, int waitPort, String... args) throws Exception {
        // Tests may run from the module folder or from its parent, and the presence of a run
        // folder tells the two apart.
        Path module = Files.exists(Paths.get("run")) ? Paths.get(".") : Paths.get("..", "001_taltalix");
        // A fresh copy gives each process its own data, so writes do not leak into the run folder
        // or into other processes.
        Path dir = Files.createTempDirectory("proxy");
        copy(module.resolve(runFolder), dir);
        int port = freePort();
        // Files.write truncates an existing file, so this replaces any service.properties that was
        // copied.
        Files.write(dir.resolve("service.properties"),
                ("http-port=" + port + "\nlogger-on=true\n").getBytes(StandardCharsets.UTF_8));
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Proxy.class.getName()));
        command.addAll(Arrays.asList(args));
        // stdout and stderr are merged into proxy.out, which output reads and which the start
        // failure message includes.
        Process process = new ProcessBuilder(command).directory(dir.toFile())
                .redirectErrorStream(true).redirectOutput(dir.resolve("proxy.out").toFile()).start();
        ProxyProcess proxy = new ProxyProcess(dir, port, process);
        // Some modes listen on another port than http-port, and a waitPort of 0 selects http-port.
        proxy.waitFor(waitPort == 0 ? port : waitPort);
        return proxy;
    }

    public static int freePort() throws IOException {
        // Binding port 0 lets the OS choose a free port, and the socket is closed before the port
        // is returned for the proxy to use.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Sends each request as a gatwriter block on one connection and gives back the answer lines.
     */
    public String[] gatwriter(String... requests) throws IOException {
        String[] answers = new String[requests.length];
        try (Socket socket = new Socket("localhost", port);
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            // A 10-second timeout makes a silent proxy fail the test with a SocketTimeoutException
            // instead of hanging it.
            socket.setSoTimeout(10000);
            for (int i = 0; i < requests.length; i++) {
                out.println("<gatwriter>\n" + requests[i] + "\n</gatwriter>");
                // Each answer is expected on a single line, and the requests go out one at a time,
                // each waiting for its answer.
                answers[i] = in.readLine();
            }
        }
        return answers;
    }

    /**
     * Types a line on the process's console.
     */
    public void type(String line) throws IOException {
        OutputStream in = process.getOutputStream();
        in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    /**
     * Ends the process's console input.
     */
    public void endConsole() throws IOException {
        // Closing stdin gives the process end of input on its console.
        process.getOutputStream().close();
    }

    public String output() throws IOException {
        return new String(Files.readAllBytes(dir.resolve("proxy.out")), StandardCharsets.UTF_8);
    }

    private void waitFor(int waitPort) throws Exception {
        // This tries up to 200 times, 100 ms apart, or about 20 seconds, and it stops early once
        // the process has exited.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("localhost", waitPort)) {
                return;
            } catch (IOException e) {
                if (!process.isAlive()) {
                    break;
                }
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("Proxy did not start:\n" + output());
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path goes through toString so that it can be resolved against a
                // target on another file system.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Files.copy refuses an existing target, which cannot happen in the fresh
                    // temporary folder.
                    Files.copy(file, target);
                }
            }
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        // Waiting for the process to exit makes sure it has ended before the test moves on.
        process.waitFor();
    }
}
