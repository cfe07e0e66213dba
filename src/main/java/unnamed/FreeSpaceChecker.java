/*
 * Measures free space on the root holding the private folder, stores it in AccountMgr and warns at
 * most once an hour when it is at or below 3145728.
 */
package unnamed;

import java.util.Enumeration;

import com.tencent.mm.ui.ViewManager;
import javax.microedition.io.file.FileSystemRegistry;

final class FreeSpaceChecker implements Runnable
{
	public final void run()
	{
		// Stays 0 when the property is missing or no root matches, which is at or below the limit
		// and so leads to the warning path.
		long nLeftSpace = 0L;

		String strFolder = System.getProperty("fileconn.dir.private");
		if (strFolder != null)
		{
			//Extract disks
			Enumeration aRoots = FileSystemRegistry.listRoots();

	        //loop through disks to find which one of them holds the private folder
	        while (aRoots.hasMoreElements()) {
	        	String strRoot = "file:///" + (String)aRoots.nextElement();

	        	if (strFolder.startsWith(strRoot)) {
	        		nLeftSpace = FileStore.getAvailableSize(strRoot);
	        		break;
	        	}
	        }
		}

		AccountMgr.setFreeSpace(nLeftSpace);

		LogWriter.debug("AccountMgr", new StringBuffer("disk free space =").append(AccountMgr.readFreeSpace()).toString());

		// 空间够用，不用提示
		if (AccountMgr.readFreeSpace() > 3145728L) {
			return;
		}

		ConfigStore configStroe = ConfigStore.getInstance();
		if (configStroe == null) {
			return;
		}

		int nLastTime = configStroe.getInt((short)48);
		LogWriter.debug("AccountMgr", "check free space, got last check time");

		// Times are whole seconds; abs means a clock moved backwards also waits out the hour, e.g.
		// last 5000 and now 2000 gives 3000 and no warning.
		int nNow = (int)(System.currentTimeMillis() / 1000L);
		if (Math.abs(nNow - nLastTime) < 3600L) {
			return;
		}

		LogWriter.debug("AccountMgr", "check free space, notify user");

		// The time is saved before showing the warning.
		configStroe.setInt((short)48, (int)(System.currentTimeMillis() / 1000L));

		MessageForm.showWarning(StringTable.instance.needCleanDisk);
	}
}
