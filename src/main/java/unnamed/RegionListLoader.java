/*
 * Reads region names from bundled UTF-8 text resources, one name per line. English is the
 * fallback, and a Simplified or Traditional Chinese locale overrides it. One path caches names in
 * static char arrays: loadAll, loadProvinces and loadCities fill them through loadCountries, and
 * getCountryNames, getProvinces and getCities copy them out as Strings. The other path,
 * getCountryList, getProvinceList and getCityList, reads fresh String arrays through readLines and
 * leaves the cache untouched. loadAll must run before loadProvinces or loadCities, because it
 * allocates the province and city arrays.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegionListLoader {
    /**
     * Slot index equals line number in the resource. The arrays hold 169 country slots and 1195
     * province and city slots, and slots stay null until loaded.
     */
    private static char[][] countryNames = null;
    private static char[][] provinceNames = null;
    private static char[][] cityNames = null;

    private static boolean loaded = false;
    /**
     * Locale code at the last loadAll; getCountryNames reloads when the current code differs.
     */
    private static String language = "";

    /**
     * Replaces all three arrays but fills only the countries. Province and city slots start null,
     * so getProvinces and getCities return nulls until loadProvinces or loadCities fill that
     * range.
     */
    public static void loadAll() {
        countryNames = null;
        provinceNames = null;
        cityNames = null;

        countryNames = new char[169][];

        String countryFileName;

        if (StringTable.isEnglishLocale()) {
            countryFileName = "/txt/CountryList_EN.txt";
        } else {
            countryFileName = "/txt/CountryList_EN.txt";
        }

        if (StringTable.isSimplifiedChinese()) {
            countryFileName = "/txt/CountryList_CN.txt";
        }

        // The Chinese checks run after the English choice and override it; if both Chinese checks
        // are true, Traditional wins as the later one.
        if (StringTable.isTraditionalChinese()) {
            countryFileName = "/txt/CountryList_TW.txt";
        }

        loadCountries(0, 169, (short) 0, countryFileName);

        provinceNames = new char[1195][];
        cityNames = new char[1195][];

        loaded = true;
        language = StringTable.getLocaleCode();
    }

    /**
     * Returns new Strings on every call, with null where the file had fewer than 169 lines.
     */
    public static String[] getCountryNames() {
        String[] sample = new String[169];

        if (!loaded) {
            loadAll();
        } else if (!language.equals(StringTable.getLocaleCode())) {
            loadAll();
        }

        for (int i = 0; i < 169; i++) {
            if (countryNames[i] != null) {
                sample[i] = new String(countryNames[i]);
            } else {
                sample[i] = null;
            }
        }

        return sample;
    }

    /**
     * Here count is the exclusive end index. For example, start 10 and count 15 give 5 entries
     * from slots 10 to 14, and equal values return null. Only loaded is checked, not the locale.
     */
    public static String[] getProvinces(int start, int count) {
        int total = count - start;

        if (start == count) {
            return null;
        }

        String[] sample = new String[total];

        if (!loaded) {
            loadAll();
        }

        for (int i = start; i < count; i++) {
            if (provinceNames[i] != null) {
                sample[i - start] = new String(provinceNames[i]);
            } else {
                sample[i - start] = null;
            }
        }

        return sample;
    }

    /**
     * Same range rule as getProvinces: entries from start up to but not including count.
     */
    public static String[] getCities(int start, int count) {
        int total = count - start;

        if (start == count) {
            return null;
        }

        String[] sample = new String[total];

        if (!loaded) {
            loadAll();
        }

        for (int i = start; i < count; i++) {
            if (cityNames[i] != null) {
                sample[i - start] = new String(cityNames[i]);
            } else {
                sample[i - start] = null;
            }
        }

        return sample;
    }

    /**
     * Here count really is a count: slots start to start+count-1 are filled. The whole shared
     * array is returned, not just that range.
     */
    public static char[][] loadProvinces(int start, int count) {
        String provinceFileName;

        if (StringTable.isEnglishLocale()) {
            provinceFileName = "/txt/ProvinceList_EN.txt";
        } else {
            provinceFileName = "/txt/ProvinceList_EN.txt";
        }

        if (StringTable.isSimplifiedChinese()) {
            provinceFileName = "/txt/ProvinceList_CN.txt";
        }

        if (StringTable.isTraditionalChinese()) {
            provinceFileName = "/txt/ProvinceList_TW.txt";
        }

        loadCountries(start, count, (short) 1, provinceFileName);

        return provinceNames;
    }

    public static char[][] loadCities(int start, int count) {
        String cityFileName;

        if (StringTable.isEnglishLocale()) {
            cityFileName = "/txt/CityList_EN.txt";
        } else {
            cityFileName = "/txt/CityList_EN.txt";
        }

        if (StringTable.isSimplifiedChinese()) {
            cityFileName = "/txt/CityList_CN.txt";
        }

        if (StringTable.isTraditionalChinese()) {
            cityFileName = "/txt/CityList_TW.txt";
        }

        loadCountries(start, count, (short) 2, cityFileName);

        return cityNames;
    }

    public static String[] getCountryList() {
        String countryFileName;

        if (StringTable.isEnglishLocale()) {
            countryFileName = "/txt/CountryList_EN.txt";
        } else {
            countryFileName = "/txt/CountryList_EN.txt";
        }

        if (StringTable.isSimplifiedChinese()) {
            countryFileName = "/txt/CountryList_CN.txt";
        }

        if (StringTable.isTraditionalChinese()) {
            countryFileName = "/txt/CountryList_TW.txt";
        }

        return readLines(countryFileName, 169);
    }

    public static String[] getProvinceList() {
        String provinceFileName;

        if (StringTable.isEnglishLocale()) {
            provinceFileName = "/txt/ProvinceList_EN.txt";
        } else {
            provinceFileName = "/txt/ProvinceList_EN.txt";
        }

        if (StringTable.isSimplifiedChinese()) {
            provinceFileName = "/txt/ProvinceList_CN.txt";
        }

        if (StringTable.isTraditionalChinese()) {
            provinceFileName = "/txt/ProvinceList_TW.txt";
        }

        return readLines(provinceFileName, 1195);
    }

    public static String[] getCityList() {
        String cityFileName;

        if (StringTable.isEnglishLocale()) {
            cityFileName = "/txt/CityList_EN.txt";
        } else {
            cityFileName = "/txt/CityList_EN.txt";
        }

        if (StringTable.isSimplifiedChinese()) {
            cityFileName = "/txt/CityList_CN.txt";
        }

        if (StringTable.isTraditionalChinese()) {
            cityFileName = "/txt/CityList_TW.txt";
        }

        // The city list reads up to 1146 lines, while the cached city array has 1195 slots.
        return readLines(cityFileName, 1146);
    }

    /**
     * Reads the whole resource to its end, decodes it as UTF-8 and keeps
     * at most size lines. A final line without a trailing newline is not taken, and unused slots
     * stay null.
     */
    private static String[] readLines(String fileName, int size) {
        String[] list = new String[size];
        InputStream is;

        is = RegionListLoader.class.getResourceAsStream(fileName);

        try {
            byte[] bytes = readAll(is);
            String fileContent = new String(bytes, "UTF-8");
            int start = 0, index2 = 0, size2 = 0;

            // each line ends with "\r\n"; the character before "\n" is dropped
            while ((index2 = fileContent.indexOf("\n", start)) != -1 && size2 < size) {

                // For example, "Chile\r\n" at start 0 has its newline at 6, so substring(0, 5)
                // gives "Chile".
                list[size2] = fileContent.substring(start, index2 - 1);
                size2++;


                start = index2 + 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileStore.closeStream(is);
        }

        System.gc();
        return list;
    }

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void loadCountries(int start, int count, short INDEX, String fileName) {

        InputStream is;

        is = RegionListLoader.class.getResourceAsStream(fileName);

        try {
            byte[] bytes = readAll(is);
            String fileContent = new String(bytes, "UTF-8");
            int start1 = 0, index2 = 0, size2 = 0;

            while ((index2 = fileContent.indexOf("\n", start1)) != -1 && size2 < start + count) {
                if (size2 >= start) {
                    if (INDEX == 0) {
                        countryNames[size2] = fileContent.substring(start1, index2 - 1).toCharArray();
                    }

                    if (INDEX == 1) {
                        provinceNames[size2] = fileContent.substring(start1, index2 - 1).toCharArray();
                    }

                    if (INDEX == 2) {
                        cityNames[size2] = fileContent.substring(start1, index2 - 1).toCharArray();

                    }
                }

                size2++;


                start1 = index2 + 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileStore.closeStream(is);
        }

        System.gc();
    }
}
