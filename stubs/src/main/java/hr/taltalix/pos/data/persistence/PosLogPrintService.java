// Stands in for the POS host.
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.LogPrint;
import hr.taltalix.pos.data.LogType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Print logs kept in memory.
 */
public class PosLogPrintService {

    private final List<LogPrint> logovi = new ArrayList<>();

    public synchronized void save(LogPrint logPrint) {
        logovi.add(logPrint);
    }

    public synchronized List<LogPrint> findAllByRacunAndType(Long racunId, LogType logType) {
        return logovi.stream()
                .filter(l -> Objects.equals(l.getRacunId(), racunId) && l.getLogType() == logType)
                .collect(Collectors.toList());
    }
}
