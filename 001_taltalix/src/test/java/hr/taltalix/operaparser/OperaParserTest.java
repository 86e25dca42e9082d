/*
 * Runs the Opera log parser as a service over a temporary folder and checks the rows it stores.
 * Two .log copies of one sample, the same sample saved as .txt, and a one-line .log with a single
 * PostRequest must give 3 POST_REQUEST and 2 POST_RESPONSE rows.
 */
package hr.taltalix.operaparser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hr.taltalix.common.Database;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OperaParserTest {

    @TempDir
    Path logs;

    @Test
    void everyLogOfAFolderIsStoredOnce() throws Exception {
        Path sample = Paths.get("run", "parser", "opera-interface.log");
        Files.copy(sample, logs.resolve("a.log"));
        Files.copy(sample, logs.resolve("b.log"));
        Files.write(logs.resolve("c.txt"), Files.readAllBytes(sample));
        Files.write(logs.resolve("d.log"), "<PostRequest RoomNumber=\"102\" LastName=\"O'Brien\" TotalAmount=\"500\" Subtotal1=\"500\"/>\n".getBytes());

        OperaParserStarter starter = new OperaParserStarter();
        Thread service = new Thread(() -> starter.startService(0, false, "-parser", "-f", logs.toString()));
        service.setDaemon(true);
        service.start();

        int requests = 0;
        // Polls every 100 ms, for about 10 s at most, until three requests are stored. The extra
        // 200 ms wait then lets a late extra row show up and fail the exact count.
        for (int i = 0; i < 100 && requests < 3; i++) {
            Thread.sleep(100);
            requests = count("POST_REQUEST");
        }
        Thread.sleep(200);
        assertEquals(3, count("POST_REQUEST"));
        assertEquals(2, count("POST_RESPONSE"));
        service.interrupt();
    }

    private int count(String table) throws Exception {
        try (ResultSet rs = Database.getInstance().selectSumData("select count(*) from " + table)) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            // Any failure of the query counts as 0, so the polling loop keeps waiting instead of
            // failing.
            return 0;
        }
    }
}
