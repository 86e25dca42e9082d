package hr.taltalix.gantner.controller;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Reads the text kept on a card back into article code to quantity.
 */
public interface ArtikalDecoder
{
	Map<String, BigDecimal> parse(String data);
}
