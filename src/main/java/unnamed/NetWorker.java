/*
 * Turns finished requests into deferred callbacks. handleSuccess and handleError reset the
 * NetRequest's transfer fields, then queue a Net_Call or Net_Error event that carries the
 * AsyncCallback. When EventCenter delivers that event, the singleton's handleEvent runs onAdd or
 * onRemove. getInstance must have run before delivery, because it is what registers the singleton
 * for both event IDs; callers invoke it just before each handle call. handleError also clears the
 * shared session key, connection state and busy flag for commands 178 and 32.
 */
package unnamed;

/**
 * 网络请求完成回调分发器 - 统一处理网络请求的成功/失败回调
 *
 * <p>单例模式，监听 Net_Call / Net_Error 事件，分发到回调接口。
 * 网络请求的结果（成功或失败）通过此处路由到 AsyncCallback。</p>
 *
 */
public class NetWorker implements EventHandler {

    /** Net_Call 事件：成功回调 */
    static final int Net_Call  = 120;
    /** Net_Error 事件：错误回调 */
    static final int Net_Error = 121;

    /** 单例实例 */
    private static NetWorker instance = null;

    /**
     * 事件处理 - 调用回调的 onAdd/onRemove
     */
    public final void handleEvent(int eventID, Object arg1, Object arg2) {
        switch (eventID) {
            case Net_Call:
                try {
                    // arg1 is the callback queued by handleSuccess, whose value field was set to
                    // the finished NetRequest before queuing, so onAdd receives that request.
                    AsyncCallback cb = (AsyncCallback) arg1;
                    cb.onAdd(cb.value);
                } catch (Exception e) {
                    // A throwing callback is logged and swallowed, so the failure does not
                    // propagate out of event dispatch.
                    LogWriter.error("mm.network.OnCallback", "handlerSuccess err:" + e.toString());
                }
                break;
            case Net_Error:
                try {
                    ((AsyncCallback) arg1).onRemove(AsyncCallback.ZERO);
                } catch (Exception e) {
                    LogWriter.error("mm.network.OnCallback", "handlerError err:" + e.toString());
                }
                break;
        }
    }

    /**
     * The first call creates the instance and registers it for both events; later calls return it
     * without registering again.
     */
    public static NetWorker getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new NetWorker();
        EventCenter.registerHandler(Net_Call, instance);
        EventCenter.registerHandler(Net_Error, instance);
        return instance;
    }

    /**
     * 处理网络请求成功 - 投递成功事件到事件中心
     */
    public static void handleSuccess(AsyncCallback cb, NetRequest req) {
        // The HTTP task is cancelled before any check, so it is released even when the callback is
        // null or the request was cancelled.
        if (req.httpTask != null) {
            req.httpTask.cancel();
            req.httpTask = null;
        }

        req.response = null;
        req.state = 6;

        // State 6 is recorded even for cancelled or callback-less requests; only the notification
        // is skipped.
        if (cb == null || req.cancelled) {
            return;
        }

        LogWriter.info("mm.network.OnCallback",
                "CMD End Ok, cmd=" + req.cmdId + " seq=" + req.seqId);
        cb.value = req;

        Event callEvent;
        callEvent = new Event(Net_Call, cb);
        EventCenter.queueEvent(callEvent);
    }

    /**
     * 处理网络请求失败 - 投递错误事件，特殊处理 178/32 请求
     */
    public static void handleError(AsyncCallback cb, NetRequest req) {
        req.response = null;
        req.data = null;
        req.state = 7;

        // 操作类型为 2 的认证失败只清除认证中标记
        if (req.cmdId == 178 && ((LoginRequest) req.payload).getIdentity().getScene() == 2) {
            NetState.busy = false;
            return;
        }

        if (req.cmdId == 178 || req.cmdId == 32) {
            AccountMgr.setSessionKey(null);
            NetState.connState.reset();
            NetState.busy = false;
        }

        if (cb == null) {
            return;
        }

        // A cancelled request still gets its error event if it is also closed; cancelled but not
        // closed returns silently.
        if (req.cancelled && !req.closed) {
            return;
        }

        LogWriter.warn("mm.network.OnCallback",
                "CMD End Err, cmd=" + req.cmdId + " seq=" + req.seqId);

        Event errorEvent;
        errorEvent = new Event(Net_Error, cb);
        EventCenter.queueEvent(errorEvent);

        // Unlike handleSuccess, the HTTP task is cancelled only after queuing, and not at all on
        // the early returns above.
        if (req.httpTask != null) {
            req.httpTask.cancel();
            req.httpTask = null;
        }
    }
}
