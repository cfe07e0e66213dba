/*
 * Checks that StringTable loads English texts on a started phone with in-memory record stores,
 * that every key its constructor reads exists in the English bundle, and that region lookups fall
 * back for an unknown region. The key test puts a RecordingTable in the Localizer as its bundle.
 * It then builds a StringTable by reflection, so the constructor reads only from that table. The
 * keys the table recorded as missing become the assertion's message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The string table (StringTable) filled from /strings/locale_en.res through ResourceBundle and Localizer. */
public class StringTableTest {

    /** A table that notes every key asked for that it does not hold. */
    static class RecordingTable extends Hashtable {
        /**
         * Holds each absent key once, in the order first asked. Both get and containsKey add to
         * it, so a key is caught however the constructor looks it up.
         */
        final Vector missing = new Vector();

        RecordingTable(Hashtable texts) {
            putAll(texts);
        }

        public synchronized Object get(Object key) {
            // The check calls super.containsKey, not this.containsKey, so the lookup does not go
            // back through the override and record the key a second time.
            if (!super.containsKey(key) && !missing.contains(key)) {
                missing.addElement(key);
            }
            return super.get(key);
        }

        public synchronized boolean containsKey(Object key) {
            if (!super.containsKey(key) && !missing.contains(key)) {
                missing.addElement(key);
            }
            return super.containsKey(key);
        }
    }

    /**
     * Loading a locale applies the styles (images, fonts: a device is needed) and reads the
     * language choice from a record store (kept in memory here).
     */
    @Before
    public void startPhone() throws Exception {
        PhoneSetup.start();
        PhoneSetup.useMemoryRecordStores();
    }

    @Test
    public void loadLocaleFillsEnglishTexts() {
        // With the device locale property removed, loadLocale has no locale to read from it, and
        // the test expects the English texts.
        System.getProperties().remove("microedition.locale");
        StringTable.loadLocale();
        assertTrue(StringTable.isEnglish());
        assertEquals("en", StringTable.getLocaleCode());
        assertEquals("OK", StringTable.instance.commOk);
        assertEquals("OK ", StringTable.instance.commOkSpaced);
        assertEquals("Cancel", StringTable.instance.cancel);
        assertEquals("Chats", StringTable.instance.activeSession);
        // The expected label ends with a full-width colon, not an ASCII one, so only that exact
        // character matches.
        assertEquals("Size：", StringTable.instance.versionSizeLabel);
    }

    @Test
    public void everyKeyTheTableLooksUpIsInTheEnglishFile() throws Exception {
        ResourceBundle bundle = ResourceBundle.load("/strings/locale_en.res");
        Hashtable texts = bundle.get("locael", "en");
        assertNotNull(texts);
        RecordingTable table = new RecordingTable(texts);
        // Must come before the constructor call, because the test counts on the constructor
        // reading its texts through the Localizer's bundle.
        Localizer.getInstance().setBundle(table);
        // setAccessible lets the test call the no-argument constructor whatever its access. This
        // builds a separate instance instead of reusing StringTable.instance.
        Constructor c = StringTable.class.getDeclaredConstructor(new Class[0]);
        c.setAccessible(true);
        StringTable strings = (StringTable) c.newInstance(new Object[0]);
        assertEquals("keys missing from locale_en.res: " + table.missing, 0, table.missing.size());
        assertEquals("Delete", strings.delete);
        assertEquals("Link QQ", strings.qqBinding);
    }

    @Test
    public void regionCodesComeFromTheAreaCodeList() {
        StringTable.loadLocale();
        assertEquals("86", StringTable.getCountryCode("CN"));
        // An unknown region gives an empty code and the prompt text instead of a display string.
        assertEquals("", StringTable.getCountryCode("XX"));
        assertEquals("+44 United Kingdom", StringTable.getPreCodeDisplay("GB"));
        assertEquals("Choose region", StringTable.getPreCodeDisplay("XX"));
    }
}
