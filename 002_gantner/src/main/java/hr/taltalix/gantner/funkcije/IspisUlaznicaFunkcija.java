/*
 * Needs Spring to inject its context and the write service before execute runs.
 * setApplicationContext fetches the kagApplication bean at once, while the log, booking and
 * print-log processors and the fiscal client are fetched by name as tickets are made. execute
 * filters the bill's items to write and hands them to sendArtikli, which takes each unit in order
 * through numbering, the gatwriter write, booking, the till log and the QR print. The ticket
 * counter in WellnessStorageListener.PREFS carries over from one ticket to the next.
 */
package hr.taltalix.gantner.funkcije;

import hr.taltalix.common.LogPrintProcessor;
import hr.taltalix.common.LogProcessor;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.data.WriteNarukvicaResult;
import hr.taltalix.gantner.funkcije.arguments.IspisUlaznicaFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.IspisUlaznicaFunctionArgumentBuilder;
import hr.taltalix.gantner.model.GantnerWriteService;
import hr.taltalix.gantner.model.GantnerWriteServiceImpl;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaLog;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.LogPrint;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.fiskalizacija.IIIFiskalClient;
import hr.taltalix.pos.fiskalizacija.hr.IIIFiskalQRKodRequest;
import hr.taltalix.pos.fiskalizacija.hr.factory.QrKodRequestFactory;
import hr.taltalix.pos.model.IskoristenjeKolicineStavkeProcessor;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.print.QRCodePrinter;
import hr.taltalix.pos.print.RacunPrinter;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Prints entry tickets for a paid bill: every unit of the bill's unused Gantner items that may go on
 * a QR code gets its own ticket number, is written to it on the gatwriter, booked as used, logged
 * and printed as a QR code. The numbers are then kept in one print log (joined with '|') for
 * duplicates.
 * A ticket number is seven characters, so the gatwriter client writes it as a barcode: the last
 * character of the till's code and a six-digit counter kept in the plug-in's settings
 * ("ulaznica.brojac").
 */
public class IspisUlaznicaFunkcija extends Funkcija<IspisUlaznicaFunctionArguments, IspisUlaznicaFunctionArgumentBuilder> implements ApplicationContextAware {

    /**
     * Settings key of the last counter value issued; each ticket reads it and writes the next
     * value back.
     */
    private static final String BROJAC_ULAZNICA = "ulaznica.brojac";
    /**
     * The counter is taken modulo this, so it runs from 1 to 999999, then 0, and always fits six
     * digits. For example, 999999 + 1 gives 000000.
     */
    private static final int BROJAC_MAX = 1000000;

    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");
    protected KagApplication application;
    protected ApplicationContext applicationContext;
    protected GantnerWriteService gantnerWriteService;

    protected IspisUlaznicaFunkcija(String naziv, ParametriKaseService parametriKaseService) {
        super(naziv, parametriKaseService);
    }

    @Override
    public boolean isEnabled(RacuniController controller) {
        // The function is off unless the plug-in setting enabled is true, and an unset value
        // counts as false.
        return WellnessStorageListener.PREFS.getBoolean("enabled", false);
    }

    @Override
    public void execute(RacuniController controller) throws UserException {
        Racun racun = getFunctionArguments().getRacun();
        List<NarukvicaArtikalStavka> ulaznice = new LinkedList<NarukvicaArtikalStavka>();
        for (NarukvicaArtikalStavka stavka : gantnerWriteService.getStavkeToWrite(racun, controller.getKasaController())) {
            // Items that may not go on a QR code are left out here and are never written.
            if (stavka.isCanBeSetOnQRCode()) {
                ulaznice.add(stavka);
            }
        }
        sendArtikli(controller, ulaznice, racun);
    }

