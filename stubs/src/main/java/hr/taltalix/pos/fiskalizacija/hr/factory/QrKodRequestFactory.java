// Stands in for the POS host.
package hr.taltalix.pos.fiskalizacija.hr.factory;

import hr.taltalix.pos.fiskalizacija.hr.IIIFiskalQRKodRequest;

public class QrKodRequestFactory {

    private static final QrKodRequestFactory FACTORY = new QrKodRequestFactory();

    public static QrKodRequestFactory getFactory() {
        return FACTORY;
    }

    public IIIFiskalQRKodRequest buildQrKodReqest(String sadrzaj) {
        return new IIIFiskalQRKodRequest(sadrzaj);
    }
}
