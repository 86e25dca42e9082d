/*
 * Lets POS code read and write item quantities kept on a card through a GartWriterClient, in two
 * separate stores: the main storage and the trosak storage. Each write first checks that the card
 * is active, throws PluginException if it is not, and then writes back the encoder's output built
 * from the given items. Each read checks the card the same way, parses the stored string with the
 * decoder and converts the BigDecimal quantities to int. The constructor creates the encoder and
 * decoder, and the caller supplies the client.
 */
package hr.taltalix.gantner.controller.impl;

import hr.taltalix.common.model.event.PluginException;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.gantner.communication.GartWriterClient;
import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.controller.ArtikalDecoder;
import hr.taltalix.gantner.controller.ArtikalEncoder;
import hr.taltalix.gantner.controller.DataStorageService;
import hr.taltalix.gantner.controller.DataStorageStavkaDecoder;
import hr.taltalix.gantner.controller.DataStorageStavkaEncoder;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Artikal;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class GatDataStorageServiceImpl implements DataStorageService 
{
	private GartWriterClient gatWriterClient;
	private ArtikalEncoder stavkaEncoder;
	private ArtikalDecoder stavkaDecoder;
	/**
	 * Message source for the PluginExceptions thrown when a card check fails.
	 */
	private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Gantner");

	public GatDataStorageServiceImpl(GartWriterClient gatWriterClient) 
	{
		this.gatWriterClient = gatWriterClient;
		this.stavkaEncoder = new DataStorageStavkaEncoder();
		this.stavkaDecoder = new DataStorageStavkaDecoder();
	}

	/**
	 * Writability rests only on whether the client reports the card as active.
	 */
	@Override
	public boolean isCardWritable(String cardNumber) throws CommunicationException, GatException 
	{
		//FIXME: je li narukvica aktivna?
		return gatWriterClient.isCardActive(cardNumber);
	}

	/**
	 * Uses the same active-card check as isCardWritable, so a card is readable exactly when it is
	 * writable.
	 */
	@Override
	public boolean isCardReadable(String cardNumber) throws CommunicationException, GatException 
	{
		//FIXME: je li ovo tocno?
		return gatWriterClient.isCardActive(cardNumber);
	}	
	
	@Override
	public void saveArtikli(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException
	{
		if(!isCardWritable(cardNumber))
		{
			throw new PluginException(BUNDLE, "message.narukvica.nijeAktivna");
		}
		// The whole current main storage string is read and passed to the encoder as its base, and
		// the result replaces the stored value in one write.
		gatWriterClient.writeArtikliToStorage(cardNumber, this.stavkaEncoder.encode(gatWriterClient.getArtikliFromStorage(cardNumber), artikli));
	}
	
	
	@Override
	public void saveArtikliTrosak(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException
	{
		if(!isCardWritable(cardNumber))
		{
			throw new PluginException(BUNDLE, "message.narukvica.nijeAktivna");
		}
		
		String artikliFromStorageTrosak = gatWriterClient.getArtikliFromStorageTrosak(cardNumber);
		// The stored trosak content is read first so the encoder adds the given items to it.
		String encode = this.stavkaEncoder.encode(artikliFromStorageTrosak, artikli);
		gatWriterClient.writeArtikliToStorageTrosak(cardNumber, encode);
	}
	
		/**
		 * Unlike saveArtikliTrosak, the encoder gets an empty string as its base, so the trosak
		 * value written is built from the given items alone and the previous content is not read.
		 */
		public void saveArtikliTrosakClearPrevious(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException
		{
			if(!isCardWritable(cardNumber))
			{
				throw new PluginException(BUNDLE, "message.narukvica.nijeAktivna");
			}
			String artikliFromStorageTrosak = "";
			String encode = this.stavkaEncoder.encode(artikliFromStorageTrosak, artikli);
			gatWriterClient.writeArtikliToStorageTrosak(cardNumber, encode);
		}

	@Override
	public Map<String, Integer> findArtikliMap(String cardNumber) throws CommunicationException, GatException
	{
		if(!isCardReadable(cardNumber))
		{
			throw new PluginException(BUNDLE, "message.narukvica.nijeMoguceUcitatPodatke");
		}
		Map<String, Integer> artikli = new HashMap<String, Integer>();
		String artikliString = gatWriterClient.getArtikliFromStorage(cardNumber);
		Map<String, BigDecimal> artikliMap = stavkaDecoder.parse(artikliString);
		for(String sifraArtikla : artikliMap.keySet())
		{
			// intValue drops any fraction, so a stored 2.7 becomes 2.
			artikli.put(sifraArtikla, artikliMap.get(sifraArtikla).intValue());
		}
		return artikli;
	}
	
	@Override
	public Map<String, Integer> findArtikliMapTrosak(String cardNumber) throws CommunicationException, GatException
	{
		if(!isCardReadable(cardNumber))
		{
			throw new PluginException(BUNDLE, "message.narukvica.nijeMoguceUcitatPodatke");
		}
		Map<String, Integer> artikli = new HashMap<String, Integer>();
		// Same steps as findArtikliMap, but the data comes from the trosak storage.
		String artikliString = gatWriterClient.getArtikliFromStorageTrosak(cardNumber);
		Map<String, BigDecimal> artikliMap = stavkaDecoder.parse(artikliString);
		for(String sifraArtikla : artikliMap.keySet())
		{
			artikli.put(sifraArtikla, artikliMap.get(sifraArtikla).intValue());
		}
		return artikli;
	}
}
