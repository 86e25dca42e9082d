package hr.taltalix.gantner.controller;

/**
 * Separators of the card data text "code!quantity#code!quantity#": VALUE_SEPARATOR stands between
 * the values of a line, LINE_SEPARATOR ends each line.
 */
public enum GatDataStorageSeparators
{
	VALUE_SEPARATOR("!"),
	LINE_SEPARATOR("#");

	private final String separator;

	GatDataStorageSeparators(String separator)
	{
		this.separator = separator;
	}

	public String getSeparator()
	{
		return separator;
	}
}
