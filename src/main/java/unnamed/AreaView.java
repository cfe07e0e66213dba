/*
 * Shows one level of a three-level area picker and, from the list, either opens the next level or
 * saves the chosen path. Each level reads parallel tables from AreaCodes and RegionListLoader. An
 * entry's code is the start offset of its children in the next level's list, and the gap to the
 * following code is how many children it has. Tapping a row with children pushes a new AreaView
 * for that slice, carrying the underscore-joined key path in prefix. Tapping a leaf splits the
 * path, posts a change record, and stores the keys in settings and the contact; parseRegion walks
 * the same tables from keys to display names.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class AreaView extends BaseFormView implements ActionListener {

    private static final String VIEW_NAME = "AreaView";
    private ListView centerList;
    /**
     * One entry per list row, parallel to areaPanels, so the list's selected index addresses both.
     */
    private AreaEntry[] areas;
    /**
     * Underscore-joined keys of the rows chosen on earlier levels; empty at the top level.
     */
    private String prefix;
    /**
     * Passed unchanged to every deeper AreaView; after a leaf pick, 2 leads to AddressView and any
     * other value to MyInformationView.
     */
    private int mode;
    private int level;
    /* 0 province
     * 1 city
     * 2 district
     */
    private int offset;
    /**
     * Row to preselect, or -1 for none; only level 0 sets it.
     */
    private int defaultIndex;
    /**
     * Each holds the display text, plus an icon only on rows that have children.
     */
    private NamedImage[] areaPanels;
    private Image2 background;

    /**
     * Builds s rows from the entries starting at o in the tables for level l; each name entry is a
     * "key|display" string split at its first '|', so every entry must contain one.
     */
    public AreaView(String p, int l, int o, int s, int m) {
        super(StringTable.instance.region);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new DefaultLayout());
        prefix = p;
        mode = m;
        level = l;
        offset = o;
        areas = new AreaEntry[s];
        areaPanels = new NamedImage[s];
        this.background = DeviceProfile.avatarIcon;
        this.defaultIndex = -1;
        int e;
        int i;
        if (level == 0) {
            final short[] x = AreaCodes.getProvinceCodes();
            String[] y = RegionListLoader.getCountryList();
            // Key saved by the last leaf pick (onClick writes area[0] to setting 35); it chooses
            // the initial row.
            String name = ServiceLocator.getInstance().getSettings().getString((short) 35);
            if (StringUtil.isEmpty(name)) {
            	name = StringTable.getRegionCode();
            }
            // i is screenWidth / 100, or 0 on small screens. For example, width 240 gives 2. The
            // preselected province row is clamped to s - 1 below.
            i = DeviceProfile.screenWidth / 100;
            if (DeviceProfile.isSmallScreen()) {
            	i = 0;
            }
            for (int j = 0; j < s; j++) {
                int p1;
                // The span is the gap to the next code, and the last of the 169 entries ends at
                // 1195. For example, codes 40 and 52 give row j a span of 12, and tapping it opens
                // the level-1 list at offset 40 with 12 rows.
                if ((j + 1) < 169) {
                    p1 = x[j + 1] - x[j];
                } else {
                    p1 = 1195 - x[j];
                }
                e = y[j].indexOf('|');
                String k = y[j].substring(0, e);
                String l1 = y[j].substring(e + 1, y[j].length());
                areas[j] = new AreaEntry(k, x[j], p1);
                // Only the first row whose key matches is kept.
                if ((defaultIndex == -1) && k.equals(name)) {
                    defaultIndex = j;
                    if (defaultIndex >= s) defaultIndex = s - 1;
                }
                // A zero span makes the row a leaf, shown without the icon; rows with children
                // show background.
                if (p1 == 0) {
                    areaPanels[j] = new NamedImage(l1, null);
                } else {
                    areaPanels[j] = new NamedImage(l1, background);
                }
            }
        }
        if (level == 1) {
            final short[] x = AreaCodes.getCityCodes();
            String[] y = RegionListLoader.getProvinceList();
            for (int j = 0; j < s; j++) {
                int p2;
                // Same gap rule indexed from offset; after the last of the 1195 level-1 codes the
                // end is 1146.
                if (offset + j + 1 < 1195) {
                    p2 = x[offset + j + 1] - x[offset + j];
                } else {
                    p2 = 1146 - x[offset + j];
                }
                e = y[offset + j].indexOf('|');
                String k = y[offset + j].substring(0, e);
                String l1 = y[offset + j].substring(e + 1, y[offset + j].length());
                areas[j] = new AreaEntry(k, x[offset + j], p2);
                if (p2 == 0) {
                    areaPanels[j] = new NamedImage(l1, null);
                } else {
                    areaPanels[j] = new NamedImage(l1, background);
                }
            }
        }
        if (level == 2) {
            String[] y = RegionListLoader.getCityList();
            for (int j = 0; j < s; j++) {
                e = y[offset + j].indexOf('|');
                String k = y[offset + j].substring(0, e);
                String l1 = y[offset + j].substring(e + 1, y[offset + j].length());
                // Level-2 rows always get id and span 0, so every pick at this level is a leaf.
                areas[j] = new AreaEntry(k, 0, 0);
                areaPanels[j] = new NamedImage(l1, null);
            }
        }
        centerList = ItemListRenderer.createList(areaPanels, new ItemListRenderer());
        add("Center", centerList);
        centerList.getStyle().setMargin(0, 0, 0, 0);
        centerList.getStyle().setPadding(0, 0, 0, 0);
        // The rows draw white text and dark rules, so the list is drawn on black.
        centerList.getStyle().setBgColor(0);
        centerList.getStyle().setBgTransparency(255);
        centerList.getSelectedStyle().setMargin(0, 0, 0, 0);
        centerList.getSelectedStyle().setPadding(0, 0, 0, 0);
        // List selections reach onClick as events with no command.
        centerList.setActionListener(this);
        if (defaultIndex != -1) {
        	centerList.setSelectedIndex(defaultIndex);
        }
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * Looks up the display names of a province, city and district.
     *
     * @param area keys of {province, city, district}
     * @return display names of {province, city, district}; empty where not found
     */
    public static String[] parseRegion(final String[] area) {
    	if (area == null) return null;
        short s = 0;
        short e = 0;
        String region_0 = ""; // province
        String region_1 = ""; // city
        String region_2 = ""; // district
        String[] allProvinceNames = null;
        // Each do/while(false) block handles one level. A break skips the rest of that level and
        // leaves its name and all deeper names empty. The s/e range found at one level bounds the
        // search at the next.
        do {
            if (area[0] == null || area[0].equals("")) break;
            final short[] codes = AreaCodes.getProvinceCodes();// 省级行政区编码
            allProvinceNames = RegionListLoader.getCountryNames();
            
            if (allProvinceNames == null) {
            	return new String[]{"", "", ""};
            }
            // An unloaded list has a null first entry; loading once and reading again fills it.
            if (allProvinceNames[0] == null) {
                RegionListLoader.loadAll();
                allProvinceNames = RegionListLoader.getCountryNames();
            }
            // A match sets s and e to the entry's child range in the next list; the last entry's
            // range ends at 1195.
            loopProvinces : for (int i = 0; i < 169; i++) {
                int p = allProvinceNames[i].indexOf('|');
                String k = allProvinceNames[i].substring(0, p);
                String v = allProvinceNames[i].substring(p + 1, allProvinceNames[i].length());
                if (k.equals(area[0])) {
                    region_0 = v;
                    s = codes[i];
                    if (i + 1 < 169) {
                        e = codes[i + 1];
                    } else {
                        e = 1195; 
                    }
                    break loopProvinces;
                }
            }
        } while (false);
        String[] allCityNames = null;
        do {
            // area[1] is read only after the province matched and area[2] only after the city
            // matched.
            if (region_0.equals("") || (area[1] == null || area[1].equals(""))) break;
            final short[] codes = AreaCodes.getCityCodes();// 地级行政区编码
            // The returned array holds only entries s to e - 1, so entry i sits at index i - s;
            // with s = 40 and e = 52, entry 45 is element 5.
            allCityNames = RegionListLoader.getProvinces(s, e);
            if (allCityNames == null) {
            	return new String[]{region_0, "", ""};
            }
            if (allCityNames[0] == null) {
                RegionListLoader.loadProvinces(s, e - s);
                allCityNames = RegionListLoader.getProvinces(s, e);
            }
            if (allCityNames == null) {
            	return new String[]{region_0, "", ""};
            }
            loopCities : for (int i = s; i < e; i++) {
                int p = allCityNames[i - s].indexOf('|');
                String k = allCityNames[i - s].substring(0, p);
                String v = allCityNames[i - s].substring(p + 1, allCityNames[i - s].length());
                if (k.equals(area[1])) {
                    region_1 = v;
                    // s and e now bound the district range, ending at 1146 after the last code.
                    s = codes[i];
                    if (i + 1 < 1195) {
                        e = codes[i + 1];
                    } else {
                        e = 1146;
                    }
                    break loopCities;
                }
            }
        } while (false);
        String[] allDistrictNames = null;
        do {
            if (region_1.equals("") || (area[2] == null || area[2].equals(""))) break;
            allDistrictNames = RegionListLoader.getCities(s, e);
            if (allDistrictNames == null) {
            	return new String[]{region_0, region_1, ""};
            }
            if (allDistrictNames[0] == null) {
                RegionListLoader.loadCities(s, e - s);
                allDistrictNames = RegionListLoader.getCities(s, e);
            }
            // A list still missing after loading leaves the district empty but keeps the names
            // already found.
            if (allDistrictNames == null) {
                break;
            } else {
                loopDistricts: for (int i = s; i < e; i++) {
                    int p = allDistrictNames[i - s].indexOf('|');
                    String k = allDistrictNames[i - s].substring(0, p);
                    String v = allDistrictNames[i - s].substring(p + 1, allDistrictNames[i - s].length());
                    if (k.equals(area[2])) {
                        region_2 = v;
                        break loopDistricts;
                    }
                }
            }
        } while (false);
        String[] as = new String[3];
        as[0] = region_0;
        as[1] = region_1;
        as[2] = region_2;
        System.gc();
        return as;
    }

    public final void onClick(ActionEvent e) {
        // Only list selections are handled here; super.onClick runs for every event afterwards.
        if (e.getCommand() == null) {
            int index = ((ListView) e.getSource()).getSelectedIndex();
            String pfix = "";
            // Builds this row's key path: prefix "A_B" and key "C" give "A_B_C".
            if (!prefix.equals("")) {
                pfix = prefix + "_";
            }
            pfix = pfix + areas[index].name;
            // A zero span ends the walk; otherwise the row opens the next level.
            if (areas[index].span == 0) {
                int service = ServiceLocator.getInstance().getSettings().getInt((short) 31);
                String imsi = ServiceLocator.getInstance().getSettings().getString((short) 32);
                // split the "province_city_district" key path
                final String[] area;
                if (pfix != null && !pfix.equals("")) {
                    String city = "";
                    String district = "";
                    String province;
                    // Splits at the first two underscores. "A_B_C" gives {A, B, C}, "A_B" gives
                    // {A, B, ""} and "A" gives {A, "", ""}. Anything after the second underscore
                    // goes to the district.
                    int sep = pfix.indexOf('_');
                    if (sep == -1) {
                        province = pfix;
                    } else {
                        province = pfix.substring(0, sep);
                        int sep2 = pfix.indexOf('_', sep + 1);
                        if (sep2 == -1) {
                            city = pfix.substring(sep + 1, pfix.length());
                        } else {
                            city = pfix.substring(sep + 1, sep2);
                            district = pfix.substring(sep2 + 1, pfix.length());
                        }
                    }
                    area = new String[]{province, city, district};
                } else {
                    area = new String[]{"", "", ""};
                }
                final String uin = ServiceLocator.getInstance().getSettings().getString((short) 0);

                // The record carries the string from setting 0, the values read from settings 31
                // and 32, and the three keys.
                ChangeRecord c = new ChangeRecord(128, 
                			ServiceLocator.getInstance().getSettings().getString((short) 0), // uin
                			"",
                			0, 
                			"", "", "", 0, 1, service,
                			imsi, area[0], area[1], area[2],
                			0); 
                ServiceLocator.getInstance().getMsgStorage().post(c);
                App.getInstance().getTracker().track(5);
                // Settings 35, 34 and 33 take the three keys; 35 is what the level-0 constructor
                // reads to preselect a row next time.
                ServiceLocator.getInstance().getSettings().setString((short) 35, area[0]);
                ServiceLocator.getInstance().getSettings().setString((short) 34, area[1]);
                ServiceLocator.getInstance().getSettings().setString((short) 33, area[2]);
                Contact2 account;
                // The contact stored under setting 0 receives the keys through setCountry,
                // setProvince and setCity, in that order.
                if ((account = ServiceLocator.getInstance().getContactStorage().getContact(uin)) != null) {
                    account.setCountry(area[0]);
                    account.setProvince(area[1]);
                    account.setCity(area[2]);
                    ServiceLocator.getInstance().getContactStorage().replaceContact(account);
                }
                
                // The second argument is 2 + level, so it grows by one per AreaView pushed on the
                // way down: 2 from the top list, 4 from a district list.
                if (mode == 2) {
                    ViewManager.replaceView(new AddressView(), 2 + level);
                } else {
                    ViewManager.replaceView(new MyInformationView(), 2 + level);
                }
            } else {
                // The child view reads span rows starting at this row's id, one level deeper,
                // under the extended path.
                ViewManager.pushView(new AreaView(pfix, level + 1, areas[index].id, areas[index].span, mode));
            }
        }
        super.onClick(e);
    }
    
    /**
     * Drops the row data and the icon; onClick indexes areas, so no list click may reach this view
     * afterwards.
     */
    public final void buildContent() {
        background = null;
        areas = null;
        areaPanels = null;
    }
    
    public final String getViewName() {
        return VIEW_NAME;
    }
}
