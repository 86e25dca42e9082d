// Stands in for the POS host.
package hr.taltalix.common;

import hr.taltalix.pos.data.LogPrint;
import hr.taltalix.pos.data.persistence.PosLogPrintService;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects print log entries and saves them on finish.
 */
public class LogPrintProcessor {

    private final List<LogPrint> logovi = new ArrayList<>();
    private PosLogPrintService posLogPrintService;

    public void addLog(LogPrint log) {
        logovi.add(log);
    }

    public void finish() {
        for (LogPrint log : logovi) {
            posLogPrintService.save(log);
        }
        logovi.clear();
    }

    public void setPosLogPrintService(PosLogPrintService posLogPrintService) {
        this.posLogPrintService = posLogPrintService;
    }
}
