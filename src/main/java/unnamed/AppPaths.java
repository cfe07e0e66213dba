package unnamed;

/**
 * Where temporary files go: the app's private directory when the platform names one
 * (fileconn.dir.private), else the root of drive c.
 */
public final class AppPaths
{
	public static final String tempDirectory = privateDir();

	private static String privateDir()
	{
		String dir = System.getProperty("fileconn.dir.private");
		return dir != null ? dir : "file:///c/";
	}
}
