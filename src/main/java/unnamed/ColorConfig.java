/*
 * Exposes one mutable static int, 16777215, which equals 0xFFFFFF.
 */
package unnamed;

public final class ColorConfig {
	public static int whiteColor = 16777215;
}
