/*
 * Configures logging once at startup. It sets the shared application logger and the root logger's
 * first handler to Level.ALL, then adds a DateFileHandler that writes plain-text records to
 * service-%d.log with maxLogDays passed in. Proxy calls setup only when logger-on is true.
 */
package hr.taltalix.common;

import java.io.IOException;
import java.util.Formatter;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Inicijalizacija file logera
 */
public class FsServiceLogger {

    private static DateFileHandler fileTxt;
    private static SimpleFormatter formatterTxt;

    private static FileHandler fileHTML;
    private static Formatter formatterHTML;

    private static final Integer maxLogDays = 30;

    public static void setup() throws IOException {
        // get the application logger to configure it
        Logger logger = Logger.getLogger("hr.taltalix.service.proxy");

        Logger rootLogger = Logger.getLogger("");
        Handler[] handlers = rootLogger.getHandlers();
        // Indexing [0] needs the root logger to already have a handler; with an empty array this
        // line throws ArrayIndexOutOfBoundsException.
        handlers[0].setLevel(Level.ALL);

        logger.setLevel(Level.ALL);

        // log file name with the %d placeholder
        fileTxt = new DateFileHandler("service-%d.log", maxLogDays);

        // create a TXT formatter
        formatterTxt = new SimpleFormatter();
        fileTxt.setFormatter(formatterTxt);
        logger.addHandler(fileTxt);

    }
}
