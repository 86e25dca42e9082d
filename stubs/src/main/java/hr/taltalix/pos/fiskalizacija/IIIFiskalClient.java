// Stands in for the POS host.
package hr.taltalix.pos.fiskalizacija;

import hr.taltalix.pos.fiskalizacija.hr.IIIFiskalQRKodRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The fiscal service's QR part: the request's text as a QR code, a PNG image in Base64.
 */
public class IIIFiskalClient {

    private static final int VELICINA = 200;

    public String generateQRKodImage(IIIFiskalQRKodRequest request) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(request.getSadrzaj(), BarcodeFormat.QR_CODE, VELICINA, VELICINA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(matrix, "PNG", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
