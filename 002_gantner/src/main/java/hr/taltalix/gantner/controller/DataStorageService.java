package hr.taltalix.gantner.controller;

import hr.taltalix.gantner.communication.GatException;
import hr.taltalix.pos.communication.CommunicationException;
import hr.taltalix.pos.data.Artikal;

import java.util.Map;

/**
 * The article lists kept on a card: the main list ("artikli") and the cost list ("trosak"), each as
 * article code to quantity.
 */
public interface DataStorageService
{
	boolean isCardWritable(String cardNumber) throws CommunicationException, GatException;

	boolean isCardReadable(String cardNumber) throws CommunicationException, GatException;

	void saveArtikli(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException;

	void saveArtikliTrosak(String cardNumber, Map<Artikal, Integer> artikli) throws CommunicationException, GatException;

	Map<String, Integer> findArtikliMap(String cardNumber) throws CommunicationException, GatException;

	Map<String, Integer> findArtikliMapTrosak(String cardNumber) throws CommunicationException, GatException;
}
