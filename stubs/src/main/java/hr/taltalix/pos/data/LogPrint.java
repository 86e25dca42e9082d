// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.Date;

/**
 * A record of a print made for a bill; brPrimjeraka counts the copies.
 */
public class LogPrint {

    private Long racunId;
    private LogType logType;
    private String napomena;
    private Integer brPrimjeraka;
    private Date datumIVrijemePrinta;
    private Date datumKase;
    private String nazivKonobara;

    public Long getRacunId() {
        return racunId;
    }

    public LogType getLogType() {
        return logType;
    }

    public String getNapomena() {
        return napomena;
    }

    public Integer getBrPrimjeraka() {
        return brPrimjeraka;
    }

    public static class LogPrintBuilder {

        private final LogPrint logPrint = new LogPrint();

        public static LogPrintBuilder getInstance() {
            return new LogPrintBuilder();
        }

        /**
         * Starts from a copy of every field of the given log.
         */
        public LogPrintBuilder setOldLogPrint(LogPrint old) {
            logPrint.racunId = old.racunId;
            logPrint.logType = old.logType;
            logPrint.napomena = old.napomena;
            logPrint.brPrimjeraka = old.brPrimjeraka;
            logPrint.datumIVrijemePrinta = old.datumIVrijemePrinta;
            logPrint.datumKase = old.datumKase;
            logPrint.nazivKonobara = old.nazivKonobara;
            return this;
        }

        public LogPrintBuilder setRacunId(Long racunId) {
            logPrint.racunId = racunId;
            return this;
        }

        public LogPrintBuilder setLogType(LogType logType) {
            logPrint.logType = logType;
            return this;
        }

        public LogPrintBuilder setNapomena(String napomena) {
            logPrint.napomena = napomena;
            return this;
        }

        public LogPrintBuilder setBrPrimjeraka(Integer brPrimjeraka) {
            logPrint.brPrimjeraka = brPrimjeraka;
            return this;
        }

        public LogPrintBuilder setDatumIVrijemePrinta(Date datumIVrijemePrinta) {
            logPrint.datumIVrijemePrinta = datumIVrijemePrinta;
            return this;
        }

        public LogPrintBuilder setDatumKase(Date datumKase) {
            logPrint.datumKase = datumKase;
            return this;
        }

        public LogPrintBuilder setNazivKonobara(String nazivKonobara) {
            logPrint.nazivKonobara = nazivKonobara;
            return this;
        }

        public LogPrint build() {
            return logPrint;
        }
    }
}
