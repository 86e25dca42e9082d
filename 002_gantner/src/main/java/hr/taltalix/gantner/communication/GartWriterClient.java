/*
 * Declares the gatwriter client's requests about a card: reading its number, writing articles, the
 * excess list, the debt, the locker number, the active and stationary checks and the beeps. It
 * also declares two text storage slots, one for articles and one for costs, each with a write, a
 * read and a clear. getCardNumber, isStationary, isCardActive and both beeps throw only
 * GatException, closeConnection throws no checked exception, and the rest may also throw
 * CommunicationException.
 */
package hr.taltalix.gantner.communication;

import hr.taltalix.gantner.GANTNER_MID_TYPES;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.domain.Excess;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Artikal;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * The gatwriter's requests. Debt amounts are the card's own whole units (cents).
 */
public interface GartWriterClient {

    String getCardNumber() throws GatException;

    void clearCard(String cardNumber, GANTNER_MID_TYPES mid) throws CommunicationException, GatException;

    void writeArtikliMap(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException;

    void writeArtikliList(String cardNumber, List<NarukvicaArtikalStavka> artikli) throws CommunicationException, GatException;

    /**
     * This is the only write that takes a carrier kind; the map and list writes take none.
     */
    void writeArtikal(String cardNumber, String artikalSifra, int kolicina, GANTNER_MID_TYPES midType) throws CommunicationException, GatException;

    boolean isStationary(String cardNumber) throws GatException;

    List<Excess> getExcessList(String cardNumber) throws GatException, CommunicationException;

    void clearExcessList(String cardNumber) throws GatException, CommunicationException;

    void writeArtikliToStorage(String cardNumber, String data) throws CommunicationException, GatException;

    String getArtikliFromStorage(String cardNumber) throws CommunicationException, GatException;

    void clearArtikliFromStorage(String cardNumber) throws CommunicationException, GatException;

    void writeArtikliToStorageTrosak(String cardNumber, String data) throws CommunicationException, GatException;

    String getArtikliFromStorageTrosak(String cardNumber) throws CommunicationException, GatException;

    void clearArtikliFromStorageTrosak(String cardNumber) throws CommunicationException, GatException;

    void increaseDebt(String cardNumber, BigDecimal cijenaSvihStavaka) throws GatException, CommunicationException;

    void decreaseDebt(String cardNumber, BigDecimal cijenaSvihStavaka) throws GatException, CommunicationException;

    void clearDebt(String cardNumber) throws GatException, CommunicationException;

    /**
     * The debt is read back as a Long but is changed through BigDecimal amounts.
     */
    Long getDebt(String cardNumber) throws GatException, CommunicationException;

    void setDebt(String cardNumber, BigDecimal debtValue) throws GatException, CommunicationException;

    void beepOk() throws GatException;

    void beepError() throws GatException;

    boolean isCardActive(String cardNumber) throws GatException;

    void closeConnection();

    /**
     * lockerStatus is passed along with the clear, and this interface does not fix its values.
     */
    void clearLockerNumber(String cardNumber, int lockerStatus) throws CommunicationException, GatException;

    String getLockerNumber(String cardNumber) throws CommunicationException, GatException;
}
