// Stands in for the POS host.
package hr.taltalix.pos.fiskalizacija.hr;

/**
 * Asks for a QR code of the given text.
 */
public class IIIFiskalQRKodRequest {

    private final String sadrzaj;

    public IIIFiskalQRKodRequest(String sadrzaj) {
        this.sadrzaj = sadrzaj;
    }

    public String getSadrzaj() {
        return sadrzaj;
    }
}
