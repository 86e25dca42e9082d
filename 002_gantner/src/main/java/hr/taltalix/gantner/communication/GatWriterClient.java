/*
 * Drives a card writer device over one connection shared by all instances, turning each operation
 * into a GartnerRequest that carries a method name and card fields. sendRequest wraps the request,
 * serializes it to XML and hands it to communicate, which sends it through the connection provider
 * and parses the reply into a GartnerResponse. Article writes repeat one writecard request per
 * unit, and two named card data slots hold article storage text. An XmlSerializer must be injected
 * through setXmlSerializer before the first request.
 */
package hr.taltalix.gantner.communication;

import hr.taltalix.common.utilities.UtilitiesDate;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dataSerilaizers.XmlSerializer;
import hr.taltalix.gantner.GANTNER_MID_TYPES;
import hr.taltalix.gantner.controller.DataStorageService;
import hr.taltalix.gantner.controller.GatDataStorageSeparators;
import hr.taltalix.gantner.controller.impl.GatDataStorageServiceImpl;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.domain.Excess;
import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GartnerResponse;
import hr.taltalix.gantner.domain.GatWriter;
import hr.taltalix.gantner.dto.TransmisionFactory;
import hr.taltalix.gantner.domain.TransmissionWrapper;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Artikal;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Client for gatwriter requests. Every public operation builds a GartnerRequest and passes it through
 * sendRequest. That method retries on selected error codes and turns any positive error code into
 * a GatException.
 */
public class GatWriterClient implements GartWriterClient {

    protected static final Log LOG = LogFactory.getLog(GatWriterClient.class);
    
    /**
     * Error codes that cause an error beep and a resend of the same XML; codes outside this list
     * are never retried.
     */
    private static final List<Integer> RETRY_ERROR_CODES = Arrays.asList(
            102,103,104
    );
    
    /**
     * Caps the total number of sends of one request, the first send included, so a retryable code
     * causes at most two resends.
     */
    private static final int MAX_ALLOWED_ATTEMPTS = 3;
    
    private static final String REQUEST_TAG = "gatwriter";
    private static final String ERRORCODE = "errorcode";
    private static final String ERRORMESSAGE = "errormessage";

    /**
     * MessageFormat-style templates where {0}, {1} and {2} are positional placeholders; of these,
     * only DECREASE_DEBT_XML is formatted, and only for console output in decreaseDebt.
     */
    private static final String GET_CARD_NUMBER_XML =
            "<gatwriter>\n"
            + "   <request id=\"getcardnumber\">\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";
    
    
    private static final String CLEAR_CARD_XML =
            "<gatwriter>\n"
            + "   <request id=\"clearcard\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String WRITE_CARD_XML =
            "<gatwriter>\n"
            + "   <request id=\"writecard\">\n"
            + "       <serviceid>{0}</serviceid>\n"
            + "       <mid>MIF</mid>\n"
            + "       <uid>{1}</uid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String WRITE_CARD_XML_BARCODE = 
            "<gatwriter>\n"
            + "   <request id=\"writecard\">\n"
            + "       <serviceid>{0}</serviceid>\n"
            + "       <mid>B78</mid>\n"
            + "       <uid>{1}</uid>\n"
            + "   </request>\n"
            + "</gatwriter>";
    
