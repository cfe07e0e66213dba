package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Lists a directory given as a file:// URL.
 */
public final class FileIndex
{
	/**
	 * The names in the directory (sub-directories end with '/'), or null when it cannot be read.
	 */
	public static Vector getFiles(String dirUrl)
	{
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
}
