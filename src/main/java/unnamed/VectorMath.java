package unnamed;

/**
 * Vector helpers for the accelerometer samples.
 */
public final class VectorMath
{
	/** The root mean square of the values; 0 for none. */
	public static double magnitude(double[] values)
	{
		if (values == null || values.length == 0) {
			return 0.0D;
		}
		double sum = 0.0D;
		for (int i = 0; i < values.length; i++) {
			sum += values[i] * values[i];
		}
		return Math.sqrt(sum / values.length);
	}
}
