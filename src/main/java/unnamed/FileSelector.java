package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.tencent.mm.ui.WeChat;

/**
 * The picture picker: lists the pictures under a directory and its sub-directories in a plain
 * list screen, and gives the chosen one to the listener. The screen shown before comes back when
 * the picker closes.
 */
public final class FileSelector implements CommandListener, Runnable
{
	private static final String[] PICTURE_TYPES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	private int requestCode;
	private String rootUrl;
	private FileSelectListener listener;
	private final Vector paths = new Vector();
	private List list;
	private Displayable previous;
	private final Command cancel = new Command("Cancel", Command.BACK, 1);

	/**
	 * The kind of file (1: pictures), whether several may be picked (one is always taken) and the
	 * directory, in the platform's form ("c:/predefgallery"); a root the file system does not know
	 * by that name is tried without the colon ("c/"), and failing that the phone's photos directory
	 * (fileconn.dir.photos), where the app also saves pictures.
	 */
	public final void configure(int type, boolean multiple, String dir)
	{
		this.requestCode = type;
		String path = dir.endsWith("/") ? dir : dir + "/";
		this.rootUrl = "file:///" + path;
		if (FileIndex.getFiles(this.rootUrl) == null && path.indexOf(':') > 0) {
			int colon = path.indexOf(':');
			this.rootUrl = "file:///" + path.substring(0, colon) + path.substring(colon + 1);
		}
		if (FileIndex.getFiles(this.rootUrl) == null && DeviceInfo.photosDir != null) {
			this.rootUrl = DeviceInfo.photosDir;
		}
	}

	/** Sets the listener and opens the picker. */
	public final void setListener(FileSelectListener listener)
	{
		this.listener = listener;
		new Thread(this).start();
	}

	public final void run()
	{
		collect(this.rootUrl, 0);
		this.list = new List("", List.IMPLICIT);
		for (int i = 0; i < this.paths.size(); i++) {
			String url = (String) this.paths.elementAt(i);
			this.list.append(url.substring(url.lastIndexOf('/') + 1), null);
		}
		this.list.addCommand(this.cancel);
		this.list.setCommandListener(this);
		Display display = Display.getDisplay(WeChat.getInstance());
		this.previous = display.getCurrent();
		display.setCurrent(this.list);
	}

	private void collect(String dirUrl, int depth)
	{
		Vector names = FileIndex.getFiles(dirUrl);
		if (names == null) {
			return;
		}
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.elementAt(i);
			if (name.endsWith("/")) {
				if (depth < 3) {
					collect(dirUrl + name, depth + 1);
				}
			} else if (isPicture(name)) {
				this.paths.addElement(dirUrl + name);
			}
		}
	}

	private static boolean isPicture(String name)
	{
		String lower = name.toLowerCase();
		for (int i = 0; i < PICTURE_TYPES.length; i++) {
			if (lower.endsWith(PICTURE_TYPES[i])) {
				return true;
			}
		}
		return false;
	}

	/** The choice reaches the listener on the app's own thread, not on the platform's event thread. */
	public final void commandAction(final Command c, Displayable d)
	{
		EventCenter.postRunnable(new Runnable() {
			public void run()
			{
				choose(c);
			}
		});
	}

	private void choose(Command c)
	{
		Display.getDisplay(WeChat.getInstance()).setCurrent(this.previous);
		int index = this.list.getSelectedIndex();
		if (c == this.cancel || index < 0 || index >= this.paths.size()) {
			this.listener.onFileSelected(this.requestCode, null);
			return;
		}
		String url = (String) this.paths.elementAt(index);
		String name = url.substring(url.lastIndexOf('/') + 1);
		Hashtable info = new Hashtable();
		info.put("url", url.substring("file:///".length()));
		info.put("display-name", name);
		String lower = name.toLowerCase();
		info.put("mime-type", lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".bmp") ? "image/bmp" : "image/jpeg");
		info.put("size", new Long(ByteWriter.fileSize(url)));
		info.put("share-allowed", new Boolean(true));
		Vector result = new Vector();
		result.addElement(info);
		this.listener.onFileSelected(this.requestCode, result);
	}
}
