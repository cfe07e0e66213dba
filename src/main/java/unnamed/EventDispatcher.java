package unnamed;

/**
 * Something that passes an action event on to its listeners.
 */
public interface EventDispatcher
{
	void post(ActionEvent event);
}
