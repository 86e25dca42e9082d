/*
 * Issues an exit ticket for a cash register. It builds an EAN-8 number from the current time and
 * the last character of the register code, then registers that number as an exit with the Gantner
 * write service and logs it. Next it fetches a QR image for the number from the fiscal client and
 * prints it on the default receipt printer's printers. printQRCode runs these steps in that order,
 * so if fetching or printing the QR image fails, the exit has already been sent and logged. The
 * Spring context, handed in through setApplicationContext, supplies the application, fiscal
 * client, log processor and printer beans.
 */
package hr.taltalix.gantner.funkcije;

import hr.taltalix.common.LogProcessor;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.funkcije.arguments.IspisPotvrdeIzlazaFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.IspisPotvrdeIzlazaFunctionArgumentBuilder;
import hr.taltalix.gantner.model.GantnerWriteService;
import hr.taltalix.gantner.model.GantnerWriteServiceImpl;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.KasaLog;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.PrintParametri;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.fiskalizacija.IIIFiskalClient;
import hr.taltalix.pos.fiskalizacija.hr.IIIFiskalQRKodRequest;
import hr.taltalix.pos.fiskalizacija.hr.factory.QrKodRequestFactory;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.print.QRCodePrinter;
import hr.taltalix.pos.print.RacunPrinter;