    private static final String SET_CARD_DATA_XML =
            "<gatwriter>\n"
            + "   <request id=\"setcarddata\">\n"
            + "       <mid>MIF</mid>\n"
            + "       <uid>{0}</uid>\n"
            + "       <dataid>{1}</dataid>\n"
            + "       <value>{2}</value>\n"
            + "   </request>\n"
            + "</gatwriter>";
  
     
    private static final String GET_CARD_DATA_XML =
            "<gatwriter>\n"
            + "   <request id=\"getcarddata\">\n"
            + "       <mid>MIF</mid>\n"
            + "       <uid>{0}</uid>\n"
            + "       <dataid>{1}</dataid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String IS_STATIONARY_XML =
            "<gatwriter>\n"
            + "   <request id=\"isstationary\">\n"
            + "       <mid>MIF</mid>\n"
            + "       <uid>{0}</uid>\n"
            + "   </request>\n"
            + "</gatwriter>";
    
    
    private static final String GET_CARD_STATUS_XML =
            "<gatwriter>\n"
            + "   <request id=\"getcardstatus\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String GET_EXCESS_LIST_XML =
            "<gatwriter>\n"
            + "   <request id=\"getexcesslist\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String CLEAR_EXCESS_LIST_XML =
            "<gatwriter>\n"
            + "   <request id=\"clearexcesslist\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String BEEP_XML =
            "<gatwriter>\n"
            + "   <request id=\"beep\">\n"
            + "     <ms>{0}</ms>\n"
            + "     <led>{1}</led>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String INCREASE_DEBT_XML =
            "<gatwriter>\n"
            + "   <request id=\"increasedebt\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <amount>{1}</amount>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";
    private static final String DECREASE_DEBT_XML =
            "<gatwriter>\n"
            + "   <request id=\"decreasedebt\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <amount>{1}</amount>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";
    private static final String GET_DEBT_XML =
            "<gatwriter>\n"
            + "   <request id=\"getdebt\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    private static final String CLEAR_DEBT_XML =
            "<gatwriter>\n"
            + "   <request id=\"cleardebt\">\n"
            + "       <uid>{0}</uid>\n"
            + "       <mid>MIF</mid>\n"
            + "   </request>\n"
            + "</gatwriter>";

    /**
     * Method names placed in GartnerRequest; each one selects the request id that the device sees
     * once the request is serialized.
     */
    private static final String GET_CARD_NUMBER_METHOD = "getcardnumber";
    private static final String CLEAR_CARD_METHOD = "clearcard";
    private static final String WRITE_CARD_METHOD = "writecard";
    private static final String SET_CARD_DATA_METHOD = "setcarddata";
    private static final String GET_CARD_DATA_METHOD = "getcarddata";
    private static final String GET_CARD_STATUS_METHOD = "getcardstatus";
    private static final String IS_STATIONARY_METHOD = "isstationary";
    private static final String GET_EXCESS_LIST_METHOD = "getexcesslist";
    private static final String CLEAR_EXCESS_LIST_METHOD = "clearexcesslist";
    private static final String INCREASE_DEBT_METHOD = "increasedebt";
    private static final String DECREASE_DEBT_METHOD = "decreasedebt";
    private static final String CLEAR_DEBT_METHOD = "cleardebt";
    private static final String GET_DEBT_METHOD = "getdebt";
    private static final String SET_DEBT_METHOD = "setdebt";
    
    
    private static final String BEEP_METHOD = "beep";
    private static final String UID = "uid";
    private static final String VALUE = "value";
    private static final String STATUS = "status";
    private static final String IS_STATIONARY = "isstationary";
    private static final String RESPONSE = "response";
    private static final String EXCESS_LIST = "excesslist";
    /**
     * Data ids of the two card data slots used as article storage, one for article lists and one
     * for cost entries.
     */
    private static final String ARTIKLI_STORAGE_DATA_ID = "artikli";
    private static final String ARTIKLI_STORAGE_TROSAK_DATA_ID = "art_trosak";
    private static final String CLEAR_LOCKER_NUMBER = "clearlockernumber";
    private static final String GET_LOCKER_NUMBER = "getlockernumber";

    /**
     * One provider obtained at class load time and shared by every instance, so closeConnection on
     * any instance stops the connection for all of them.
     */
    private static final GatWriterConnectionProvider CONNECTION_PROVIDER =
        GatWriterConnectionProvider.getInstance();

    /**
     * Built during field initialization with this instance passed in, before the constructor body
     * runs, so the service must not rely on fields assigned later such as xmlSerializer.
     */
    private final DataStorageService wellnessDataStorageService =
            new GatDataStorageServiceImpl(this);

