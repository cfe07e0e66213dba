package unnamed;

/**
 * Keeps a name within a length: a character outside ASCII counts twice, so a limit of 16 allows
 * 16 such characters or 32 ASCII ones. Line breaks are dropped.
 */
public final class NameFilter
{
	private final int maxUnits;
	private String filtered;

	public NameFilter(int maxWideChars)
	{
		this.maxUnits = maxWideChars * 2;
	}

	/** True when the text has to change; getFiltered then holds the text to use. */
	public final boolean needsFilter(String text)
	{
		StringBuffer out = new StringBuffer();
		int units = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || c == '\r') {
				continue;
			}
			units += c < 0x80 ? 1 : 2;
			if (units > this.maxUnits) {
				break;
			}
			out.append(c);
		}
		this.filtered = out.toString();
		return !this.filtered.equals(text);
	}

	/** True when the text, without line breaks, is longer than the limit. */
	public final boolean exceedsLimit(String text)
	{
		int units = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\n' && c != '\r') {
				units += c < 0x80 ? 1 : 2;
			}
		}
		return units > this.maxUnits;
	}

	public final String getFiltered()
	{
		return this.filtered;
	}
}