    /**
     * A gatwriter failure stops the printing with a UserException. The connection is closed, the
     * till log written and the tickets printed so far kept in the print log in every case.
     */
    protected void sendArtikli(RacuniController controller, List<NarukvicaArtikalStavka> stavke, Racun racun) {
        Kasa kasa = controller.getKasa();
        Konobar konobar = controller.getKonobar();
        // One log processor collects the till log of every ticket in this run and is finished
        // once, in the finally block.
        LogProcessor logProcessor = (LogProcessor) applicationContext.getBean("logProcessor");
        List<String> allQrCodesList = new LinkedList<String>();
        try {
            for (NarukvicaArtikalStavka stavka : stavke) {
                for (NarukvicaArtikalStavka ulaznica : getStavkaWithKolicinaJedan(stavka)) {
                    // The counter moves before the write, so a failed write still uses up its
                    // number.
                    String brojUlaznice = getBrojUlaznice(kasa.getSifra());
                    WriteNarukvicaResult writeNarukvicaResult = gantnerWriteService.writeUlaznica(brojUlaznice, ulaznica);
                    // Each unit is booked right after its write and before the QR print, so a
                    // print failure leaves that unit written and booked.
                    setIskoristenje(writeNarukvicaResult, kasa, konobar, racun);
                    // The number is recorded before logging and printing, so the print log also
                    // lists a ticket whose QR print failed.
                    allQrCodesList.add(brojUlaznice);
                    logProcessor.addLog(prepareKasaLog(brojUlaznice, konobar, kasa));
                    printQRCode(brojUlaznice, kasa);
                }
            }
        } catch (CommunicationException | GatException e) {
            // Only gatwriter and communication failures get this message. A UserException from
            // numbering or QR printing passes through unchanged.
            throw new UserException(BUNDLE, "message.greskaKodUpisaUlaznice", e);
        } finally {
            gantnerWriteService.closeConnection();
            logProcessor.finish();
            // No print log is made when no unit got past its write and booking, for example when
            // the first write fails or nothing was printable.
            if (!allQrCodesList.isEmpty()) {
                kreirajISpremiPrintLogove(kasa, racun, konobar, allQrCodesList);
            }
        }
    }

    /**
     * One item of quantity 1 per unit: 3 gives three. Zero or less gives none.
     */
    protected List<NarukvicaArtikalStavka> getStavkaWithKolicinaJedan(NarukvicaArtikalStavka stavka) {
        List<NarukvicaArtikalStavka> artikalStavkaList = new LinkedList<NarukvicaArtikalStavka>();
        for (int i = stavka.getKolicina(); i > 0; i--) {
            artikalStavkaList.add(stavka.getStavkaWithKolicina(1));
        }
        return artikalStavkaList;
    }

    protected void setIskoristenje(WriteNarukvicaResult writeNarukvicaResult, Kasa kasa, Konobar konobar, Racun racun) {
        // A processor bean is fetched for each call, and all four values are set on it before
        // finish.
        IskoristenjeKolicineStavkeProcessor processor = (IskoristenjeKolicineStavkeProcessor) applicationContext.getBean("iskoristenjeKolicineStavkeProcessor");
        processor.setStavkaKolicinaMap(writeNarukvicaResult.getStavkaKolicinaMap());
        processor.setKasa(kasa);
        processor.setKonobar(konobar);
        processor.setRacun(racun);
        processor.finish();
    }

    protected KasaLog prepareKasaLog(String cardNumberToPrint, Konobar konobar, Kasa kasa) {
        // Passes the waiter's till id and name, the fixed text Gantner QR kod, the ticket number
        // and the till date, with type GANTNER.
        return new KasaLog(konobar.getKasaId(), "Gantner QR kod", konobar.getIme(), cardNumberToPrint, LogType.GANTNER, kasa.getDatum());
    }

