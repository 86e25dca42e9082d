/*
 * Issues free entry tickets for the item code configured in the write service, using the ticket
 * flow inherited from IspisUlaznicaFunkcija through sendArtikli. The quantity comes from the
 * function arguments when one is set. Otherwise a modal quantity dialog opens, and its commit
 * callback starts the printing. The overridden hooks split each item into free items of quantity
 * one, record no usage and save no print logs. The setters must supply gantnerWriteService and
 * application before execute runs.
 */
package hr.taltalix.gantner.funkcije;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.ui.CancelEvent;
import hr.taltalix.common.ui.CommitCancelListener;
import hr.taltalix.common.ui.CommitEvent;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.data.WriteNarukvicaResult;
import hr.taltalix.gantner.funkcije.builders.IspisUlaznicaFunctionArgumentBuilder;
import hr.taltalix.gantner.model.GantnerWriteServiceImpl;
import hr.taltalix.gantner.model.WellnessStorageListener;
import hr.taltalix.plaf.touchscreen.TouchscreenOptionDialog;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaLog;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.UserException;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.model.RacuniController;
import hr.taltalix.pos.ui.PromjenaKolicinePanel;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.springframework.context.ApplicationContext;

public class IspisBesplatneUlazniceFunkcija extends IspisUlaznicaFunkcija 
{

	/**
	 * Holds the error text and the title of the quantity dialog.
	 */
	private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Plugin");
	
	protected IspisBesplatneUlazniceFunkcija(String naziv, ParametriKaseService parametriKaseService) 
	{
		super(naziv, parametriKaseService);
	}
	
	public boolean isEnabled(RacuniController controller) 
	{
		Kasa kasa = controller.getKasa();
		// Enabled only when the wellness preference "enabled" is true (the default is false), the
		// user holds WELLNESS_CLEAR_CARD and the kasa allows input.
		return 	WellnessStorageListener.PREFS.getBoolean("enabled", false) 
				&& controller.findCanDo("WELLNESS_CLEAR_CARD") 
				&& kasa.isDozvoljenUnos();
	}

	public void execute(RacuniController controller) throws UserException 
	{
		final String besplatnaUlaznicaArtikl = gantnerWriteService.getBesplatnaUlaznicaArtikl();
		// A null or empty item code stops here, before any dialog opens.
		if(UtilitiesText.isNullOrEmpty(besplatnaUlaznicaArtikl))
		{
			throw new PluginException(BUNDLE, "error.besplatnaUlaznicaNijeDefinirana");
		}
		BigDecimal kolicina = getFunctionArguments().getKolicina();
		// A preset quantity skips the dialog and prints right away.
		if(Objects.nonNull(kolicina))
		{
			ispisUlaznica(kolicina, besplatnaUlaznicaArtikl, controller);
			return;
		}
		
		// Starts the quantity at 1 and returns true from both removal hooks.
		final PromjenaKolicinePanel panel = new PromjenaKolicinePanel(BigDecimal.ONE) 
		{
			protected boolean canRemoveStavka() 
			{
				return true;
			}

			protected boolean canRemoveRacun() 
			{
				return true;
			}
		};
		
		
		final Frame parentFrame = application.getPosMainWindow();
		// The dialog is modal, so setVisible at the end blocks until commit or cancel disposes it.
		final JDialog dialog = panel.getDialog(parentFrame, BUNDLE.getString("title.kolicina"), true);
		panel.addCommitCancelListener(new CommitCancelListener() {
			public void onCommit(CommitEvent e) 
			{
				dialog.dispose();
				try 
				{
					// A UserException from printing is shown in a message dialog instead of
					// leaving the commit callback.
					ispisUlaznica(panel.getKolicina(), besplatnaUlaznicaArtikl, controller);
				} catch (UserException e1) 
				{
					TouchscreenOptionDialog.showMessageDialog(e1.getMessage());
				}
			}

			public void onCancel(CancelEvent e) 
			{
				dialog.dispose();
			}
		});

		UtilitiesSwing.safeSetSize(dialog, 700, 700);
		UtilitiesSwing.centerOnScreen(dialog);
		dialog.setVisible(true);
	}
	
	private void ispisUlaznica(BigDecimal kolicina, String sifraArtikla, RacuniController controller)
	{
		// The quantity is truncated by intValue, so 2.5 gives 2, and it is sent as one free item
		// with null as the third argument.
		NarukvicaArtikalStavka stavka = NarukvicaArtikalStavka.createBesplatnaStavka(sifraArtikla, kolicina.intValue());
		sendArtikli(controller, Collections.singletonList(stavka), null);
	}

	/**
	 * Left empty, so this subclass records no usage for the write result.
	 */
	@Override
	protected void setIskoristenje(WriteNarukvicaResult writeNarukvicaResult, Kasa kasa, Konobar konobar, Racun racun) 
	{
		
	}

	@Override
	protected List<NarukvicaArtikalStavka> getStavkaWithKolicinaJedan(NarukvicaArtikalStavka stavka) 
	{
		List<NarukvicaArtikalStavka> artikalStavkaList = new LinkedList<NarukvicaArtikalStavka>();
		// Splits a quantity into single free items: 3 gives three items of quantity 1, and 0 or
		// less gives an empty list.
		for(int i = stavka.getKolicina(); i > 0; i--)
		{
			NarukvicaArtikalStavka stavkaWithKolicina = NarukvicaArtikalStavka.createBesplatnaStavka(stavka.getSifraArtikla(), 1);
			artikalStavkaList.add(stavkaWithKolicina);
		}
		return artikalStavkaList;
	}

	@Override
	protected KasaLog prepareKasaLog(String cardNumberToPrint, Konobar konobar, Kasa kasa) 
	{
		// Logs the printed card number under GANTNER with a fixed description and the kasa date.
		return new KasaLog(konobar.getKasaId(), "Gantner besplatni QR kod", konobar.getIme(), cardNumberToPrint, LogType.GANTNER, kasa.getDatum());
	}
	
	/**
	 * Left empty, so no print logs are saved for free tickets.
	 */
	@Override
	protected void kreirajISpremiPrintLogove(Kasa kasa, Racun racun, Konobar konobar, List<String> allQrCodesList) 
	{
		
	}
	
	@Override
	protected IspisUlaznicaFunctionArgumentBuilder createBuilderInstance() 
	{
		return IspisUlaznicaFunctionArgumentBuilder.getInstance();
	}

	public void setGantnerWriteService(GantnerWriteServiceImpl gantnerWriteService) 
	{
		this.gantnerWriteService = gantnerWriteService;
	}

	public void setApplicationContext(ApplicationContext applicationContext) 
	{
		this.applicationContext = applicationContext;
		// Also resolves the kagApplication bean, whose main window is the parent of the quantity
		// dialog.
		this.application = (KagApplication) applicationContext.getBean("kagApplication");
	}
}
