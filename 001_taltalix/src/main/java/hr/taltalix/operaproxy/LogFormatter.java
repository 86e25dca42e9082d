/*
 * Formats each log record as one CRLF-terminated line: the timestamp, "#" plus the current
 * thread's id, the level, then the message text.
 */
package hr.taltalix.operaproxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        // A single S prints milliseconds without padding, so 5 ms shows as .5 and 123 ms as .123.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.S ");

        Date date = new Date(record.getMillis() );
        String strDate = formatter.format(date);

        
        return strDate + " #" + Thread.currentThread().getId() + " " + record.getLevel().toString() + ": " + record.getMessage() + "\r\n";
    }
   
}