    /**
     * One print log of the bill, first copy, with the ticket numbers joined by '|'.
     */
    protected void kreirajISpremiPrintLogove(Kasa kasa, Racun racun, Konobar konobar, List<String> allQrCodesList) {
        // For example, tickets 2000041 and 2000042 give the note 2000041|2000042.
        LogPrint logPrint = LogPrint.LogPrintBuilder.getInstance()
                .setRacunId(racun.getId())
                .setLogType(LogType.GANTNER)
                .setNapomena(String.join("|", allQrCodesList))
                .setBrPrimjeraka(1)
                .setDatumIVrijemePrinta(new Date())
                .setDatumKase(kasa.getDatum())
                .setNazivKonobara(konobar.getKonobarPodaci())
                .build();
        LogPrintProcessor logPrintProcessor = (LogPrintProcessor) applicationContext.getBean("logPrintProcessor");
        logPrintProcessor.addLog(logPrint);
        logPrintProcessor.finish();
    }

    private String getBrojUlaznice(String sifraKase) {
        // A null or empty till code stops the printing before the counter moves, so no number is
        // used up.
        if (UtilitiesText.isNullOrEmpty(sifraKase)) {
            throw new UserException(BUNDLE, "error.greskaKodKreiranjaKodaSifraKase");
        }
        // A stored 41 with till code K12 gives counter 42 and ticket 2000042. A stored 999999
        // gives 0 and ticket 2000000. An unset counter counts as 0, so the first ticket is
        // 2000001.
        int brojac = (WellnessStorageListener.PREFS.getInt(BROJAC_ULAZNICA, 0) + 1) % BROJAC_MAX;
        WellnessStorageListener.PREFS.putInt(BROJAC_ULAZNICA, brojac);
        return sifraKase.substring(sifraKase.length() - 1) + String.format("%06d", brojac);
    }

    private void printQRCode(String brojUlaznice, Kasa kasa) {
        IIIFiskalClient qrCodeClient = (IIIFiskalClient) applicationContext.getBean("fiskalClient");
        IIIFiskalQRKodRequest iiiFiskalQRKodRequest = QrKodRequestFactory.getFactory().buildQrKodReqest(brojUlaznice);
        String qrCodeImage;
        try {
            // Every failure of the image generation ends as the same message,
            // error.greskaKodKreiranjaKoda.
            qrCodeImage = qrCodeClient.generateQRKodImage(iiiFiskalQRKodRequest);
        } catch (Exception e) {
            throw new UserException(BUNDLE, "error.greskaKodKreiranjaKoda");
        }

        // The image arrives as Base64 text, and the printer gets the decoded bytes together with
        // the ticket number.
        QRCodePrinter qrCodePrinter = new QRCodePrinter(kasa.getPrintParametri(), brojUlaznice, Base64.decodeBase64(qrCodeImage));
        qrCodePrinter.setUlaznica(true);
        qrCodePrinter.setPrinterNames(getDefaultRacunPrinter().getPrinterNames());
        qrCodePrinter.print();
    }

    /**
     * The first RacunPrinter bean flagged as default, or null.
     */
    private RacunPrinter getDefaultRacunPrinter() {
        // Searches the context of the kagApplication bean, not the injected one, in the order that
        // getBeanNamesForType gives.
        ApplicationContext context = application.getApplicationContext();
        for (String bean : context.getBeanNamesForType(RacunPrinter.class)) {
            RacunPrinter racunPrinter = (RacunPrinter) context.getBean(bean);
            if (racunPrinter.isDefaultPrinter()) {
                return racunPrinter;
            }
        }
        return null;
    }

    @Override
    protected IspisUlaznicaFunctionArgumentBuilder createBuilderInstance() {
        return IspisUlaznicaFunctionArgumentBuilder.getInstance();
    }

    /**
     * Takes the implementation class but stores it as the interface, and execute needs it to be
     * set.
     */
    public void setGantnerWriteService(GantnerWriteServiceImpl gantnerWriteService) {
        this.gantnerWriteService = gantnerWriteService;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // The context is stored before the lookup. kagApplication must already exist in it,
        // because it is fetched here rather than when it is used.
        this.applicationContext = applicationContext;
        this.application = (KagApplication) applicationContext.getBean("kagApplication");
    }
}
