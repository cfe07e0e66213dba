package unnamed;

/**
 * Told which file the user picked in a FileSelector: a Vector holding one Hashtable with the keys
 * "url" (without "file:///"), "display-name", "mime-type", "size" (Long) and "share-allowed"
 * (Boolean), or null when the picker was cancelled.
 */
public interface FileSelectListener
{
	void onFileSelected(int requestCode, Object fileInfo);
}