import java.util.Calendar;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class IspisPotvrdeIzlazaFunkcija extends Funkcija<IspisPotvrdeIzlazaFunctionArguments, IspisPotvrdeIzlazaFunctionArgumentBuilder> implements ApplicationContextAware {

    /**
     * Set from the context's kagApplication bean in setApplicationContext. Its context is used for
     * the log processor and printer lookups.
     */
    private KagApplication application;
    private ApplicationContext applicationContext;
    private GantnerWriteService gantnerWriteService;
    /**
     * Every UserException this class throws takes its message key from this Wellness bundle.
     */
    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");

    protected IspisPotvrdeIzlazaFunkcija(String naziv, ParametriKaseService parametriKaseService) {
        super(naziv, parametriKaseService);
    }

    @Override
    public boolean isEnabled(RacuniController controller) {
        // Always offered, with no check of the receipt, register or user.
        return true;
    }

    @Override
    public void execute(RacuniController controller) throws UserException {
        printQRCode(controller);
    }

    private void printQRCode(RacuniController controller) {

        String cardNumberToPrint = getIzlazCardNumber(controller.getKasa().getSifra());
        sendIzlaz(cardNumberToPrint);
        spremiLogove(cardNumberToPrint, controller.getKonobar());

        byte[] qrCodeBytes = getQrCodeBytes(cardNumberToPrint);
        PrintParametri printParametri = controller.getKasa().getPrintParametri();

        QRCodePrinter qrCodePrinter = new QRCodePrinter(printParametri, cardNumberToPrint, qrCodeBytes);
        // Printer names come from the first RacunPrinter bean marked as default (see
        // getDefaultRacunPrinter).
        qrCodePrinter.setPrinterNames(getDefaultRacunPrinter().getPrinterNames());
        qrCodePrinter.print();
    }

    private byte[] getQrCodeBytes(String cardNumberToPrint) {

        IIIFiskalClient qrCodeClient = (IIIFiskalClient) applicationContext.getBean("fiskalClient");
        IIIFiskalQRKodRequest iiiFiskalQRKodRequest = QrKodRequestFactory.getFactory().buildQrKodReqest(cardNumberToPrint);

        String qrCodeImage = getQRCodeImage(qrCodeClient, iiiFiskalQRKodRequest);
        // The fiscal client returns the image as Base64 text, and decoding it gives the image
        // bytes that QRCodePrinter takes.
        return Base64.decodeBase64(qrCodeImage);
    }

    private String getQRCodeImage(IIIFiskalClient qrCodeClient, IIIFiskalQRKodRequest iiiFiskalQRKodRequest) {
        try {
            return qrCodeClient.generateQRKodImage(iiiFiskalQRKodRequest);
        } catch (Exception e) {
            // Any failure of the client, checked or unchecked, becomes this one UserException and
            // the cause is not kept.
            throw new UserException(BUNDLE, "error.greskaKodKreiranjaKoda");
        }
    }

    private String getIzlazCardNumber(String sifraKase) {

        // A null or empty code is rejected here, before the substring below, which would fail on a
        // length of zero.
        if (UtilitiesText.isNullOrEmpty(sifraKase)) {
            throw new UserException(BUNDLE, "error.greskaKodKreiranjaKodaSifraKase");
        }

        Calendar calendar = Calendar.getInstance();
        int sati = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        // Only the last character of the code enters the number, so registers whose codes end in
        // the same character get equal numbers in the same second.
        String oznakaKase = sifraKase.substring(sifraKase.length() - 1);
        StringBuilder izlazCardNumber;
        int length;
        // HOUR_OF_DAY 0-23 gives 76-99, and MINUTE and SECOND 0-59 give 40-99, so each part has
        // two digits. With the one-character mark the string is always seven characters long and
        // the body runs once.
        do {
            // At 14:05:30 on a code ending in 3 this gives 85, 3, 94, 69, that is 8539469.
            izlazCardNumber = new StringBuilder().append(99 - sati).append(oznakaKase).append(99 - min).append(99 - sec);
            length = izlazCardNumber.length();
        } while (length < 7);

        // Keeps the last seven characters and appends the check digit, giving eight.
        return generateEAN8(izlazCardNumber.substring(length - 7));
    }

    /**
     * Appends an EAN-8 check digit. Digits are weighted 3,1,3,... from the left and summed, and
     * the check digit is (10 - sum mod 10) mod 10. For 8539469 the sum is 24+5+9+9+12+6+27 = 92,
     * so the check digit is 8 and the result is 85394698. Input must be at most seven characters,
     * the length of weights. Each character is read as its offset from '0'.
     */
    private String generateEAN8(String cardNumber) {

        int digits[] = new int[cardNumber.length()];
        int weights[] = {3, 1, 3, 1, 3, 1, 3};
        int results[] = new int[cardNumber.length()];
        int checksum = 0;

        for (int i = 0; i < cardNumber.length(); i++) {

            digits[i] = cardNumber.charAt(i) - '0';
            results[i] = digits[i] * weights[i];
            checksum += results[i];
        }

        int checkDigit = (10 - (checksum % 10));
        // The outer % 10 turns a check digit of 10, which occurs when the sum is a multiple of
        // ten, into 0.
        return cardNumber + (checkDigit % 10);
    }

    /**
     * Records one GANTNER entry with the waiter's register id and name and the ticket number, and
     * calls finish right after the single addLog.
     */
    private void spremiLogove(String cardNumberToPrint, Konobar konobar) {

        LogProcessor logProcessor = (LogProcessor) application.getApplicationContext().getBean("logProcessor");
        KasaLog log = new KasaLog(konobar.getKasaId(), "Gantner izlaz", konobar.getIme(), cardNumberToPrint, LogType.GANTNER);

        logProcessor.addLog(log);
        logProcessor.finish();
    }

    /**
     * Clears the number first, then sends it as an exit with the exit article code read from the
     * service. Transport and Gantner errors are rethrown as a UserException that keeps the cause,
     * and finally closes the connection whether or not a step fails.
     */
    private void sendIzlaz(String cardNumber) {
        try {
            gantnerWriteService.clearEAN(cardNumber);
            String izlazSifra = gantnerWriteService.getIzlazArtikl();
            gantnerWriteService.sendIzlaz(cardNumber, izlazSifra);
        } catch (CommunicationException | GatException e) {
            throw new UserException(
                    BUNDLE,
                    "message.greskaKodSpremanjaIzlaza",
                    e);
        } finally {
            gantnerWriteService.closeConnection();
        }
    }

    /**
     * Walks the RacunPrinter beans in the order the context lists their names and returns the
     * first whose isDefaultPrinter is true, or null if none is.
     */
    public RacunPrinter getDefaultRacunPrinter() {

        ApplicationContext applicationContext = application.getApplicationContext();
        String[] beanDefinitionNames = applicationContext.getBeanNamesForType(RacunPrinter.class);
        for (String bean : beanDefinitionNames) {
            RacunPrinter racunPrinter = (RacunPrinter) applicationContext.getBean(bean);
            if (racunPrinter.isDefaultPrinter()) {
                return racunPrinter;
            }
        }
        return null;
    }

    @Override
    protected IspisPotvrdeIzlazaFunctionArgumentBuilder createBuilderInstance() {
        return IspisPotvrdeIzlazaFunctionArgumentBuilder.getInstance();
    }

    public void setGantnerWriteService(GantnerWriteServiceImpl gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // Keeps the context for the fiscal client lookup and resolves the application bean right
        // away. printQRCode relies on both fields.
        this.applicationContext = applicationContext;
        application = (KagApplication) applicationContext.getBean("kagApplication");
    }
}
