/*
 * A java.util.logging handler that writes each record to a file named by putting the current ISO
 * date into the pattern. openFile is the one place that sets currentDate, swaps the output stream
 * and prunes old files; it runs once from the constructor and again whenever publish sees a new
 * date.
 */
package hr.taltalix.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Logs to a file whose name holds the current date in place of %d, e.g. service-2024-01-31.log.
 * A new file is started when the date changes, and files of this pattern older than maxLogDays
 * days are deleted.
 */
public class DateFileHandler extends StreamHandler {

    private final String pattern;
    /**
     * Must not be null, because deleteOldFiles unboxes it for minusDays.
     */
    private final Integer maxLogDays;
    private LocalDate currentDate;

    public DateFileHandler(String pattern, Integer maxLogDays) throws IOException {
        this.pattern = pattern;
        this.maxLogDays = maxLogDays;
        openFile(LocalDate.now());
    }

    @Override
    public synchronized void publish(LogRecord record) {
        LocalDate today = LocalDate.now();
        // The date is checked on each record rather than by a timer, so a day with no records gets
        // no file and no pruning.
        if (!today.equals(currentDate)) {
            try {
                openFile(today);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        super.publish(record);
        // Flushing after every record keeps the file current for anyone reading it while the
        // process runs.
        flush();
    }

    private void openFile(LocalDate date) throws IOException {
        currentDate = date;
        // Set before the stream so that the writer built by setOutputStream uses UTF-8.
        setEncoding(StandardCharsets.UTF_8.name());
        // Append mode keeps earlier records when the same day's file is reopened after a restart;
        // StreamHandler closes the previous stream here.
        setOutputStream(new FileOutputStream(fileName(date), true));
        deleteOldFiles();
    }

    private String fileName(LocalDate date) {
        return pattern.replace("%d", date.toString());
    }

    private void deleteOldFiles() {
        File current = new File(fileName(currentDate)).getAbsoluteFile();
        String name = new File(pattern).getName();
        // The pattern's file name must contain %d; otherwise indexOf gives -1 and substring
        // throws.
        String prefix = name.substring(0, name.indexOf("%d"));
        String suffix = name.substring(name.indexOf("%d") + 2);
        // ISO dates of equal length sort like the dates themselves, so a name below oldest is
        // older. With maxLogDays 30, the file from 31 days back goes and the one from exactly 30
        // days back stays.
        String oldest = new File(fileName(currentDate.minusDays(maxLogDays))).getName();
        File[] files = current.getParentFile().listFiles((dir, file) -> file.startsWith(prefix) && file.endsWith(suffix)
                && file.length() == oldest.length() && file.compareTo(oldest) < 0);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
