package unnamed;

/**
 * Equality that allows null: two nulls are equal, null and an object are not.
 */
public final class ObjectUtil
{
	public static boolean equals(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
