package unnamed;

/**
 * Where each region's children start in the next table of region names (RegionListLoader):
 * entry j of getProvinceCodes is the first line of country j's provinces in ProvinceList, entry j
 * of getCityCodes the first line of province j's cities in CityList. A region's child count is the
 * next entry minus its own (the last ones end at 1195 and 1146). The runs below must follow the
 * layout of the /txt lists: China's provinces at lines 1186-1191 and the United States' (country
 * 161) at 1192-1194, their cities from line 1119 on.
 */
public final class AreaCodes
{
	/** Pairs of (first index, code): each code holds up to the next pair's index. */
	private static final int[] PROVINCE_RUNS = { 0, 1186, 1, 1192, 162, 1195 };
	private static final int[] CITY_RUNS = { 0, 1119, 1187, 1123, 1188, 1126, 1189, 1130, 1190, 1133,
			1191, 1136, 1192, 1138, 1193, 1141, 1194, 1143 };

	private static short[] provinceCodes;
	private static short[] cityCodes;

	public static short[] getProvinceCodes()
	{
		if (provinceCodes == null) {
			provinceCodes = expand(PROVINCE_RUNS, 169);
		}
		return provinceCodes;
	}

	public static short[] getCityCodes()
	{
		if (cityCodes == null) {
			cityCodes = expand(CITY_RUNS, 1195);
		}
		return cityCodes;
	}

	private static short[] expand(int[] runs, int size)
	{
		short[] codes = new short[size];
		for (int r = 0; r < runs.length; r += 2) {
			int end = r + 2 < runs.length ? runs[r + 2] : size;
			for (int i = runs[r]; i < end; i++) {
				codes[i] = (short) runs[r + 1];
			}
		}
		return codes;
	}
}
