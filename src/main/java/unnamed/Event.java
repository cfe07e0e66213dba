/*
 * Carries an event code with two optional payload objects through EventCenter to its handlers.
 */
package unnamed;

public class Event
{
	public int code;
	public Object data;
	public Object extra;

	public Event()
	{
		// -1 marks an event built without a code.
		this.code = -1;
	}

	public Event(int code)
	{
		this.code = code;
	}

	public Event(int code, Object data)
	{
		this.code = code;
		this.data = data;
	}

	public Event(int code, Object data, Object extra)
	{
		this.code = code;
		this.data = data;
		this.extra = extra;
	}

	// 分发事件
	public final void dispatch() {

		// Goes through sendEvent, so handlers run at once on the main thread instead of waiting in
		// the queue.
		EventCenter.sendEvent(code, data, this.extra);
	}
}
