/*
 * Stand-in for the phone's API on MicroEmulator: JSR-75 contact with a formatted name and phone
 * numbers (see PIM). Field ids are those of JSR-75.
 */
package javax.microedition.pim;

import java.util.Vector;

public class Contact {
    public static final int FORMATTED_NAME = 105;
    public static final int NAME = 106;
    public static final int NICKNAME = 113;
    public static final int TEL = 115;

    private final String name;
    private final Vector tels;

    Contact(String name, Vector tels) {
        this.name = name;
        this.tels = tels;
    }

    public int countValues(int field) {
        if (field == FORMATTED_NAME) {
            return name.length() > 0 ? 1 : 0;
        }
        if (field == TEL) {
            return tels.size();
        }
        return 0;
    }

    public String getString(int field, int index) {
        if (index < 0 || index >= countValues(field)) {
            throw new IndexOutOfBoundsException("field " + field + " has no value " + index);
        }
        return field == FORMATTED_NAME ? name : (String) tels.elementAt(index);
    }

    /** NAME is not a supported field of this list, so it has no string arrays. */
    public String[] getStringArray(int field, int index) {
        throw new IndexOutOfBoundsException("field " + field + " has no value " + index);
    }
}
