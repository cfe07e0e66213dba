/*
 * Lifecycle contract with a start callback and a finish callback.
 */
package unnamed;

public interface Service {
	public void onStart();
	public void onFinish();
}
