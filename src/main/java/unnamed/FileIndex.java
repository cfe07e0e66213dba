package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStore;

/**
 * Lists a directory given as a file:// URL, or the record stores under a name prefix.
 */
public final class FileIndex
{
	/**
	 * The names in the directory (sub-directories end with '/'), or null when it cannot be read.
	 */
	public static Vector getFiles(String dirUrl)
	{
		if (!dirUrl.startsWith("file:")) {
			return getStores(dirUrl);
		}
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(dirUrl, Connector.READ);
			if (!fc.exists() || !fc.isDirectory()) {
				return null;
			}
			Vector names = new Vector();
			for (Enumeration e = fc.list(); e.hasMoreElements();) {
				names.addElement(e.nextElement());
			}
			return names;
		} catch (Exception e) {
			LogWriter.error("FileIndex", "list " + dirUrl + " " + e);
			return null;
		} finally {
			ByteWriter.closeConnectionQuietly(fc);
		}
	}

	/** The record stores whose names begin with prefix, each without the prefix, or null when there are none. */
	private static Vector getStores(String prefix)
	{
		String[] stores = RecordStore.listRecordStores();
		if (stores == null) {
			return null;
		}
		Vector names = new Vector();
		for (int i = 0; i < stores.length; i++) {
			if (stores[i].startsWith(prefix)) {
				names.addElement(stores[i].substring(prefix.length()));
			}
		}
		return names;
	}
}
