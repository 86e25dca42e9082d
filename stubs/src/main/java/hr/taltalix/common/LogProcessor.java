// Stands in for the POS host.
package hr.taltalix.common;

import hr.taltalix.pos.data.KasaLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collects till log entries and writes them to the log on finish.
 */
public class LogProcessor {

    private static final Log LOG = LogFactory.getLog(LogProcessor.class);

    private final List<KasaLog> logovi = new ArrayList<>();

    public void addLog(KasaLog log) {
        logovi.add(log);
    }

    public void finish() {
        for (KasaLog log : logovi) {
            LOG.info(log);
        }
        logovi.clear();
    }
}
