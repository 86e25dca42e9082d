// Stands in for the POS host.
package hr.taltalix.pos.data;

import java.util.Date;

/**
 * A till.
 */
public class Kasa {

    private String sifra;
    private boolean dozvoljenUnos;
    private PrintParametri printParametri;
    private Date datum;

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public boolean isDozvoljenUnos() {
        return dozvoljenUnos;
    }

    public void setDozvoljenUnos(boolean dozvoljenUnos) {
        this.dozvoljenUnos = dozvoljenUnos;
    }

    public PrintParametri getPrintParametri() {
        return printParametri;
    }

    public void setPrintParametri(PrintParametri printParametri) {
        this.printParametri = printParametri;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }
}