    private XmlSerializer xmlSerializer;
    /**
     * Supplies the localized message used when an article code cannot be written because it is not
     * numeric.
     */
    private final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Gantner");    
   
    /**
     * Must be called before any request, because sendRequest serializes with this serializer and
     * communicate deserializes with it.
     */
    public void setXmlSerializer(XmlSerializer xmlSerializer) {
        this.xmlSerializer = xmlSerializer;
    }

    /**
     * Private, so code outside the class cannot create instances with new.
     */
    private GatWriterClient() {

    }

    /**
     * Sends the request and keeps resending while the reply's error code is in RETRY_ERROR_CODES,
     * playing an error beep before each resend; a code that is still positive at the end is thrown
     * as GatException, while zero or negative codes return the response.
     */
    private GartnerResponse sendRequest(GartnerRequest request) throws GatException {
		TransmissionWrapper transmissionWrapper = TransmisionFactory
				.getInstance().createWrapper(request);
        // The XML is built once and reused unchanged for every resend below.
        String requestXml = xmlSerializer.serializeToString(transmissionWrapper.getGatWriter(),GatWriter.class);
		GartnerResponse gartnerResponse = communicate(requestXml);
		    
        AtomicInteger attempts = new AtomicInteger(1);
		// Trace: attempts starts at 1, and getAndAdd returns 1 then 2 (both below 3), allowing two
		// resends, then returns 3 and stops, for three sends in total; because of && the counter
		// only advances when the code is retryable.
		while(RETRY_ERROR_CODES.contains( gartnerResponse.getErrorCode() ) &&  attempts.getAndAdd(1) < MAX_ALLOWED_ATTEMPTS ){
            // beepError itself goes through sendRequest, so a beep that fails with a positive code
            // throws GatException and ends the retry loop early.
            beepError();
            gartnerResponse = communicate(requestXml);
		}
		
		Integer errorCode = gartnerResponse.getErrorCode();
		if (errorCode.compareTo(0) > 0) {

			throw new GatException(gartnerResponse.getErrorCode(),
					gartnerResponse.getErrorMessage());
        }
        return gartnerResponse;
    }

	/**
	 * Sends one payload and parses the reply; both are printed to standard output, and the reply
	 * is collapsed to a single line by removing every CR and LF before it is deserialized.
	 */
	private GartnerResponse communicate(String payload) throws GatException {
		System.out.println(payload);
		String responseString = doSend(payload);
		// Removing line breaks also removes any line breaks inside element values, not just those
		// between tags.
		String singleLine = responseString.replaceAll("[\\r\\n]", "");

		System.out.println("--------------------");
		System.out.println(singleLine);
		
		GatWriter gatWriterResponse = (GatWriter) xmlSerializer.deserializeFromString(singleLine,GatWriter.class);
		return gatWriterResponse.getGartnerResponse();
	}

	/**
	 * Converts a transport IOException into a GatException with code 0, so callers see one
	 * exception type for device and transport errors.
	 */
	private String doSend(String request) throws GatException {
        try {
			return CONNECTION_PROVIDER.sendRequest(request);
		} catch (IOException e) {
			throw new GatException(0, e.getMessage());
		}
    }

    @Override
    public String getCardNumber() throws GatException {
		GartnerRequest gartRequest = new GartnerRequest(GET_CARD_NUMBER_METHOD);
		GartnerResponse gartResponse = sendRequest(gartRequest);
		// The card number is read from the uid field of the response.
		return gartResponse.getUid();
	}

    @Override
    public void clearCard(String cardNumber,GANTNER_MID_TYPES mid) throws CommunicationException, GatException {
		GartnerRequest gartRequest = new GartnerRequest(CLEAR_CARD_METHOD);
		gartRequest.setUid(cardNumber);
		// Unlike writeBarcodeArtikal, clearCard sends the caller's mid.
		gartRequest.setMid(mid.toString());
		sendRequest(gartRequest);
    }
    
