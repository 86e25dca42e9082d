// Stands in for the POS host.
package hr.taltalix.pos.print;

import hr.taltalix.pos.data.PrintParametri;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Prints a code with its QR image. Here the "paper" is the folder qr/ in the working directory:
 * the image is saved as CODE.png and the printed text goes to standard output.
 */
public class QRCodePrinter {

    private final PrintParametri printParametri;
    private final String kod;
    private final byte[] slika;
    private boolean ulaznica;
    private String[] printerNames;

    public QRCodePrinter(PrintParametri printParametri, String kod, byte[] slika) {
        this.printParametri = printParametri;
        this.kod = kod;
        this.slika = slika;
    }

    public void setUlaznica(boolean ulaznica) {
        this.ulaznica = ulaznica;
    }

    public void setPrinterNames(String[] printerNames) {
        this.printerNames = printerNames;
    }

    public void print() {
        try {
            Path folder = Files.createDirectories(Paths.get("qr"));
            Path png = folder.resolve(kod + ".png");
            Files.write(png, slika);
            System.out.println(Arrays.toString(printerNames) + " " + (ulaznica ? "ULAZNICA " : "") + kod
                    + " -> " + png.toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
