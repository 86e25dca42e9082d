package hr.taltalix.gantner.controller;

import hr.taltalix.pos.data.Artikal;

import java.util.Map;

/**
 * Turns articles with quantities into the text kept on a card, on top of the text already stored.
 */
public interface ArtikalEncoder
{
	String encode(String stored, Map<Artikal, Integer> artikli);
}
