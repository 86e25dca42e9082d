package hr.taltalix.gantner.controller;

import hr.taltalix.pos.data.Artikal;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Writes "code!quantity#" for every code: those stored first, in their order, then new ones. A new
 * quantity for a stored code is added to it, so "1!2#" with two more of 1 gives "1!4#".
 */
public class DataStorageStavkaEncoder implements ArtikalEncoder
{
	private final ArtikalDecoder decoder = new DataStorageStavkaDecoder();

	@Override
	public String encode(String stored, Map<Artikal, Integer> artikli)
	{
		Map<String, BigDecimal> kolicine = decoder.parse(stored);
		for (Map.Entry<Artikal, Integer> artikal : artikli.entrySet())
		{
			kolicine.merge(artikal.getKey().getSifra(), BigDecimal.valueOf(artikal.getValue()), BigDecimal::add);
		}
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, BigDecimal> kolicina : kolicine.entrySet())
		{
			data.append(kolicina.getKey())
				.append(GatDataStorageSeparators.VALUE_SEPARATOR.getSeparator())
				.append(kolicina.getValue().toPlainString())
				.append(GatDataStorageSeparators.LINE_SEPARATOR.getSeparator());
		}
		return data.toString();
	}
}
