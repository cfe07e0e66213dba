/*
 * Stand-in for the phone's API on MicroEmulator: JSR-75 PIM. It has one contact list, "Phone",
 * read from the text file the system property wechat.pim.contacts names: one contact per line,
 * "name;tel[,tel...]" (UTF-8; blank lines and lines starting with # are skipped). Without the
 * property or the file the list is empty.
 */
package javax.microedition.pim;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public String[] listPIMLists(int listType) {
        if (listType != CONTACT_LIST) {
            return new String[0];
        }
        return new String[] {"Phone"};
    }

    public ContactList openPIMList(int listType, int mode) {
        if (listType != CONTACT_LIST) {
            throw new IllegalArgumentException("listType");
        }
        return new ContactList(System.getProperty("wechat.pim.contacts"));
    }

    public ContactList openPIMList(int listType, int mode, String name) {
        if (!"Phone".equals(name)) {
            throw new IllegalArgumentException("name");
        }
        return openPIMList(listType, mode);
    }
}
