/*
 * Decides how each HTTP request to the short-connection host is sent, and adapts to failures.
 * Until a first response arrives, it lets only one probe request run at a time, through the
 * carrier proxy or direct, and changes that choice after failed probes. Responses from HttpEngine
 * arrive in onHttpResponse, which marks the link ready, remembers which route worked and queues a
 * NetResult for fetchReceived to drain. Errors arrive in onHttpError, which counts failed probes
 * and, after two, drops the current host from IpStrategy and reloads the proxy default. The proxy
 * choice and its initialized guard are static; readiness and the counters live on the single
 * instance.
 */
package unnamed;

import java.util.Vector;

public final class ShortConnector
{

    public static ShortConnector getInstance()
    {
        if(instance == null)
            instance = new ShortConnector();
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. initNeedProxy loads the proxy default here
     * the first time, because the static initialized flag starts false.
     */
    private ShortConnector()
    {
        tryingConnect = false;
        httpFailCount = 0;
        receiveList = null;
        receiveLock = new Object();
        tryProxyCount = 0;
        tryWithoutProxyCount = 0;
        errorCode = -1;
        noNetworkTime = 0L;
        httpReady = false;
        initNeedProxy();
    }

    public boolean isHttpReady()
    {
        return httpReady;
    }

    /**
     * Returns true when the request was handed to an HttpEngine. Once httpReady, each request goes
     * out at once on the current proxy choice, and the route counters are just set to 1 for the
     * route used. Before that only one probe may be in flight, so a call while tryingConnect is
     * set returns false without sending. The probe goes direct whenever
     * PlatformService.isPhoneSupported is true, even if a proxy exists. It increments its own
     * route's counter and zeroes the other, which onHttpError reads later. With no engine
     * available, the probe path closes all HTTP clients and fails.
     */
    public static boolean send(NetRequest reqresp)
    {
        ShortConnector instance = getInstance();
        if(reqresp == null)
        {
            LogWriter.error("mm.network.ShortConnector", "send error reqresp == null");
            return false;
        }
        if(instance.httpReady)
        {
            (new StringBuffer("http connect ready send cmd:")).append(reqresp.uri).toString();
            LogWriter.emptyHook2();
            HttpEngine httpEngine = HttpEngine.acquireEngine();
            if(httpEngine == null)
                return false;
            reqresp.engine = httpEngine;
            String proxyUrl = getProxy();
            if(proxyUrl != null)
            {
                instance.tryProxyCount = 1;
                instance.tryWithoutProxyCount = 0;
            } else
            {
                instance.tryWithoutProxyCount = 1;
                instance.tryProxyCount = 0;
            }
            // The port is stripped from the host before sending. Both paths read the host from
            // IpStrategy on each call, so a host dropped by onHttpError affects later requests.
            httpEngine.sendRequest(reqresp, IpStrategy.stripPort(IpStrategy.getShortHost()), proxyUrl);
            return true;
        }
        LogWriter.emptyHook2();
        if(instance.tryingConnect)
        {
            LogWriter.info("mm.network.ShortConnector", (new StringBuffer("http not ready trying.. not send cmd:")).append(reqresp.uri).toString());
            return false;
        }
        LogWriter.emptyHook2();
        HttpEngine httpEngine = HttpEngine.acquireEngine();
        if(httpEngine != null)
        {
            LogWriter.info("mm.network.ShortConnector", (new StringBuffer("http not ready, try cmd:")).append(reqresp.cmdId).toString());
            instance.tryingConnect = true;
            reqresp.engine = httpEngine;
            String proxyUrl = getProxy();
            if(PlatformService.isPhoneSupported())
            {
                LogWriter.info("mm.network.ShortConnector", "wifi connected needn't proxy");
                proxyUrl = null;
            }
            if(proxyUrl != null)
            {
                LogWriter.info("mm.network.ShortConnector", (new StringBuffer("try proxy tryProxyCount = ")).append(instance.tryProxyCount).append(" tryWithoutProxyCount = ").append(instance.tryWithoutProxyCount).toString());
                instance.tryProxyCount++;
                instance.tryWithoutProxyCount = 0;
            } else
            {
                LogWriter.info("mm.network.ShortConnector", (new StringBuffer("try without Proxy tryWithoutProxyCount = ")).append(instance.tryWithoutProxyCount).append(" tryProxyCount = ").append(instance.tryProxyCount).toString());
                instance.tryWithoutProxyCount++;
                instance.tryProxyCount = 0;
            }
            httpEngine.sendRequest(reqresp, IpStrategy.stripPort(IpStrategy.getShortHost()), proxyUrl);
            return true;
        }
        LogWriter.error("mm.network.ShortConnector", (new StringBuffer("Shotrt Connect not Ready Cann't get httpEngine error,cmd:")).append(reqresp.cmdId).toString());
        closeAllHttpClient();
        return false;
    }

    /**
     * Reports whether a new request could be sent now; it is false while a probe is outstanding
     * before readiness. After a -2 (no cellular data) error, this also clears tryingConnect once
     * more than 15000 ms have passed since noNetworkTime. That call still returns false, but the
     * next can start a probe. A negative elapsed time also counts as expired. Example: an error at
     * 100000 and a call at 116000 give 16000 > 15000, so the wait ends. Otherwise the answer is
     * whether HttpEngine has an idle engine.
     */
    public static boolean isAvailable()
    {
        ShortConnector instance = getInstance();
        boolean flag;
        if(!instance.httpReady && instance.tryingConnect)
        {
            if(instance.errorCode == -2)
            {
                long curTime = System.currentTimeMillis() - instance.noNetworkTime;
                if(curTime > 15000L || curTime < 0L)
                {
                    LogWriter.info("mm.network.ShortConnector", "no network wait 15 Seconds end");
                    instance.tryingConnect = false;
                }
            }
            flag = false;
        } else
        {
            flag = HttpEngine.hasIdleEngine();
        }
        return flag;
    }

    private synchronized void setHttpReady(boolean status)
    {
        httpReady = status;
    }

    private synchronized void resetTrying(boolean needProxy)
    {
        tryingConnect = false;
    }

    /**
     * Adds one to the request's retry count and resets errorCode to -1 so the no-network branch is
     * skipped. It then reports the failure as an error that closes all clients. The raised
     * retryCount makes a failed probe force its route counter to 2 in onHttpError.
     */
    public static void onSendFailed(NetRequest reqresp)
    {
        LogWriter.info("mm.network.ShortConnector", "MMConnector call onSendFailed");
        reqresp.retryCount++;
        getInstance().errorCode = -1;
        getInstance().onHttpError(reqresp, true);
    }

    /**
     * Ignores a request that has no engine. Otherwise it cancels and clears queued scenes of type
     * 2 and clears NetState.busy. It stores errRet so onHttpError can tell a -2 no-network error
     * from others, and all clients are closed afterwards.
     */
    public synchronized void onSendError(NetRequest reqresp, int errRet)
    {
        if(reqresp == null || reqresp.engine == null)
        {
            if(reqresp == null)
                LogWriter.info("ShortConnector", (new StringBuffer("reqresp == null ret =")).append(errRet).toString());
            else
                LogWriter.info("ShortConnector", (new StringBuffer("reqresp.httpClient == null ret = ")).append(errRet).toString());
            return;
        } else
        {
            NetSceneQueue.instance.cancelType(2);
            NetSceneQueue.instance.clearType(2);
            NetState.busy = false;
            errorCode = errRet;
            getInstance().onHttpError(reqresp, true);
            return;
        }
    }

    /**
     * A -2 error marks the link as not ready and still trying, and stamps noNetworkTime so
     * isAvailable can time its 15-second wait. It then releases the engine and returns before any
     * counting, leaving tryingConnect set. Otherwise a failed probe increments httpFailCount and
     * picks the next route: retryCount > 0 forces that route's counter to 2, and any counter above
     * 0 switches needProxy to the other route. Outside a probe, only a failure with closeAllFlag
     * set while ready changes state, by clearing httpReady.
     */
    public synchronized void onHttpError(NetRequest reqresp, boolean closeAllFlag)
    {
        if(reqresp == null || reqresp.engine == null)
            return;
        LogWriter.info("mm.network.ShortConnector", (new StringBuffer("onHttpError cmdID =")).append(reqresp.uri).toString());
        // -2: no cellular data network
        if(errorCode == -2)
        {
            LogWriter.info("mm.network.ShortConnector", "errRet == NO_CELLDATA_NETWORK");
            if(!tryingConnect)
                tryingConnect = true;
            setHttpReady(false);
            noNetworkTime = System.currentTimeMillis();
            reqresp.engine.clearRequest();
            reqresp.engine = null;
            if(closeAllFlag)
                closeAllHttpClient();
            return;
        }
        if(!httpReady && tryingConnect)
        {
            httpFailCount++;
            if(reqresp.engine.isUseProxy())
            {
                if(reqresp.retryCount > 0)
                    tryProxyCount = 2;
                LogWriter.info("mm.network.ShortConnector", (new StringBuffer("try proxy failed tryProxyCount = ")).append(tryProxyCount).append(" tryWithoutProxyCount = ").append(tryWithoutProxyCount).toString());
                if(tryProxyCount <= 0)
                    setNeedProxy(true);
                else
                    setNeedProxy(false);
            } else
            {
                if(reqresp.retryCount > 0)
                    tryWithoutProxyCount = 2;
                LogWriter.info("mm.network.ShortConnector", (new StringBuffer("try without proxy failed tryWithoutProxyCount = ")).append(tryWithoutProxyCount).append(" tryProxyCount = ").append(tryProxyCount).toString());
                if(tryWithoutProxyCount <= 0)
                    setNeedProxy(false);
                else
                    setNeedProxy(true);
            }
        } else
        if((httpReady || tryingConnect) && closeAllFlag)
        {
            setHttpReady(false);
        }
        reqresp.engine.clearRequest();
        reqresp.engine = null;
        (new StringBuffer("checkHttpFailCoun = ")).append(httpFailCount).toString();
        LogWriter.emptyHook2();
        // Two failed probes without a response in between abandon the current host. Clearing
        // initialized first makes initNeedProxy reload the proxy default from AppUtils, and the
        // host is removed from IpStrategy.
        if(httpFailCount >= 2)
        {
            LogWriter.info("mm.network.ShortConnector", (new StringBuffer("change short IP host! not available ip:")).append(IpStrategy.getShortHost()).toString());
            initialized = false;
            httpFailCount = 0;
            initNeedProxy();
            IpStrategy.removeShortHost(IpStrategy.getShortHost());
            (new StringBuffer("new IP host = ")).append(IpStrategy.getShortHost()).toString();
            LogWriter.emptyHook2();
        }
        if(closeAllFlag)
            closeAllHttpClient();
        // Clearing this on every non-(-2) error lets the next send start a new probe.
        tryingConnect = false;
    }

    /**
     * Ends any probe in progress, resets the failure count and reloads the proxy default by
     * clearing initialized. It then closes every HTTP client; httpReady is left unchanged.
     */
    public static void closeAll()
    {
        LogWriter.info("mm.network.ShortConnector", "closeAll");
        if(!getInstance().httpReady && getInstance().tryingConnect)
            getInstance().tryingConnect = false;
        initialized = false;
        getInstance().httpFailCount = 0;
        initNeedProxy();
        getInstance();
        closeAllHttpClient();
    }

    private static void closeAllHttpClient()
    {
        LogWriter.info("mm.network.ShortConnector", "closeAllHttpClient");
        NetSceneQueue.instance.closeAllHttpClients();
    }

    /**
     * Any response proves the link works, so the failure count is zeroed, readiness is set and any
     * probe ends. The route the engine used becomes the remembered proxy choice, and both route
     * counters are reset. The result is queued under receiveLock because fetchReceived drains the
     * same list; the list is created on first use.
     */
    public synchronized void onHttpResponse(NetRequest reqresp, byte respData[])
    {
        if(reqresp == null || reqresp.engine == null)
            return;
        httpFailCount = 0;
        LogWriter.info("mm.network.ShortConnector", (new StringBuffer("http get response cmdID:")).append(reqresp.cmdId).append(" CmdUri:").append(reqresp.uri).append(" seq:").append(reqresp.seqId).toString());
        if(!httpReady)
            setHttpReady(true);
        if(tryingConnect)
            resetTrying(false);
        if(reqresp.engine.isUseProxy())
        {
            LogWriter.debug("mm.network.ShortConnector", "onHttpRespSuccess UseProxy is true");
            setNeedProxy(true);
        } else
        {
            LogWriter.debug("mm.network.ShortConnector", "onHttpRespSuccess UseProxy is false");
            setNeedProxy(false);
        }
        tryProxyCount = 0;
        tryWithoutProxyCount = 0;
        NetResult netRes = new NetResult();
        netRes.cmdId = reqresp.cmdId;
        netRes.uri = reqresp.uri;
        netRes.seq = reqresp.seqId;
        netRes.data = respData;
        synchronized(receiveLock)
        {
            if(receiveList == null)
                receiveList = new Vector();
            receiveList.addElement(netRes);
        }
        if(reqresp.engine != null)
        {
            reqresp.engine.clearRequest();
            reqresp.engine = null;
        }
    }

    /**
     * Moves all queued results into toReceivedList in arrival order and empties the queue. Holding
     * receiveLock across the copy and the clear means no response added in between is lost. Does
     * nothing when the queue is null or empty.
     */
    public static void fetchReceived(Vector toReceivedList)
    {
        ShortConnector instance = getInstance();
        synchronized(instance.receiveLock)
        {
            if(instance.receiveList != null && instance.receiveList.size() > 0)
            {
                int size = instance.receiveList.size();
                (new StringBuffer("receivList.size() = ")).append(size).toString();
                LogWriter.emptyHook2();
                for(int i = 0; i < size; i++)
                    toReceivedList.addElement(instance.receiveList.elementAt(i));

                instance.receiveList.removeAllElements();
            }
        }
    }

    /**
     * Returns the carrier proxy address only when HttpEngine reports one and the current choice is
     * to use it. When there is no server address, the choice is forced to direct so later checks
     * agree.
     */
    private static String getProxy()
    {
        String serverAddress = HttpEngine.getServerAddress();
        if(serverAddress == null)
        {
            LogWriter.info("mm.network.ShortConnector", "not china mobile needn't proxy");
            setNeedProxy(false);
            return null;
        }
        if(isNeedProxy())
            return serverAddress;
        else
            return null;
    }

    private static synchronized boolean isNeedProxy()
    {
        return needProxy;
    }

    private static synchronized void setNeedProxy(boolean flag)
    {
        needProxy = flag;
    }

    /**
     * Loads the proxy default from AppUtils once per initialized cycle; closeAll and the host
     * switch in onHttpError clear initialized to force a reload.
     */
    private static void initNeedProxy()
    {
        if(!initialized)
        {
            boolean isNeedProxy = AppUtils.needProxy();
            LogWriter.debug("mm.network.ShortConnector", (new StringBuffer("init isNeedProxy = ")).append(isNeedProxy).toString());
            setNeedProxy(isNeedProxy);
            LogWriter.info("mm.network.ShortConnector", "initNeedProxy finished");
            initialized = true;
        }
    }

    private static ShortConnector instance = null;
    /**
     * Current route choice, shared by all callers and read and written only through the
     * synchronized static accessors.
     */
    private static boolean needProxy = false;
    private static boolean initialized = false;
    /**
     * Set while a probe is outstanding before the link is known to work; send refuses further
     * requests until it is cleared.
     */
    private boolean tryingConnect;
    /**
     * Failed probes since the last response or host switch; reaching 2 switches hosts.
     */
    private int httpFailCount;
    private Vector receiveList;
    private Object receiveLock;
    /**
     * Probe attempts on each route; a value above 0 when a probe fails makes onHttpError choose
     * the other route.
     */
    private int tryProxyCount;
    private int tryWithoutProxyCount;
    /**
     * Error code stored by onSendError; -2 means no cellular data network and starts the 15-second
     * wait.
     */
    private int errorCode;
    private long noNetworkTime;
    /**
     * Set by the first response and cleared by errors; while true, send dispatches every request
     * at once.
     */
    private boolean httpReady;

}
