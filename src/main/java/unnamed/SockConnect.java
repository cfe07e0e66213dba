/*
 * Opens a socket connection on a separate thread so the caller can stop waiting after a fixed
 * time. connect starts run on a new SafeThread and waits on waitLock. run opens the socket and its
 * data streams, records the outcome in result and always notifies waitLock. On some failures it
 * also tells IpStrategy to prefer stored hosts. close releases the socket and both streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SockConnect
    implements Runnable
{

    public SockConnect()
    {
        thread = null;
        host = null;
        result = 1;
        socket = null;
        outputStream = null;
        inputStream = null;
    }

    /**
     * Blocks the caller up to 19000 ms on waitLock, unless the connect has already ended, and
     * returns true only if result is 1 when the wait ends.
     */
    public final boolean connect(String _host)
    {
        try
        {
            host = _host;
            // result is set to 11 before the thread starts. If run finishes before the wait
            // begins, the check below sees its final value and skips waiting, so a notify sent
            // earlier is never missed.
            result = 11;
            thread = new SafeThread((new StringBuffer("SockConnect")).append(connectCount++).toString(), this);
            thread.start();
            LogWriter.emptyHook2();
            synchronized(waitLock)
            {
                if(result == 11)
                    waitLock.wait(19000L);
            }
        }
        catch(Exception e)
        {
            LogWriter.error("mm.network.SockConnect", (new StringBuffer("tryConnect: ")).append(e.toString()).toString());
            return false;
        }
        // A connect still running after 19000 ms leaves result at 11, so this returns false. run
        // may still finish later and update result and the streams.
        if(result == 1)
            return true;
        return false;
    }

    /**
     * Nested finally blocks make each close run even if an earlier one throws; whichever exception
     * escapes is logged. A field is set to null only after its own close succeeds.
     */
    public final void close()
    {
        try
        {
            try
            {
                if(socket != null)
                {
                    socket.close();
                    socket = null;
                }
            }
            finally
            {
                try
                {
                    if(outputStream != null)
                    {
                        outputStream.close();
                        outputStream = null;
                    }
                }
                finally
                {
                    if(inputStream != null)
                    {
                        inputStream.close();
                        inputStream = null;
                    }
                }
            }
        }
        catch(IOException e)
        {
            LogWriter.error("mm.network.SockConnect", (new StringBuffer("socketErr IOException Cannot close socket or inSream or outStream")).append(e.toString()).toString());
            return;
        }
        catch(Exception e)
        {
            LogWriter.error("mm.network.SockConnect", (new StringBuffer("socketErr Exception Cannot close socket or inSream or outStream")).append(e.toString()).toString());
        }
    }

    public final void run()
    {
        try
        {
            LogWriter.debug("mm.network.SockConnect", (new StringBuffer("begin Connector.open mHost = ")).append(host).toString());
            socket = (SocketConnection)Connector.open((new StringBuffer("socket://")).append(host).toString(), 3, true);
            outputStream = socket.openDataOutputStream();
            inputStream = socket.openDataInputStream();
            result = 1;
            IpStrategy.setStorageFirst(false);
            LogWriter.debug("mm.network.SockConnect", "Connector.open complete");
        }
        catch(Exception e)
        {
            LogWriter.error("mm.network.SockConnect", (new StringBuffer("tryConnect: Exception--")).append(e.toString()).toString());
            // A timeout message keeps result at 11, so connect reports it as a timeout. The
            // finally block still notifies.
            if(e.toString().indexOf("timed out") > 0)
            {
                result = 11;
                return;
            }
            // Host-name errors and the "Error occured whilst" message both make IpStrategy prefer
            // stored hosts and clear its host list. Every failure other than a timeout ends with
            // result 6.
            if(e.toString().indexOf("host name") >= 0 || e.toString().indexOf("hostname") >= 0)
            {
                LogWriter.debug("mm.network.SockConnect", "IPstrategy.setDnsFail(true)");
                IpStrategy.setStorageFirst(true);
                IpStrategy.clearHosts();
            } else
            if(e.toString().indexOf("Error occured whilst") >= 0)
            {
                IpStrategy.setStorageFirst(true);
                IpStrategy.clearHosts();
            }
            result = 6;
        }
        finally
        {
            synchronized(waitLock)
            {
                LogWriter.debug("mm.network.SockConnect", "tryConnect end, notifyAll");
                waitLock.notifyAll();
            }
        }
    }

    private static int connectCount = 0;
    private final Object waitLock = new Object();
    private SafeThread thread;
    private String host;
    // 1 connected, 11 timed out, 6 failed
    public int result;
    private SocketConnection socket;
    public DataOutputStream outputStream;
    public DataInputStream inputStream;

}
