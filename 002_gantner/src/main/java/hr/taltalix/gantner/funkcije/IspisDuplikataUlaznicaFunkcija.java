/*
 * Reprints the entry-ticket QR codes of a closed, non-cancelled receipt. It loads the receipt's
 * GANTNER print logs and takes the one with the highest copy count. It splits that log's note on
 * "|" into codes, gets a QR image for each code from the fiskal client bean and prints it on the
 * default receipt printer's printers. It then saves a log copied from the old one, with the copy
 * count raised by one, through a logPrintProcessor bean. The Spring context must be set, which
 * also resolves application, and posLogPrintService must be injected before execute.
 */
package hr.taltalix.gantner.funkcije;

import hr.taltalix.common.LogPrintProcessor;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.funkcije.arguments.IspisDuplikataUlaznicaFunctionArguments;
import hr.taltalix.gantner.funkcije.builders.IspisDuplikataUlaznicaFunctionArgumentBuilder;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.data.Funkcija;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.LogPrint;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.PrintParametri;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.data.persistence.PosLogPrintService;
import hr.taltalix.pos.fiskalizacija.IIIFiskalClient;
import hr.taltalix.pos.fiskalizacija.hr.IIIFiskalQRKodRequest;
import hr.taltalix.pos.fiskalizacija.hr.factory.QrKodRequestFactory;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.print.QRCodePrinter;
import hr.taltalix.pos.print.RacunPrinter;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class IspisDuplikataUlaznicaFunkcija
		extends Funkcija<IspisDuplikataUlaznicaFunctionArguments, IspisDuplikataUlaznicaFunctionArgumentBuilder>
		implements ApplicationContextAware {
	private KagApplication application;
	private ApplicationContext applicationContext;
	private PosLogPrintService posLogPrintService;
	private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Wellness");

	protected IspisDuplikataUlaznicaFunkcija(String naziv, ParametriKaseService parametriKaseService) {
		super(naziv, parametriKaseService);
	}

	public boolean isEnabled(RacuniController controller) {
		final Racun racun = controller.getRacun();
		final Kasa kasa = controller.getKasa();
		// With no receipt, or a cancelled or still open one, there is nothing to duplicate.
		if (racun == null) {
			return false;
		}
		if (racun.isStorniran() || racun.isOtvoren()) {
			return false;
		}
		return WellnessStorageListener.PREFS.getBoolean("enabled", false)
				&& controller.findCanDo("WELLNESS_CLEAR_CARD")
				&& kasa.isDozvoljenUnos();
	}

	public void execute(RacuniController controller) throws UserException {
		final Racun racun = controller.getRacun();
		final Kasa kasa = controller.getKasa();
		final Konobar konobar = controller.getKonobar();

		List<LogPrint> allByRacunAndType = posLogPrintService.findAllByRacunAndType(racun.getId(), LogType.GANTNER);
		// Takes the log with the highest copy count: with logs of counts 1 and 2 it takes 2, and
		// the new log gets 3. An empty list raises a UserException naming the receipt number.
		LogPrint logPrint = allByRacunAndType.stream()
				.max(Comparator.comparing(LogPrint::getBrPrimjeraka))
				.orElseThrow(() -> new UserException(BUNDLE, "message.nisuProna\u0111eniIspisaniKodovi",
						racun.getRedniBrojRacuna()));

		// The note holds codes joined by "|", escaped because split takes a regex, so "A|B" prints
		// two tickets.
		String[] kodoviArray = logPrint.getNapomena().split("\\|");
		for (String kod : kodoviArray) {

			byte[] qrCodeBytes = getQrCodeBytes(kod);

			PrintParametri printParametri = kasa.getPrintParametri();
			QRCodePrinter qrCodePrinter = new QRCodePrinter(printParametri, kod, qrCodeBytes);
			qrCodePrinter.setUlaznica(true);
			// Printer names come from the first RacunPrinter bean marked as default.
			qrCodePrinter.setPrinterNames(getDefaultRacunPrinter().getPrinterNames());
			qrCodePrinter.print();

		}

		// Built from the old log with a new copy count, the current time, the kasa date and the
		// current waiter.
		LogPrint logPrintToSave = LogPrint.LogPrintBuilder.getInstance()
				.setOldLogPrint(logPrint)
				.setBrPrimjeraka(logPrint.getBrPrimjeraka() + 1)
				.setDatumIVrijemePrinta(new Date())
				.setDatumKase(kasa.getDatum())
				.setNazivKonobara(konobar.getKonobarPodaci())
				.build();

		spremiPrintLogove(logPrintToSave);
	}

	private void spremiPrintLogove(LogPrint log) {
		// A processor is fetched from the context on each save, and finish is called after the log
		// is added.
		LogPrintProcessor logPrintProcessor = createLogPrintProcessor();
		logPrintProcessor.addLog(log);
		logPrintProcessor.finish();
	}

	private LogPrintProcessor createLogPrintProcessor() {
		return (LogPrintProcessor) applicationContext.getBean("logPrintProcessor");
	}

	private byte[] getQrCodeBytes(String cardNumberToPrint) {

		IIIFiskalClient qrCodeClient = (IIIFiskalClient) applicationContext.getBean("fiskalClient");

		IIIFiskalQRKodRequest iiiFiskalQRKodRequest = QrKodRequestFactory.getFactory().buildQrKodReqest(cardNumberToPrint);
		String qrCodeImage = getQRCodeImage(qrCodeClient, iiiFiskalQRKodRequest);

		// The service returns the image as Base64 text, which is decoded here to raw bytes.
		return Base64.decodeBase64(qrCodeImage);
	}

	private String getQRCodeImage(IIIFiskalClient qrCodeClient,
			IIIFiskalQRKodRequest iiiFiskalQRKodRequest) {
		// Any failure from the image service becomes a UserException with a bundle message.
		try {
			return qrCodeClient.generateQRKodImage(iiiFiskalQRKodRequest);
		} catch (Exception e) {
			throw new UserException(BUNDLE, "error.greskaKodKreiranjaKoda");
		}
	}

	/**
	 * Searches the application's context, not the injected field. The first RacunPrinter bean that
	 * reports isDefaultPrinter wins, in the order the context lists the names, and null is
	 * returned when none does.
	 */
	public RacunPrinter getDefaultRacunPrinter() {
		final ApplicationContext applicationContext = application.getApplicationContext();
		String[] beanDefinitionNames = applicationContext.getBeanNamesForType(RacunPrinter.class);
		for (String bean : beanDefinitionNames) {
			final RacunPrinter racunPrinter = (RacunPrinter) applicationContext.getBean(bean);
			if (racunPrinter.isDefaultPrinter()) {
				return racunPrinter;
			}
		}
		return null;
	}

	@Override
	protected IspisDuplikataUlaznicaFunctionArgumentBuilder createBuilderInstance() {
		return IspisDuplikataUlaznicaFunctionArgumentBuilder.getInstance();
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
		// Also resolves the kagApplication bean, whose context getDefaultRacunPrinter searches.
		this.application = (KagApplication) applicationContext.getBean("kagApplication");
	}

	public void setPosLogPrintService(PosLogPrintService posLogPrintService) {
		this.posLogPrintService = posLogPrintService;
	}

}
