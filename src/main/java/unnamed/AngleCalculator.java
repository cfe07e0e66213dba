package unnamed;

/**
 * The angle of a point, as atan2, which CLDC's Math lacks.
 */
public final class AngleCalculator
{
	/** The angle in radians, from -pi to pi, of the point (x, y) seen from the origin. */
	public final double angle(int y, int x)
	{
		if (x == 0) {
			return y > 0 ? Math.PI / 2 : (y < 0 ? -Math.PI / 2 : 0.0D);
		}
		double a = atan((double) y / x);
		if (x < 0) {
			a += y >= 0 ? Math.PI : -Math.PI;
		}
		return a;
	}

	/** Arc tangent: halves the argument twice, then sums the series. */
	private static double atan(double z)
	{
		boolean invert = Math.abs(z) > 1.0D;
		if (invert) {
			z = 1.0D / z;
		}
		double t = z;
		for (int i = 0; i < 2; i++) {
			t = t / (1.0D + Math.sqrt(1.0D + t * t));
		}
		double sum = 0.0D;
		double power = t;
		double t2 = t * t;
		for (int n = 0; n < 12; n++) {
			sum += ((n & 1) == 0 ? power : -power) / (2 * n + 1);
			power *= t2;
		}
		double result = 4.0D * sum;
		if (invert) {
			result = (z > 0 ? Math.PI / 2 : -Math.PI / 2) - result;
		}
		return result;
	}
}
