package unnamed;

/**
 * Told the result of processing a picked picture: code 1 with the path of the result, code 0 on
 * failure or when cancelled.
 */
public interface ImageProcessListener
{
	void onImageProcessed(int requestCode, Object data, boolean isCancel);
}
