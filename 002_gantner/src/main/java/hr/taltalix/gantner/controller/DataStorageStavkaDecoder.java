package hr.taltalix.gantner.controller;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Parses "code!quantity#code!quantity#" in order. Null or empty text gives an empty map; a code
 * that comes twice gets the sum of its quantities.
 */
public class DataStorageStavkaDecoder implements ArtikalDecoder
{
	@Override
	public Map<String, BigDecimal> parse(String data)
	{
		Map<String, BigDecimal> artikli = new LinkedHashMap<String, BigDecimal>();
		if (null == data)
		{
			return artikli;
		}
		for (String line : data.split(Pattern.quote(GatDataStorageSeparators.LINE_SEPARATOR.getSeparator())))
		{
			if (line.isEmpty())
			{
				continue;
			}
			String[] values = line.split(Pattern.quote(GatDataStorageSeparators.VALUE_SEPARATOR.getSeparator()));
			artikli.merge(values[0], new BigDecimal(values[1]), BigDecimal::add);
		}
		return artikli;
	}
}
