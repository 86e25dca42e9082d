/*
 * Builds the cost view for one wristband card. On construction it fetches the service beans, reads
 * the card number and its stored cost articles, and matches each article code against the till's
 * price lists. It then finds the newest valid bill for that card, and fails with PluginException
 * if the card or the bill is missing. Callers then lower quantities one unit at a time through
 * smanjiKolicinuOdabranogArtikla and write the remaining quantities back with snimiStanje, which
 * also reduces the card's debt. The wellnessStavkeTrosak list is the state these steps share, and
 * it is rebuilt only during construction.
 */
package hr.taltalix.gantner.model;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.communication.GatWriterClient;
import hr.taltalix.gantner.controller.ArtikalDecoder;
import hr.taltalix.gantner.controller.DataStorageStavkaDecoder;
import hr.taltalix.gantner.controller.WellnessCheckStavka;
import hr.taltalix.gantner.controller.impl.GatDataStorageServiceImpl;
import hr.taltalix.gantner.data.WellnessStavka;
import hr.taltalix.pos.KagApplication;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.KasaController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class WellnesComparatorController {
	private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("WellnesController");
	private final String brojKartice;
	/**
	 * generateTrosakStavke replaces this initial list during construction; after that its entries
	 * are changed in place and read back by snimiStanje.
	 */
	private List<WellnessCheckStavka> wellnessStavkeTrosak = new ArrayList<WellnessCheckStavka>();
	private GatDataStorageServiceImpl gatWriterDataStorage;
	/**
	 * Only generateStavke touches this list, by clearing it, and getWellnessStavke returns it as
	 * is.
	 */
	private final List<WellnessStavka> stavke = new ArrayList<WellnessStavka>();

	private final Racun racun;

	private GatWriterClient gatWriterClient;
	private StavkaService stavkaService;
	private RacunService racunService;

	private KasaController kasaController;

	public WellnesComparatorController(KagApplication application) throws PluginException {
		// init has to run first because the card number, cost articles and bill are all read
		// through the beans it fetches.
		init(application);
		try {
			brojKartice = this.gatWriterClient.getCardNumber();
			// A null card number means no card could be read, so construction stops before any
			// storage access.
			if (null == brojKartice) {
				throw new PluginException(BUNDLE, "error.greskaPriCitanjukartice");
			}

			String data = this.gatWriterClient.getCardInfo(brojKartice);

			generateStavke(data);
			// The cost articles come from the card's storage as one encoded string, which
			// generateTrosakStavke decodes.
			generateTrosakStavke(this.gatWriterClient.getArtikliFromStorageTrosak(brojKartice));
			Kasa kasa = application.getKasa();
			this.racun = this.racunService.findNajnovijiValjaniZaDetaljNaplate(kasa, brojKartice);

			// The bill is looked up by till and card number, and getStavke queries it later, so a
			// missing bill aborts construction.
			if (null == this.racun) {
				throw new PluginException(BUNDLE, "error.nePostojiRcZaKarticu", brojKartice);
			}

		} catch (CommunicationException e) {
			// Both communication failures are wrapped, so callers of the constructor only see
			// PluginException.
			throw new PluginException(e);
		} catch (GatException e) {
			throw new PluginException(e);
		}

	}

	private void init(KagApplication application) {
		this.kasaController = application.getKasaController();

		this.gatWriterClient = (GatWriterClient) application.getBean("gartWriterClient");
		this.stavkaService = (StavkaService) application.getBean("stavkaService");
		this.racunService = (RacunService) application.getBean("racunService");
		// The storage service wraps the same client fetched above, so storage writes and debt
		// changes go to the same card writer.
		this.gatWriterDataStorage = new GatDataStorageServiceImpl(this.gatWriterClient);

	}

	public Collection<WellnessCheckStavka> getWellnessTrosakStavke() {

		return this.wellnessStavkeTrosak;
	}

	public void smanjiKolicinuOdabranogArtikla(WellnessCheckStavka stavka) {
		if (null == brojKartice) {
			throw new PluginException(BUNDLE, "error.null.brojKartice");
		}

		// Entries are matched by equals, so every entry equal to the argument is lowered, for
		// example from 3 to 2; an entry already at 0 or below raises an error instead of going
		// negative.
		for (WellnessCheckStavka wellnessCheckStavka : wellnessStavkeTrosak) {
			if (wellnessCheckStavka.equals(stavka)) {
				if (wellnessCheckStavka.getKolicina().compareTo(BigDecimal.ZERO) <= 0) {
					throw new PluginException(BUNDLE, "error.morateOdabratArtikalKolicinaVecaOd0");
				}
				wellnessCheckStavka.setKolicina(wellnessCheckStavka.getKolicina().subtract(BigDecimal.valueOf(1)));
			}
		}
	}

	/**
	 * Za vracanje nazad trosak.
	 */
	@Deprecated
	public void snimiStanje() {
		// Unlike the overload below, this does not rebuild an Artikal for entries that have none,
		// and it does not reduce the debt.
		Map<Artikal, Integer> artikli = new HashMap<Artikal, Integer>();

		for (WellnessCheckStavka wellnessCheckStavka : wellnessStavkeTrosak) {
			artikli.put(wellnessCheckStavka.getArtikal(), wellnessCheckStavka.getKolicina().intValue());
		}

		try {
			this.gatWriterDataStorage.saveArtikliTrosakClearPrevious(brojKartice, artikli);

		} catch (CommunicationException e) {
			throw new PluginException("\n" + e.getMessage());
		} catch (GatException e) {
			throw new PluginException("\n" + e.getMessage());
		}
	}

	public void snimiStanje(BigDecimal decreaseDebt) {
		Map<Artikal, Integer> artikli = new HashMap<Artikal, Integer>();

		// Quantities are cut to int, so 2.7 is stored as 2; if two entries give equal keys, the
		// later quantity replaces the earlier.
		for (WellnessCheckStavka wellnessCheckStavka : wellnessStavkeTrosak) {
			if (null == wellnessCheckStavka.getArtikal()) {
				// An entry whose code matched no price list gets a new Artikal built from its code
				// and an empty name, so it is still written back.
				artikli.put(new Artikal(wellnessCheckStavka.getSifraArtikla(), ""), wellnessCheckStavka.getKolicina().intValue());
			} else {
				artikli.put(wellnessCheckStavka.getArtikal(), wellnessCheckStavka.getKolicina().intValue());
			}
		}

		try {
			// The stored articles are replaced before the debt is lowered, so if decreaseDebt
			// fails the new article list has already been written.
			this.gatWriterDataStorage.saveArtikliTrosakClearPrevious(brojKartice, artikli);

			this.gatWriterClient.decreaseDebt(brojKartice, decreaseDebt);

		} catch (CommunicationException e) {
			throw new PluginException("\n" + e.getMessage());
		} catch (GatException e) {
			throw new PluginException("\n" + e.getMessage());
		}
	}

	private void generateTrosakStavke(String dataStorage) {
		// A fresh list is made first, so a null storage string leaves an empty cost list.
		this.wellnessStavkeTrosak = new LinkedList<WellnessCheckStavka>();

		if (null == dataStorage) {
			return;
		}

		ArtikalDecoder dataStorageStavkaParser = new DataStorageStavkaDecoder();

		Map<String, BigDecimal> stavkeMap = new HashMap<String, BigDecimal>();
		stavkeMap.putAll(dataStorageStavkaParser.parse(dataStorage));
		for (Iterator<String> iterator = stavkeMap.keySet().iterator(); iterator.hasNext();) {
			String sifra = iterator.next();
			WellnessCheckStavka wellnessCheckStavka = new WellnessCheckStavka();
			wellnessCheckStavka.setSifraArtikla(sifra);

			// The default price list is tried first; only if the code is missing there are the
			// active lists scanned, and the first one that holds the code wins.
			ArtikalCjenika artikalCjenik = kasaController.getArtikalCjenikaBySifra(kasaController.getDefaultCjenik(), sifra);
			if (null == artikalCjenik) {
				Collection<? extends Cjenik> cjenici = kasaController.getAktivniCjenici();
				for (Iterator<? extends Cjenik> iterator2 = cjenici.iterator(); iterator2.hasNext();) {
					Cjenik cjenik = iterator2.next();
					artikalCjenik = kasaController.getArtikalCjenikaBySifra(cjenik, sifra);
					if (artikalCjenik != null) {
						break;
					}
				}
			}

			if (null != artikalCjenik) {
				System.out.println("WellnesStavka: " + artikalCjenik.getArtikal().getNaziv() + ": " + artikalCjenik.getCijena());
				wellnessCheckStavka.setNazivArtikla(artikalCjenik.getArtikal().getNaziv());
				wellnessCheckStavka.setArtikal(artikalCjenik.getArtikal());
				BigDecimal kolicina = stavkeMap.get(sifra);
				wellnessCheckStavka.setKolicina(kolicina);
				// The stored price is getCijenaGartnerNulaKuna, while getCijena is only printed
				// above.
				wellnessCheckStavka.setCijena(artikalCjenik.getCijenaGartnerNulaKuna());
			} else {
				// Artikal ne postoji ni u jednom cjeniku.
				wellnessCheckStavka
						.setNazivArtikla(BUNDLE.getString("label.nepostojeciArtikal") + " \n " + BUNDLE.getString("label.sifra") + sifra);
				// An unknown code keeps its quantity with price zero and no Artikal;
				// snimiStanje(BigDecimal) later builds an Artikal for it from the code.
				BigDecimal kolicina = stavkeMap.get(sifra);
				wellnessCheckStavka.setKolicina(kolicina);
				wellnessCheckStavka.setCijena(BigDecimal.ZERO);
			}

			// compareTo ignores the scale, so 0 and 0.00 are both dropped.
			if (wellnessCheckStavka.getKolicina().compareTo(BigDecimal.ZERO) != 0) {
				this.wellnessStavkeTrosak.add(wellnessCheckStavka);
			}
		}

	}

	private void generateStavke(String data) {
		this.stavke.clear();

		// The card info is only printed here, so stavke stays empty after this call.
		System.out.println(data);

	}

	public Racun getRacun() {
		return this.racun;
	}

	public Collection<WellnessStavka> getWellnessStavke() {

		return this.stavke;
	}

	public String getBrojKartice() {
		return this.brojKartice;
	}

	public List<Stavka> getStavke() {

		// This is queried on every call, so it reflects the bill's current valid items rather than
		// a snapshot taken at construction.
		return this.stavkaService.findValidneStavke(this.racun);
	}

	public GatWriterClient getGatWriterClient() {
		return this.gatWriterClient;
	}

}
