/*
 * Sends one HTTP POST per engine object on a thread of its own. sendRequest or sendBytes stores
 * the target and body, then starts a SafeThread whose run() performs connect, writeRequest and
 * readResponse in that order and stops at the first nonzero step code. A static counter limits how
 * many engines exist at once: acquireEngine hands out a new engine only while the counter is
 * positive, and reset() gives the slot back when the work ends. For a NetRequest send the response
 * goes to ShortConnector, and a listener, when set, gets it through an HttpResponseTask. Failures
 * go through onError, which reports once and then resets.
 */
package unnamed;


import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpEngine extends NetWorker implements Runnable {
    /**
     * Number of engines acquireEngine may still create; it starts at 5, acquireEngine takes one
     * and reset returns one. hasIdleEngine reads it outside the class lock, so acquireEngine can
     * still return null after hasIdleEngine said true.
     */
    private static int idleEngines;
   
    private HttpConnection connection;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    private ByteArrayOutputStream responseBuffer;
    /**
     * Makes onError report and reset at most once per engine.
     */
    private boolean errorHandled = false;
    /**
     * Set by the first reset so later calls return early and the slot is counted back only once
     * per engine.
     */
    private boolean closed = false;
    private String host;
    private String uri;
    private String proxyHost;
    private NetRequest request;
    /**
     * Body written by writeRequest; its length also fills Content-Length in connect, so a null
     * here makes connect fail with -1.
     */
    private byte[] requestData = null;
    protected AsyncCallback listener = null;
    /**
     * Set by either send method when a non-empty proxy is given; run clears it to retry without
     * the proxy.
     */
    private boolean useProxy = false;
    /**
     * Caps the direct retry in run at one.
     */
    private int retryCount = 0;

    static {     
        new Object();
        idleEngines = 5;
    }
    
    /**
     * Private so engines come only from acquireEngine, each one holding a slot of idleEngines.
     */
    private HttpEngine() {      
    }

    public final void setListener(AsyncCallback listener) {
        this.listener = listener;
    }

    public final boolean isUseProxy() {
        return useProxy;
    }

    public static boolean hasIdleEngine() {
        if (idleEngines > 0) {
            return true;
        }
        LogWriter.info("mm.network.HttpEngine", "no idle httpEngine left(brforeGet):" + idleEngines);
        return false;
    }

    /**
     * Synchronized on the class, the same lock reset uses to give slots back, so take and return
     * do not interleave. Returns null when no slot is left, and the caller must check for that.
     */
    public static synchronized HttpEngine acquireEngine() {
        LogWriter.debug("mm.network.HttpEngine", "getHttpEngine:idle httpEngine left(brforeGet):" + idleEngines);

        if(idleEngines > 0) {
            idleEngines--;
            return new HttpEngine();
        } else {
            return null;
        }
    }

    /**
     * Returns at once; the work happens in run on the new thread named after seqId. An empty or
     * null uri falls back to the CGI path for cmdId.
     */
    public final void sendRequest(NetRequest netRequest, String host, String proxy) {
        this.host = host;
        this.uri = netRequest.uri;
        if(proxy != null && proxy.length() > 0) {
            this.proxyHost = proxy;
            useProxy = true;
            LogWriter.info("mm.network.HttpEngine", "http connect use proxy:" + proxy);
        }

        if (uri == null || uri.equals("")) {
            uri = ByteWriter.getCgiPath(netRequest.cmdId);
        }
        this.request = netRequest;
        // The body sent is the request's response field.
        requestData = netRequest.response;
        LogWriter.debug("mm.network.HttpEngine", "HttpEngine send cmd:" + netRequest.cmdId + " seq:" + netRequest.seqId);
        (new SafeThread("HttpEngine" + netRequest.seqId, this)).start();
    }

    /**
     * Without a uri or data, no thread starts and the engine is reset at once, returning its slot.
     * No request is set here, so the response reaches only the listener.
     */
    public final void sendBytes(byte data[], String host, String uri, String proxy) {
        this.host = host;
        this.uri = uri;
        this.requestData = data;
        if(proxy != null && proxy.length() > 0) {
            this.proxyHost = proxy;
            useProxy = true;
            LogWriter.info("mm.network.HttpEngine", "http connect use proxy:" + proxy);
        }
        if((this.uri != null) && (!this.uri.equals("")) && (data != null)) {
            LogWriter.debug("mm.network.HttpEngine", "HttpEngine send cmdUri: " + uri);
            (new SafeThread("HttpEngine", this)).start();
        } else {
            reset();
        }
    }

    @Override
    public final void run() {
        int step;
        byte[] retData;
        // Runs at most twice. Each step returns 0 on success or -1/-2 on failure, and a failure
        // goes to onError and returns, so neither ShortConnector nor the listener gets a result.
        // checkRequest after each step relinks the request to this engine if its link was cleared.
        do {
            step = connect();
            checkRequest("tryConnect");
            if(step != 0) {
                onError(step);
                return;
            }

            step = writeRequest();
            checkRequest("write");
            if(step != 0) {
                onError(step);
                return;
            }

            step = readResponse();
            checkRequest("read");
            if(step != 0) {
                onError(step);
                return;
            }

            // Copied before the request check so a sendBytes call (request null) leaves the loop
            // with its data and the listener still receives it.
            retData = responseBuffer.toByteArray();
            NetRequest current = request;
            if (current == null) {
                LogWriter.debug("mm.network.HttpEngine", "reqresp == null");
                break;
            }

            // a valid response starts with 0xBE; otherwise retry once without the proxy
            boolean flag = retData != null && retData.length > 0 && retData[0] == -66;
            // Example: a first pass through the proxy returns 0x3C as byte 0, so flag is false,
            // retryCount is 0 and useProxy is true; useProxy becomes false, retryCount 1, and the
            // loop connects directly. On the second pass retryCount is 1, so the response is
            // delivered whatever its first byte.
            if (!flag && retryCount <= 0 && useProxy) {
                useProxy = false;
                retryCount ++;
            } else {
                LogWriter.debug("mm.network.HttpEngine", "read success cmdID = " + current.cmdId + "seqID = " + current.seqId);
                // ShortConnector gets its own copy from toByteArray, apart from the retData array
                // the listener receives.
                ShortConnector.getInstance().onHttpResponse(current, responseBuffer.toByteArray());
                break;
            }
        } while(true);
        // retData was copied out before reset closes the buffer, so the posted task still holds
        // the bytes.
        if(listener != null) {
            EventCenter.postRunnable(new HttpResponseTask(this, retData));
        }
        NetRequest last = request;
        if (last != null) {
            LogWriter.debug("mm.network.HttpEngine", "quit thread reqresp:" + last.cmdId);
        }
        reset();
    }

    /**
     * The note only labels the log line; the one action is restoring request.engine when it was
     * cleared.
     */
    private void checkRequest(String note) {
        if (request == null) {
            LogWriter.info("mm.network.HttpEngine", note + " this.reqresp == null");
        } else if (request.engine == null) {
            LogWriter.info("mm.network.HttpEngine", note + " this.reqresp.httpClient == null");
            request.engine = this;
        }
    }

    /**
     * Closes the connection and streams, drops the request and returns the slot. A close that
     * throws is logged, and the slot is still returned.
     */
    private void reset() {
        if (closed) {
            return;
        }
        closed = true;
        LogWriter.debug("mm.network.HttpEngine", "reset");
        try {
            if (connection != null) {
                connection.close();
            }
            if (responseBuffer != null) {
                responseBuffer.close();
                responseBuffer = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            request = null;
        } catch (IOException e) {
            LogWriter.error("mm.network.HttpEngine", "reset io error"+e.toString());
        } catch (Exception e2) {
            LogWriter.error("mm.network.HttpEngine", "reset Exception error"+e2.toString());
        }

        // Same lock as acquireEngine.
        synchronized (HttpEngine.class) {
            if(idleEngines > 5) {
                idleEngines = 5;
            } else {
                idleEngines++;
            }
        }
        LogWriter.debug("mm.network.HttpEngine", "releaseEngine: idle httpEngine left(afterRelace):" + idleEngines);
    }

    /**
     * After this, run skips ShortConnector and leaves the loop after the read (the listener, if
     * set, still gets the data), and onError reports nothing; reset still returns the slot.
     */
    public final void clearRequest() {
        try {
            if (request != null) {
                request = null;
            }
        } catch (Exception ex) {
            LogWriter.error("mm.network.HttpEngine", "closeConn err: " + ex.toString());
        }
    }

    /**
     * Adds 250 plus the body length to the TrafficStats total before sending, then writes the
     * whole body at once. Any exception, including a missing connection or body, gives -1.
     */
    private int writeRequest() {
        try {
            if (request != null) {
                LogWriter.debug("mm.network.HttpEngine", 
                        "begin write, seq:" + request.seqId + ", cmd:" + request.cmdId);
            }
            LogWriter.debug("mm.network.HttpEngine", "begin write :" + requestData.length);

            TrafficStats.addTotal(250 + requestData.length);
                  outputStream = connection.openDataOutputStream();
                outputStream.write(requestData);
                return 0;
        } catch (Exception ex) {
            LogWriter.error("mm.network.HttpEngine", "writeErr: " + ex.toString());
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * A status of 400 or above returns -1 without reading the body. Otherwise the stream is read
     * to end-of-stream into responseBuffer, and 250 plus the byte count goes to
     * TrafficStats.addCount.
     */
    private int readResponse() {
        try {
            if (request != null) {
                LogWriter.debug("mm.network.HttpEngine", 
                        "begin read, seq:" + request.seqId + ", cmd:" + request.cmdId);
            }

            int retCode = connection.getResponseCode();
            if (retCode >= 400) {
                LogWriter.error("mm.network.HttpEngine", "HTTP Response retCode is not 200, code = " + retCode);
                LogWriter.error("mm.network.HttpEngine", "HTTP Response error message = " + connection.getResponseMessage());
                return -1;
            } else {
                LogWriter.debug("mm.network.HttpEngine", "httpConn.getResponseCode() = " + connection.getResponseCode());
            } 
            inputStream = connection.openDataInputStream();

            // 2048-byte chunks by default; the three listed URIs, when a request is set, use 20480
            // so fewer reads are needed.
            int readLen = 2048;
            if (request != null) {
                if(uri.equals("/cgi-bin/micromsg-bin/lbsfind")
                        || uri.equals("/cgi-bin/micromsg-bin/getmsgimg")
                        || uri.equals("/cgi-bin/micromsg-bin/downloadvoice")) {
                    readLen = 1024 * 20;
                }
            }

            responseBuffer = new ByteArrayOutputStream(readLen);
            byte[] buff = new byte[readLen];
            int len = inputStream.read(buff);
            new StringBuffer("begin write to OutputStream while readLen = ").append(len).toString();
            LogWriter.emptyHook2();

            while (len != -1) {
                responseBuffer.write(buff, 0, len);
                responseBuffer.flush();
                len = inputStream.read(buff);
            }
            new StringBuffer("end write to OutputStream while bos.size = ").append(responseBuffer.size()).toString();
            LogWriter.emptyHook2();

            TrafficStats.addCount(250 + responseBuffer.size());
            return 0;
        } catch (Exception ex) {
            LogWriter.error("mm.network.HttpEngine", "read Err: " + ex.toString());
            ex.printStackTrace();
            // Exceptions whose text contains any of these markers map to -2, all others to -1;
            // onError passes the code to ShortConnector.onSendError.
            return ex.toString().indexOf("28-Error") >= 0
                       || ex.toString().indexOf("29-Error") >= 0
                       || ex.toString().indexOf("30-Error") >= 0
                       || ex.toString().indexOf("80-Error") >= 0
                       || ex.toString().indexOf("error = 655") >= 0
                       || ex.toString().indexOf("8-Error") >= 0
                       || ex.toString().indexOf("No Response Entries Available") >= 0
                       || ex.toString().indexOf("35-Error") >= 0 ? -2 : -1;
        }
    }

    /**
     * The URL targets IpStrategy.getShortHost() plus uri, with both Host and X-Online-Host set to
     * this.host. With a proxy, the URL targets the proxy, Host takes the first 10 characters of
     * proxyHost and X-Online-Host carries the short host.
     */
    private int connect() {
        try {
            String connectUrl = "http://" + IpStrategy.getShortHost() + uri;
            String hostInUrl = this.host;
            String onlineHost = this.host;
            LogWriter.info("mm.network.HttpEngine", "getIsUseProxy() = " + useProxy);
            if(useProxy) {
                if (proxyHost != null) {
                    // through the proxy, the real host goes into X-Online-Host
                    connectUrl = "http://" + proxyHost + uri;
                    hostInUrl = proxyHost.substring(0, 10);
                    onlineHost = IpStrategy.getShortHost();
                    useProxy = true;
                } else {
                    useProxy = false;
                }
            }
            if (request != null) {
                LogWriter.debug("mm.network.HttpEngine", 
                        "host:" + host + ", uri:" + uri 
                        + ", seq:" + request.seqId + ", cmd:" + request.cmdId
                        + ", connectUrl:" + connectUrl );
            }

            // Clears the previous pass's connection and buffers so the retry in run does not leave
            // them open.
            closeHttpSocket();

                    // The third argument asks Connector for timeout exceptions, which surface here
                    // or in the later steps as -1/-2.
                    connection = (HttpConnection)Connector.open(connectUrl, Connector.READ_WRITE,true);
            connection.setRequestProperty("X-Online-Host", onlineHost);
                    connection.setRequestMethod(HttpConnection.POST);
                    connection.setRequestProperty("Host", hostInUrl);
                    connection.setRequestProperty("User-Agent", "KJava HTTP Client");
                    connection.setRequestProperty("Cache-Control", "no-cache");
                    connection.setRequestProperty("Connection","Keep-Alive");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("Content-Length", String.valueOf(requestData.length));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("mm.network.HttpEngine", "connect Err " + e.toString());
        // Text containing "Permission Denied" gives -2; any other failure gives -1.
        if (e.toString().indexOf("Permission Denied") >= 0) {
            return -2;
            }
            return -1;
        }
    }

    /**
     * Maps network type 1 or 2 and type 3 to fixed address strings, and every other type to null.
     */
    public static String getServerAddress() {
        int networkType = AppUtils.getPhoneNetworkType();
        if (networkType == 1 || networkType == 2)
            return "10.0.0.172:80";
        if (networkType == 3)
            return "10.0.0.200:80";
        return null;        
    }

        /**
         * Closes what reset closes and also nulls the connection, but leaves the closed flag,
         * request and slot count untouched, so it can run between retry passes.
         */
        private void closeHttpSocket() {
            HttpEngine httpEngine = this;
            try {
                if(httpEngine.responseBuffer != null) {
                    httpEngine.responseBuffer.close();
                    httpEngine.responseBuffer = null;
                }
                if(httpEngine.outputStream != null) {
                    httpEngine.outputStream.close();
                    httpEngine.outputStream = null;
                }
                if(httpEngine.inputStream != null) {
                    httpEngine.inputStream.close();
                    httpEngine.inputStream = null;
                }
                if(httpEngine.connection != null) {
                    httpEngine.connection.close();
                    httpEngine.connection = null;
                }
            } catch (IOException e) {
                LogWriter.error("mm.network.HttpEngine", "closeHttpSocket io error" + e.toString());
            } catch (Exception e2) {
                LogWriter.error("mm.network.HttpEngine", "closeHttpSocket error" + e2.toString());
            }
        }


    /**
     * When the request is already gone (sendBytes or clearRequest), only reset happens and the
     * listener is not told of the failure.
     */
    private void onError(int error) {
        if (errorHandled) {
            return;
        }
        errorHandled = true;
        
        LogWriter.error("mm.network.HttpEngine", "HTTP Err.");
        if (request != null) {
            if (request.engine == null) {
                LogWriter.info("HttpEngine", "this.reqresp.httpClient == null");
                request.engine = this;
            }
            ShortConnector.getInstance().onSendError(request, error);
        }
        reset();
    }
}
