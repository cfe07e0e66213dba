/*
 * Tracks whether the phone reports Wi-Fi as connected by exchanging encoded messages with a local
 * message-protocol endpoint. One static connection is opened lazily by getConnection, which
 * performs a protocol-version handshake before any status query is sent. queryWifiStatus then
 * sends a one-shot query and reads the reply on the same connection. isWifiConnected runs that
 * query on the caller's thread when the polling loop is not running. run repeats the same query
 * every 2000 ms and posts event 500 whenever the cached wifiConnected flag changes.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;

import javax.microedition.io.Connector;

public final class NetworkStatusMgr
    implements Runnable
{

    /**
     * Starts with no cached Wi-Fi connection and with availabilityPosted set, so run posts no
     * event 501 until that flag is cleared. It also creates the private monitor that stopThread
     * notifies to cut run's 2000 ms wait short.
     */
    public NetworkStatusMgr()
    {
        wifiConnected = false;
        availabilityPosted = true;
        running = false;
        thread = null;
        lock = new Object();
    }

    /**
     * Queries synchronously only while the background loop is not running; otherwise it returns
     * the flag that run last stored. A change to connected sets the cached flag, and a change to
     * disconnected also calls WifiWatcher.onWifiOff. Unlike run, neither change posts event 500
     * here. A missing connection reads as disconnected, so a failed handshake while the flag was
     * true logs a disconnect and clears the flag.
     */
    public final boolean isWifiConnected()
    {
        if(!isRunning())
        {
            boolean gotWifiStatus = queryWifiStatus(getConnection());
            if(gotWifiStatus)
            {
                if(!wifiConnected)
                {
                    LogWriter.info("NetWorkStatusMgr", "wifi Connected");
                    wifiConnected = true;
                    availabilityPosted = true;
                }
            } else
            if(wifiConnected)
            {
                LogWriter.info("NetWorkStatusMgr", "wifi Disconnected");
                wifiConnected = false;
                WifiWatcher.onWifiOff();
                availabilityPosted = true;
            }
        }
        return wifiConnected;
    }

    /**
     * Lazily creates one shared instance on the first call and returns it on every later call.
     */
    public static NetworkStatusMgr getInstance()
    {
        if(instance == null)
            instance = new NetworkStatusMgr();
        return instance;
    }

    /**
     * Clears the running flag before notifying under lock, so a run loop woken from its wait sees
     * the flag on its next check and leaves the loop.
     */
    private void stopThread()
    {
        setRunning(false);
        synchronized(lock)
        {
            LogWriter.emptyHook2();
            lock.notifyAll();
        }
        thread = null;
    }

    private synchronized boolean isRunning()
    {
        return running;
    }

    private synchronized void setRunning(boolean flag)
    {
        running = false;
    }

    /**
     * Returns the cached static connection and opens it, with its handshake, on first use. It
     * returns null when opening or the handshake fails. A failed handshake closes and clears
     * connection, so the next call tries again.
     */
    private static LocalMessageProtocolConnection getConnection()
    {
        if(connection != null)
            return connection;
        if(!establishConnection())
            return null;
        else
            return connection;
    }

    private static boolean establishConnection()
    {
        try
        {
            connection = (LocalMessageProtocolConnection)Connector.open((new StringBuffer("localmsg://")).append(statusUri).toString());
            if(connection != null)
            {
                LocalMessageProtocolConnection conn = connection;
                String version = protocolVersion;
                byte data[] = null;
                try
                {
                    // The encoder nests a message record inside an event record. Each putStart is
                    // closed by a putEnd with the same type code in reverse order, giving
                    // event{name, message{name, version}}.
                    DataEncoder enc = new DataEncoder("Conv-BEB");
                    enc.putStart(14, "event");
                    enc.put(13, "name", "Common");
                    enc.putStart(14, "message");
                    enc.put(13, "name", "ProtocolVersion");
                    enc.put(10, "version", version);
                    enc.putEnd(14, "message");
                    enc.putEnd(14, "event");
                    data = enc.getData();
                    if(data != null)
                    {
                        int dataLen = data.length;
                        int pos = 0;
                        conn.send(data, pos, dataLen);
                    }
                }
                catch(IOException e)
                {
                    LogWriter.error("NetWorkStatusMgr", (new StringBuffer("sendProtocolVersionReq err: ")).append(e.toString()).toString());
                }
                catch(Exception e)
                {
                    LogWriter.error("NetWorkStatusMgr", (new StringBuffer("sendProtocolVersionReq err: ")).append(e.toString()).toString());
                }
                // The handshake succeeds only when the reply carries a version string at least two
                // characters long. Otherwise the new connection is closed and the static field
                // reset to null.
                if(checkProtocolVersion(connection))
                {
                    LogWriter.debug("NetWorkStatusMgr", "shake Success");
                    return true;
                } else
                {
                    LogWriter.error("NetWorkStatusMgr", "shake failed");
                    connection.close();
                    connection = null;
                    return false;
                }
            } else
            {
                LogWriter.error("NetWorkStatusMgr", (new StringBuffer("Could not opened to:")).append(statusUri).toString());
                return false;
            }
        }
        catch(IOException e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("establishConn err: ")).append(e.toString()).toString());
        }
        catch(Exception e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("establishConn err: ")).append(e.toString()).toString());
        }
        return false;
    }

    /**
     * Sends a Query event that subscribes to wifi_status with the value "CurrentStateOnly", then
     * reads the reply on the same connection. A null connection gives false without sending
     * anything. A send error is only logged, and the receive is still attempted. The result is
     * true only when the decoded reply reports Wi-Fi on.
     */
    private static boolean queryWifiStatus(LocalMessageProtocolConnection conn)
    {
        if(conn == null)
        {
            LogWriter.error("NetWorkStatusMgr", "getWifiStatus,connClient is null");
            return false;
        }
        String state = "CurrentStateOnly";
        byte data[] = null;
        try
        {
            DataEncoder enc = new DataEncoder("Conv-BEB");
            enc.putStart(14, "event");
            enc.put(13, "name", "Query");
            enc.putStart(15, "subscriptions");
            enc.put(10, "wifi_status", state);
            enc.putEnd(15, "subscriptions");
            enc.putEnd(14, "event");
            data = enc.getData();
            if(data != null)
            {
                int dataLen = data.length;
                int pos = 0;
                conn.send(data, pos, dataLen);
            }
        }
        catch(IOException e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("sendGetWifiStatusFlagReq err: ")).append(e.toString()).toString());
        }
        catch(Exception e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("sendGetWifiStatusFlagReq err: ")).append(e.toString()).toString());
        }
        return receiveWifiStatus(conn);
    }

    /**
     * Reads one message and expects event{name="Common", message{name="ProtocolVersion",
     * version}}. If the outer name differs, version stays "" and the check fails. If the inner
     * name differs, the version field is not read, but the inner end is still consumed. Any
     * receive or decode exception returns false. Example: a reply version "1.2" has length 3 and
     * passes; "1" fails.
     */
    private static boolean checkProtocolVersion(LocalMessageProtocolConnection conn)
    {
        String version = "";
        LocalMessageProtocolMessage mes = conn.newMessage(null);
        try
        {
            conn.receive(mes);
            DataDecoder dec = new DataDecoder("Conv-BEB", mes.getData(), 0, mes.getLength());
            dec.getStart(14);
            String name = dec.getString(13);
            if(name.equals("Common"))
            {
                dec.getStart(14);
                name = dec.getString(13);
                if(name.equals("ProtocolVersion"))
                    version = dec.getString(10);
                dec.getEnd(14);
            }
            dec.getEnd(14);
            if(version == null || version.length() < 2)
            {
                LogWriter.error("NetWorkStatusMgr", "version Not Supported");
                return false;
            } else
            {
                LogWriter.error("NetWorkStatusMgr", (new StringBuffer("version = ")).append(version).toString());
                return true;
            }
        }
        catch(Exception e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("receiveAndDecodeProtocolVersionResp err: ")).append(e.toString()).toString());
        }
        return false;
    }

    /**
     * Decodes a reply shaped event{name="Query", string, list{record{boolean}}} and returns that
     * boolean. The answer is therefore the first field of the first record in the subscriptions
     * list. Any other event name, and any receive or decode exception, returns false, so an error
     * looks the same as Wi-Fi off.
     */
    private static boolean receiveWifiStatus(LocalMessageProtocolConnection conn)
    {
        boolean mWiFiOn = false;
        try
        {
            LocalMessageProtocolMessage mes = conn.newMessage(null);
            conn.receive(mes);
            DataDecoder dec = new DataDecoder("Conv-BEB", mes.getData(), 0, mes.getLength());
            dec.getStart(14);
            String name = dec.getString(13);
            if(name.equals("Query"))
            {
                String string2 = dec.getString(10);
                dec.getStart(15);
                dec.getStart(14);
                mWiFiOn = dec.getBoolean();
                dec.getEnd(14);
                dec.getEnd(15);
                (new StringBuffer("Query string2 = ")).append(string2).toString();
                LogWriter.emptyHook2();
            }
            dec.getEnd(14);
        }
        catch(Exception e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("receiveAndDecodeResp err: ")).append(e.toString()).toString());
        }
        return mWiFiOn;
    }

    /**
     * Polls every 2000 ms while running. Event 500 is posted only when the cached flag changes, so
     * a steady state posts nothing. WifiWatcher.onWifiOff is called on every pass that finds Wi-Fi
     * off, not just on the change. Event 501 is posted once each time availabilityPosted has been
     * cleared, and the flag is set again before posting. An interrupt during the wait ends the
     * loop through the same stopThread cleanup as a normal exit.
     */
    public final void run()
    {
        try
        {
            while(isRunning()) 
            {
                boolean gotWifiStatus = queryWifiStatus(getConnection());
                if(gotWifiStatus)
                {
                    if(!wifiConnected)
                    {
                        wifiConnected = true;
                        LogWriter.info("NetWorkStatusMgr", "wifi Connected postEvent");
                        EventCenter.postEvent(500);
                    }
                } else
                if(wifiConnected)
                {
                    wifiConnected = false;
                    LogWriter.info("NetWorkStatusMgr", "wifi disConnected postEvent");
                    EventCenter.postEvent(500);
                }
                if(!wifiConnected)
                    WifiWatcher.onWifiOff();
                if(!availabilityPosted)
                {
                    availabilityPosted = true;
                    LogWriter.info("NetWorkStatusMgr", "NetworkAvailable Unavailable postEvent");
                    EventCenter.postEvent(501);
                }
                synchronized(lock)
                {
                    // wait releases lock while sleeping, so stopThread's notifyAll can end the
                    // pause early instead of after the full 2000 ms.
                    lock.wait(2000L);
                }
            }
            stopThread();
        }
        catch(InterruptedException e)
        {
            LogWriter.error("NetWorkStatusMgr", (new StringBuffer("run err: ")).append(e.toString()).toString());
            stopThread();
        }
    }

    private static String logTag = "NetWorkStatusMgr";
    /**
     * Last Wi-Fi state seen by either polling path; both paths compare new results against it to
     * detect changes.
     */
    private boolean wifiConnected;
    /**
     * While false, the next pass of run posts event 501 and sets it back to true.
     */
    private boolean availabilityPosted;
    private static NetworkStatusMgr instance = null;
    private boolean running;
    private static String statusUri = "nokia.phone-status";
    /**
     * Version string sent in the handshake request.
     */
    private static String protocolVersion = "1.2";
    /**
     * Shared by all instances; opened once and reused until a failed handshake resets it to null.
     */
    private static LocalMessageProtocolConnection connection = null;
    private Thread thread;
    /**
     * Monitor that run waits on between polls and that stopThread notifies.
     */
    private Object lock;

}
