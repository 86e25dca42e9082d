package hr.taltalix.gantner.model;

import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.gantner.data.NarukvicaArtikalStavka;
import hr.taltalix.gantner.data.NarukvicaArtikli;
import hr.taltalix.gantner.data.WriteNarukvicaResult;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.model.KasaController;

import java.math.BigDecimal;
import java.util.List;

/**
 * Wristband and ticket work of the functions and listeners. Amounts are in currency (two
 * decimals); the card keeps them in cents.
 */
public interface GantnerWriteService {

    String getCardNumber() throws GatException;

    boolean isCardActive(String cardNumber) throws GatException;

    /**
     * The card's balance.
     */
    BigDecimal getDebt(String cardNumber) throws GatException, CommunicationException;

    /**
     * Changes the card's balance by the amount: a prepaid item's negative amount lowers it.
     */
    void naplataNarukvica(BigDecimal iznos, String brojKartice) throws GatException, CommunicationException;

    void checkCardForInit(String cardNumber) throws CommunicationException, GatException;

    void checkCardToCharge(String cardNumber) throws CommunicationException, GatException;

    void initCard(String cardNumber) throws CommunicationException, GatException;

    /**
     * The bill's Gantner items with the quantity not yet used.
     */
    List<NarukvicaArtikalStavka> getStavkeToWrite(Racun racun, KasaController kasaController);

    WriteNarukvicaResult writeStavke(int rbr, NarukvicaArtikli narukvicaArtikli, String cardNumber) throws CommunicationException, GatException;

    WriteNarukvicaResult writeUlaznica(String brojUlaznice, NarukvicaArtikalStavka stavka) throws CommunicationException, GatException;

    void clearEAN(String cardNumber) throws CommunicationException, GatException;

    void sendIzlaz(String cardNumber, String izlazSifra) throws CommunicationException, GatException;

    String getIzlazArtikl();

    String getBesplatnaUlaznicaArtikl();

    void closeConnection();
}
