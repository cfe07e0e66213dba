/*
 * An Event that also runs as a task, delivering itself to a handler list copied when it was built.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class HandlerEvent extends Event implements Runnable
{
	private Vector handlers = new Vector();

	public HandlerEvent(int eventId, Object data, Object extra, Vector handlerList)
    {
		super(eventId, data, extra);
		// The handlers are copied into this event's own Vector, so changes to the table after
		// construction do not alter who is called.
		AppUtils.copyVectorElements(this.handlers, handlerList);
    }

	public final void run()
    {
    	// Calls each non-null handler in list order, with this event's code and payloads.
    	Enumeration enumeration = this.handlers.elements();

    	while(enumeration.hasMoreElements())
    	{
    		EventHandler handler = (EventHandler)enumeration.nextElement();
    		if(handler != null)
    		{
    			handler.handleEvent(this.code, this.data, this.extra);
    		}
    	}
    }
}
