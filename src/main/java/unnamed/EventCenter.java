/*
 * Maps event codes to lists of EventHandler objects and delivers events to them. queueEvent
 * buffers events and schedules the single instance on CacheManager, whose run drains the buffer in
 * a batch; sendEvent delivers one event immediately on the main thread or as a HandlerEvent task
 * otherwise. handlerTable and pendingEvents are each guarded by their own lock, and handlers are
 * called outside both locks.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// 事件管理器/回调中心
// 走立即同步 or 延迟异步两种模式
public final class EventCenter implements Runnable
{
	/**
	 * The one Runnable posted for batch dispatch.
	 */
	private static EventCenter instance = new EventCenter();

	// 待分发的事件缓存
	private static final Vector pendingEvents = new Vector(20, 20);
	/**
	 * Filled only inside run from pendingEvents, so enumeration does not hold the pendingEvents
	 * lock.
	 */
	private static final Vector dispatchQueue = new Vector(20, 20);

	/**
	 * Holds the handler list of the event being dispatched, so handlers are called outside the
	 * handlerTable lock.
	 */
	private static final Vector handlerBuffer = new Vector(20, 20);

	// 事件通知回调表，事件id与接收接口的映射
	// key是事件id，value是vector列表
	// vector元素是接收事件的对象
	private static final Hashtable handlerTable = new Hashtable();

	public static int postEvent(int eventId) {

		return postEvent(eventId, null, null);
	}

	public static int postEvent(int eventId, int value) {

		Integer intValue = new Integer(value);

		return postEvent(eventId, intValue, null);
	}

	public static int postEvent(int eventId, Object data) {

		return postEvent(eventId, data, null);
	}

	// 发送事件
	public static int postEvent(int eventId, Object data, Object extra) {

		Event event = new Event(eventId, data, extra);

		return queueEvent(event);
	}

	// 压入待分发的事件消息队列
	public static int queueEvent(Event event) {

		// A null event returns 0; an event with no registered code returns -1 and is dropped, not
		// queued.
		if(event == null) {

			return 0;
		}

		Hashtable hashtable = handlerTable;
		int result = 0;

		// 无需通知，直接返回
		synchronized(hashtable) {

			if(!handlerTable.containsKey(new Integer(event.code))) {

				return -1;
			}
		}

		Vector vector = pendingEvents;
		synchronized(vector) {

			// Only the first element schedules run; later events join the same batch, e.g. three
			// posts before run executes give one run that delivers all three.
			pendingEvents.addElement(event);

			// 只放置一次
			if(pendingEvents.size() == 1) {

				// 进入缓存队列尝试异步处理
				CacheManager.getInstance().postRunnable(instance);
			}

			StringBuffer debug = new StringBuffer();
			debug.append("-postEvent=");
			debug.append(event.code);
			debug.toString();
		}

		return result;
	}

	// 立即同步处理消息回调
	public static int sendEvent(int eventId, Object data, Object extra) {

		HandlerEvent handlerEvent = null;

		synchronized(handlerTable) {

			// The handler list is fixed when HandlerEvent is built, so later registrations do not
			// reach this event.
			if(handlerTable.containsKey(new Integer(eventId))) {

				Vector eventList = (Vector) handlerTable.get(new Integer(eventId));
				handlerEvent = new HandlerEvent(eventId, data, extra, eventList);

			} else {

				return -1;
			}
		}

		// On the main thread the handlers have returned when this returns; elsewhere they run
		// later on CacheManager.
		if(CacheManager.getInstance().isMainThread()) {

			handlerEvent.run();
			return 0;
		}

		CacheManager.getInstance().postRunnable(handlerEvent);

		return 0;
	}

	// 提交待运行的任务
	public static int postRunnable(Runnable run) {

		if(run == null) {

			return 0;
		}

		CacheManager.getInstance().postRunnable(run);
		return 1;
	}

	// 将任务交给 CacheManager 排队运行
	public static int removeRunnable(Runnable run) {

		CacheManager.getInstance().postRunnable(run);
		return 0;
	}

	// 注册事件处理
	public static int registerHandler(int nEventID, EventHandler hander) {

		return addHandler(nEventID, hander, false);
	}

	/**
	 * Always returns 0. A handler already in the list is not added twice, and new handlers go at
	 * the end, which sets calling order.
	 */
	private static int addHandler(int nEventID, EventHandler hander, boolean bInsert) {

		int result = 0;

		synchronized(handlerTable) {

			Vector vector = null;
			Integer event = new Integer(nEventID);

			// 事件表里没有这个事件的处理任务列表,新建
			if(!handlerTable.containsKey(event)) {

				vector = new Vector();
				vector.addElement(hander);

				handlerTable.put(event, vector);
			} else {// 原先已有处理列表

				vector = (Vector) handlerTable.get(event);

				if(!vector.contains(hander)) {

					vector.addElement(hander);
				}

				StringBuffer debug = new StringBuffer();
				debug.append("regEventHandler=");
				debug.append(nEventID);
				debug.toString();
			}
		}

		return result;
	}

	public static final void unregisterHandler(int nEventID, EventHandler hander) {

		synchronized(handlerTable) {

			Vector vector = null;
			Integer event = new Integer(nEventID);

			vector = (Vector) handlerTable.get(event);
			// An unknown code or an empty list ends here without error.
			if(vector == null || vector.size() <= 0) {

				return;
			}

			int nPos = vector.indexOf(hander);
			// 处理对象不在列表中,直接返回
			if(nPos < 0) {

				return;
			}

			// The empty list stays in the table, so queueEvent still accepts that code and run
			// skips it at the size check.
			vector.removeElementAt(nPos);

			StringBuffer debug = new StringBuffer();
			debug.append("unregEventHandler=");
			debug.append(nEventID);
			debug.toString();
		}
	}

	// 对缓存队列中的事件通知进行迭代
	public final void run() {

		synchronized(pendingEvents) {

			// Events posted after this lock is released start a new batch and a new run.
			AppUtils.copyVectorElements(dispatchQueue, pendingEvents);
			pendingEvents.removeAllElements();
		}

		StringBuffer debug = new StringBuffer();
		debug.append("-dispatch start=");
		debug.append(dispatchQueue.size());
		debug.toString();

		int index = 0;

		// 实现事件分发
		Enumeration enumeration = dispatchQueue.elements();
		while(enumeration.hasMoreElements()) {

			Event event = (Event) enumeration.nextElement();
			if(event == null) {

				continue;
			}

			synchronized(handlerTable) {

				Vector handlerList = null;
				handlerList = (Vector) handlerTable.get(new Integer(event.code));
				if(handlerList == null || handlerList.size() <= 0) {

					// Skips to the next event while still inside the synchronized block; the lock
					// is released on leaving it.
					continue;
				}

				AppUtils.copyVectorElements(handlerBuffer, handlerList);
			}

			debug = new StringBuffer();
			debug.append("-- ");
			debug.append(index++);
			debug.append(",event=");
			debug.append(event.code);
			debug.append(",handler num=");
			debug.append(handlerBuffer.size());
			debug.toString();

			Enumeration enumeration2 = handlerBuffer.elements();
			while(enumeration2.hasMoreElements()) {

				EventHandler handler = (EventHandler) enumeration2.nextElement();

				if(handler != null) {

					StringBuffer sb = new StringBuffer();
					sb.append("onEventProc eventid=");
					sb.append(event.code);

					LogWriter.debug("EventCenter", sb
							.toString());

					// Handlers are called in registration order, one event at a time in posting
					// order.
					handler.handleEvent(event.code, event.data, event.extra);

					debug = new StringBuffer();
					debug.append("---EventHandler=");
					debug.append(event.code);
					debug.toString();
				}
			}
		}
	}
}
