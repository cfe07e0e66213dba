/*
 * Callback that EventCenter invokes for each event code an object registers for.
 */
package unnamed;

// 事件回调接口
public interface EventHandler
{
	/**
	 * Receives the event's code and both payloads exactly as posted.
	 */
	void handleEvent(int eventId, Object data, Object extra);
}