	@Override
    public void writeArtikliMap(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException {
		Map<Artikal, Integer> artikliTrosakMap = new HashMap<Artikal, Integer>();

		// A seven-character card number, for example "1234567", takes the barcode path, which sets
		// no mid and saves nothing to storage; any other length writes with mid MIF.
		if (cardNumber.length() == 7) {
			for (Artikal artikal : artikli.keySet()) {
				String sifra = artikal.getSifra();
				try {
					writeBarcodeArtikal(cardNumber, sifra, artikli.get(artikal));
				} catch (NumberFormatException e) {
					throw new CommunicationException(MessageFormat.format(
							BUNDLE.getString("message.sifraArtiklaMoraBitiBroj"),
							sifra));
				}
			}
		} else {
			for (Artikal artikal : artikli.keySet()) {
				String sifra = artikal.getSifra();
				try {
					writeArtikal(cardNumber, sifra, artikli.get(artikal),
							GANTNER_MID_TYPES.MIF);
					// Records each article written with the value 1, not its quantity.
					artikliTrosakMap.put(artikal, 1);
				} catch (NumberFormatException e) {
					throw new CommunicationException(MessageFormat.format(
							BUNDLE.getString("message.sifraArtiklaMoraBitiBroj"),
							sifra));
				}
			}

			// The save runs only when at least one article was written, because any failure throws
			// before this point; the full input map with its quantities is what gets saved.
			if (artikliTrosakMap.size() > 0) {
                wellnessDataStorageService.saveArtikliTrosak(cardNumber, artikli);
			}
		}
    }
    
	@Override
	public void writeArtikliList(String cardNumber, List<NarukvicaArtikalStavka> artikli) throws CommunicationException, GatException {
		// Every item goes through the MIF path whatever the card number's length, and nothing is
		// saved to storage.
		for (NarukvicaArtikalStavka artikl : artikli) {
			writeArtikal(cardNumber, artikl.getSifraArtikla(), artikl.getKolicina(), GANTNER_MID_TYPES.MIF);		
		}
	}
    
    @Deprecated
    public void writeArtikliList_old(String cardNumber, List<NarukvicaArtikalStavka> artikli) throws CommunicationException, GatException {
		Map<Artikal, Integer> artikliTrosakMap = new HashMap<Artikal, Integer>();

		if (cardNumber.length() == 7) {
			for (NarukvicaArtikalStavka narukvicaArtikalStavka : artikli) {
				Artikal artikal = narukvicaArtikalStavka.getArtikal();
				String sifra = artikal.getSifra();
				Integer kolicina = narukvicaArtikalStavka.getKolicina();
				try {
					writeBarcodeArtikal(cardNumber, sifra, kolicina);
				} catch (NumberFormatException e) {
					throw new CommunicationException(MessageFormat.format(
							BUNDLE.getString("message.sifraArtiklaMoraBitiBroj"),
							sifra));
				}
			}
		} else {
			for (NarukvicaArtikalStavka narukvicaArtikalStavka : artikli) {
				Artikal artikal = narukvicaArtikalStavka.getArtikal();
				String sifra = artikal.getSifra();
				Integer kolicina = narukvicaArtikalStavka.getKolicina();
				try {
					writeArtikal(cardNumber, sifra, kolicina,
							GANTNER_MID_TYPES.MIF);
					// A later item for the same Artikal replaces the earlier quantity here,
					// assuming Artikal equality matches same articles.
					artikliTrosakMap.put(artikal, kolicina);
				} catch (NumberFormatException e) {
					throw new CommunicationException(MessageFormat.format(
							BUNDLE.getString("message.sifraArtiklaMoraBitiBroj"),
							sifra));
				}
			}

			if (!artikliTrosakMap.isEmpty()) {
                wellnessDataStorageService.saveArtikliTrosak(cardNumber, artikliTrosakMap);
			}
		}
    }
    
    /**
     * Sends one writecard request per unit, with the barcode as uid and no mid set; a kolicina of
     * zero or less sends nothing.
     */
    private void writeBarcodeArtikal(String barcodeNumber, String artikalSifra, int kolicina) throws CommunicationException, GatException {
		GartnerRequest gartRequest = new GartnerRequest(WRITE_CARD_METHOD);
		gartRequest.setUid(barcodeNumber);
		gartRequest.setServiceId(artikalSifra);

		for (int i = 0; i < kolicina; i++) {
			sendRequest(gartRequest);
		}
	}    
    
    @Override
    public void writeArtikal(String cardNumber, String artikalSifra, int kolicina, GANTNER_MID_TYPES midType) throws CommunicationException, GatException {
		GartnerRequest gartRequest = new GartnerRequest(WRITE_CARD_METHOD);
		gartRequest.setUid(cardNumber);
		gartRequest.setMid(midType.toString());
		gartRequest.setServiceId(artikalSifra);

		for (int i = 0; i < kolicina; i++) {
			sendRequest(gartRequest);
		}
    }
    
    @Override
    public boolean isStationary (String cardNumber) throws GatException {
		GartnerRequest gartRequest = new GartnerRequest(IS_STATIONARY_METHOD);
		gartRequest.setUid(cardNumber);
		GartnerResponse gartResponse = sendRequest(gartRequest);
		// True only when the stationary value is exactly the Integer 1.
		return gartResponse.getStationary().equals(1);
    }

    @Override
    public List<Excess> getExcessList(String cardNumber) throws GatException, CommunicationException {
		GartnerRequest gartRequest = new GartnerRequest(GET_EXCESS_LIST_METHOD);
		gartRequest.setUid(cardNumber);
		GartnerResponse gartResponse = sendRequest(gartRequest);
		return gartResponse.getExcessList();
    }

    @Override
    public void clearExcessList(String cardNumber) throws GatException, CommunicationException {
		GartnerRequest gartRequest = new GartnerRequest(CLEAR_EXCESS_LIST_METHOD);
		gartRequest.setUid(cardNumber);
		sendRequest(gartRequest);
    }
    
    //private API
    private void setCardData(String cardNumber, String dataId, String cardData) throws CommunicationException, GatException {
		GartnerRequest gartRequest = new GartnerRequest(SET_CARD_DATA_METHOD);
		gartRequest.setUid(cardNumber);
		gartRequest.setDataId(dataId);
		gartRequest.setValue(cardData);
		sendRequest(gartRequest);
    }
    
    /**
     * Reads back the text value of the named card data slot from the response's value field.
     */
    private String getCardData(String cardNumber, String dataId) throws GatException {
		GartnerRequest gartRequest = new GartnerRequest(GET_CARD_DATA_METHOD);
		gartRequest.setUid(cardNumber);
		gartRequest.setDataId(dataId);
		GartnerResponse gartResponse = sendRequest(gartRequest);
		return gartResponse.getValue();
    }

    @Override
    public void writeArtikliToStorage(String cardNumber, String data) throws CommunicationException, GatException {
        setCardData(cardNumber, ARTIKLI_STORAGE_DATA_ID, data);
    }
    
    @Override
    public String getArtikliFromStorage(String cardNumber) throws CommunicationException, GatException {
        return getCardData(cardNumber, ARTIKLI_STORAGE_DATA_ID);
    }
    
	@Override
    public void clearArtikliFromStorage(String cardNumber) throws CommunicationException, GatException {
		// Clearing overwrites the article slot with an empty value instead of sending a separate
		// delete request.
		setCardData(cardNumber, ARTIKLI_STORAGE_DATA_ID, "");
    }

    @Override
    public void writeArtikliToStorageTrosak(String cardNumber, String data) throws CommunicationException, GatException {
		setCardData(cardNumber, ARTIKLI_STORAGE_TROSAK_DATA_ID, data);
    }

	@Override
    public String getArtikliFromStorageTrosak(String cardNumber) throws CommunicationException, GatException {
		return getCardData(cardNumber, ARTIKLI_STORAGE_TROSAK_DATA_ID);
    }
		
	@Override
	public void clearArtikliFromStorageTrosak(String cardNumber)
			throws CommunicationException, GatException {
		// Same clearing approach as clearArtikliFromStorage, applied to the cost slot.
		setCardData(cardNumber, ARTIKLI_STORAGE_TROSAK_DATA_ID, "");

	}

    @Override
	public void increaseDebt(String cardNumber,BigDecimal cijenaSvihStavaka) throws GatException, CommunicationException {
		GartnerRequest gartRequest = new GartnerRequest(INCREASE_DEBT_METHOD);
		gartRequest.setUid(cardNumber);
		// BigDecimal.intValue drops any fraction, so 12.75 is sent as 12; the same conversion is
		// used by decreaseDebt and setDebt.
		gartRequest.setAmount(cijenaSvihStavaka.intValue());
		sendRequest(gartRequest);
	}
	
	@Override	
	public void decreaseDebt(String cardNumber, BigDecimal cijenaSvihStavaka) throws GatException, CommunicationException {
		int cijena = cijenaSvihStavaka.intValue();
		// This formatted XML is only printed; the request actually sent is built from
		// GartnerRequest below.
		String message = MessageFormat.format(DECREASE_DEBT_XML, cardNumber, String.valueOf(cijena));
		System.out.println(message);

		GartnerRequest gartRequest = new GartnerRequest(DECREASE_DEBT_METHOD);
		gartRequest.setUid(cardNumber);
		gartRequest.setAmount(cijena);
		sendRequest(gartRequest);
	}
	
	@Override
	public void clearDebt(String cardNumber) throws GatException, CommunicationException {
		GartnerRequest gartRequest = new GartnerRequest(CLEAR_DEBT_METHOD);
		gartRequest.setUid(cardNumber);
		sendRequest(gartRequest);
	}

	@Override
	public Long getDebt(String cardNumber) throws GatException, CommunicationException {
		GartnerRequest gartRequest = new GartnerRequest(GET_DEBT_METHOD);
		gartRequest.setUid(cardNumber);
		GartnerResponse gartResponse = sendRequest(gartRequest);
		// Returns the amount field of the response as reported by the device.
		return gartResponse.getAmount();
	}
	
	@Override
	public void setDebt(String cardNumber,BigDecimal debtValue) throws GatException, CommunicationException {
		GartnerRequest gartRequest = new GartnerRequest(SET_DEBT_METHOD);
		gartRequest.setUid(cardNumber);
		gartRequest.setAmount(debtValue.intValue());		
		sendRequest(gartRequest);
	}
	
	/**
	 * Shared by beepOk and beepError, which pass different durations and LED values; it goes
	 * through sendRequest, so it gets the same retry and error handling as other requests.
	 */
	private void beep(int milliseconds, int ledLight) throws GatException {
		GartnerRequest gartRequest = new GartnerRequest(BEEP_METHOD);
		gartRequest.setMs(milliseconds);
		gartRequest.setLed(ledLight);
		sendRequest(gartRequest);
	}
	
    @Override
    public void beepOk() throws GatException {
		// Short beep of 250 ms with LED value 1.
		beep(250, 1);
    }
    
    @Override
    public void beepError() throws GatException {
		// Longer beep of 500 ms with LED value 2; sendRequest also calls this before every resend.
		beep(500,2);
    }
    
    @Override
    public boolean isCardActive(String cardNumber) throws GatException {
    	// The status is compared as text, so only a status whose string form is "1" counts as
    	// active.
    	String status = getCardStatus(cardNumber);
    	return status.equals("1");
    }
    
    @Override
    public void closeConnection() {
        // An IOException while stopping is printed and not rethrown, so callers cannot tell
        // whether the connection stopped.
        try {
        	CONNECTION_PROVIDER.stopConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}    	
    }

	@Override
	public void clearLockerNumber(String cardNumber, int lockerStatus)
			throws CommunicationException, GatException {
		GartnerRequest gartRequest = new GartnerRequest(CLEAR_LOCKER_NUMBER);
		gartRequest.setUid(cardNumber);
		// The lockerStatus argument is sent in the request's allowLocker field.
		gartRequest.setAllowLocker(lockerStatus);
		sendRequest(gartRequest);
	}

	@Override
	public String getLockerNumber(String cardNumber)
			throws CommunicationException, GatException {

		GartnerRequest gartRequest = new GartnerRequest(GET_LOCKER_NUMBER);
		gartRequest.setUid(cardNumber);
		GartnerResponse gartResponse = sendRequest(gartRequest);		
		return gartResponse.getLocker();
	}

    public String getCardInfo(String cardNumber) {
        return "";
    }

    private String getCardStatus(String cardNumber) throws GatException {
		GartnerRequest gartRequest = new GartnerRequest(GET_CARD_STATUS_METHOD);
		gartRequest.setUid(cardNumber);
		GartnerResponse gartResponse = sendRequest(gartRequest);
		// String.valueOf turns the status into text for the comparison in isCardActive.
		return String.valueOf(gartResponse.getStatus());
    }
    
    /**
     * Flattens two levels of DOM nodes: for each child it joins the text of the grandchildren's
     * first child nodes with VALUE_SEPARATOR and ends the group with LINE_SEPARATOR, so children
     * holding (a, b) and (c) give a, VALUE_SEPARATOR, b, LINE_SEPARATOR, c, LINE_SEPARATOR.
     */
    private String encodeInnerChildrenData(NodeList childNodes) {
        StringBuilder resultString = new StringBuilder();

        for (int nc = 0; nc < childNodes.getLength(); nc++) {

            NodeList nodes = childNodes.item(nc).getChildNodes();

            for (int j = 0; j < nodes.getLength(); j++) {
                Node node = nodes.item(j);
                if (0 != j) {
                    resultString.append(GatDataStorageSeparators.VALUE_SEPARATOR.getSeparator());
                }
                // Each grandchild is expected to have a first child, such as a text node, whose
                // value is appended.
                resultString.append(node.getFirstChild().getNodeValue());
            }
            resultString.append(GatDataStorageSeparators.LINE_SEPARATOR.getSeparator());
        }

        return resultString.toString();
    }
	
	/**
	 * Returns the first node whose name matches ignoring case, null for a null list or no match,
	 * and throws IllegalArgumentException for a null or empty name.
	 */
	private Node getChildByName(NodeList list, String name) {

        if (null == name || 0 == name.length()) {
            throw new IllegalArgumentException("name == empty");
        }

        if (null == list) {
            return null;
        }

        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);

            if (node.getNodeName().equalsIgnoreCase(name)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Wraps a message in a Transmission root element carrying the current date and time and a
     * fixed SOURCE attribute, then logs the result at debug level.
     */
    private String wrapTransmission(String message) {

        Date today = new Date();
        String date = UtilitiesDate.format(today);
        String time = UtilitiesDate.formatTime(today);

        StringBuilder tr = new StringBuilder();
        tr.append(
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Transmission DATE=\"");
        tr.append(date);
        // DATEFORMAT declares the date layout to the receiver; the date text itself comes from
        // UtilitiesDate.format.
        tr.append(
                "\" DATEFORMAT=\"DD.MM.YYYY\" TIME=\"");
        tr.append(time);
        tr.append("\" SOURCE=\"PTI\"> \n");
        tr.append(message);
        tr.append("\n</Transmission>");

        if (LOG.isDebugEnabled()) {
            LOG.debug("Wrapped message: \n " + tr.toString());
        }

        return tr.toString();
    }


}
