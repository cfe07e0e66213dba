package unnamed;

/**
 * Argument checks of request builders.
 */
public final class Preconditions
{
	/** Throws NullPointerException for a null argument. */
	public static void checkNotNull(Object value)
	{
		if (value == null) {
			throw new NullPointerException();
		}
	}
}
