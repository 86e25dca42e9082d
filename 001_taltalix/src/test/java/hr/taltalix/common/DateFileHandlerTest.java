/*
 * Checks on a temporary folder that DateFileHandler writes to today's file and deletes only files
 * that match its pattern and are older than maxLogDays.
 */
package hr.taltalix.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DateFileHandlerTest {

    @TempDir
    Path dir;

    @Test
    void logsToTodaysFileAndDeletesFilesOlderThanMaxLogDays() throws Exception {
        LocalDate today = LocalDate.now();
        // At 31 days back, this name sorts below the oldest allowed name for 30 days, so the
        // handler deletes it.
        Path old = Files.createFile(dir.resolve("service-" + today.minusDays(31) + ".log"));
        // At exactly 30 days back, this name equals the oldest allowed name, and the strict
        // comparison keeps the file.
        Path kept = Files.createFile(dir.resolve("service-" + today.minusDays(30) + ".log"));
        // This file has another prefix, so it survives even though it is 60 days old.
        Path other = Files.createFile(dir.resolve("other-" + today.minusDays(60) + ".log"));

        DateFileHandler handler = new DateFileHandler(dir.resolve("service-%d.log").toString(), 30);
        handler.setFormatter(new SimpleFormatter());
        handler.publish(new LogRecord(Level.INFO, "zapis u dnevnik"));
        // Closing flushes and closes the stream before the file is read.
        handler.close();

        assertTrue(Files.readString(dir.resolve("service-" + today + ".log")).contains("zapis u dnevnik"));
        assertFalse(Files.exists(old));
        assertTrue(Files.exists(kept));
        assertTrue(Files.exists(other));
    }
}
