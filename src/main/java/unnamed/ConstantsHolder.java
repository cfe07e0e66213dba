package unnamed;

/**
 * The location part ("_lat.lng", whole degrees) of the last nearby-people search.
 */
public final class ConstantsHolder
{
	public static String prefix;
}
