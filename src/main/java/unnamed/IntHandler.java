/*
 * Callback contract invoked with one int value named id.
 */
package unnamed;

public interface IntHandler
{
	public void handle(int id);
}
