/*
 * Stand-in for the phone's API on MicroEmulator: JSR-75 contact list, read from a text file
 * (see PIM).
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Contacts are read once at open; an unreadable file is logged and leaves the list empty.
 */
public class ContactList {
    private final Vector contacts = new Vector();

    ContactList(String path) {
        if (path == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    int semi = line.indexOf(';');
                    String name = semi < 0 ? line : line.substring(0, semi).trim();
                    Vector tels = new Vector();
                    if (semi >= 0) {
                        String[] parts = line.substring(semi + 1).split(",");
                        for (int i = 0; i < parts.length; i++) {
                            if (parts[i].trim().length() > 0) {
                                tels.addElement(parts[i].trim());
                            }
                        }
                    }
                    contacts.addElement(new Contact(name, tels));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            System.out.println("PIM: cannot read contacts from " + path + ": " + e);
        }
    }

    public boolean isSupportedField(int field) {
        return field == Contact.FORMATTED_NAME || field == Contact.TEL;
    }

    public Enumeration items() {
        return contacts.elements();
    }

    /**
     * Does nothing; items still answer afterward, whereas a closed JSR-75 list throws
     * PIMException.
     */
    public void close() {
    }
}
