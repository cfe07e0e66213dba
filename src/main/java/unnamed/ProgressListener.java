package unnamed;

/**
 * Told of a new display orientation (the value the platform reports).
 */
public interface ProgressListener
{
	void onProgress(int orientation);
}
