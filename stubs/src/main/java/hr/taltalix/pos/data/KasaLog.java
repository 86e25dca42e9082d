// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.Date;

/**
 * One entry of the till's log.
 */
public class KasaLog {

    private final Long kasaId;
    private final String opis;
    private final String konobar;
    private final String vrijednost;
    private final LogType logType;
    private final Date datum;

    public KasaLog(Long kasaId, String opis, String konobar, String vrijednost, LogType logType) {
        this(kasaId, opis, konobar, vrijednost, logType, new Date());
    }

    public KasaLog(Long kasaId, String opis, String konobar, String vrijednost, LogType logType, Date datum) {
        this.kasaId = kasaId;
        this.opis = opis;
        this.konobar = konobar;
        this.vrijednost = vrijednost;
        this.logType = logType;
        this.datum = datum;
    }

    @Override
    public String toString() {
        return logType + " kasa " + kasaId + ", " + datum + ", " + konobar + ": " + opis + " " + vrijednost;
    }
}
