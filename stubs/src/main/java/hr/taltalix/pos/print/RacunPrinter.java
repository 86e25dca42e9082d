// Stands in for the POS host.
package hr.taltalix.pos.print;

/**
 * A receipt printer as configured in the host's context.
 */
public class RacunPrinter {

    private boolean defaultPrinter;
    private String[] printerNames;

    public boolean isDefaultPrinter() {
        return defaultPrinter;
    }

    public void setDefaultPrinter(boolean defaultPrinter) {
        this.defaultPrinter = defaultPrinter;
    }

    public String[] getPrinterNames() {
        return printerNames;
    }

    public void setPrinterNames(String[] printerNames) {
        this.printerNames = printerNames;
    }
}
