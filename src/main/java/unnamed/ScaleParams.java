package unnamed;

/**
 * A request to ImageScaler: the picture file (file:// URL), the mode (2: shrink to a file size),
 * the size limit in KB and who is told the result.
 */
public final class ScaleParams
{
	public String path;
	public int mode;
	public int sizeKb;
	public ImageProcessListener listener;
}
