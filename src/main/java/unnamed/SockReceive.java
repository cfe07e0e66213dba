/*
 * Reads framed packets from a socket input stream on its own thread and buffers them for another
 * thread to collect. run loops on readPacket, which unpacks one NetPacket, appends it to packets
 * under listLock and calls LongConnector. drainPackets turns the buffered packets into NetResult
 * entries and empties the buffer under the same lock. After each packet, a current port that
 * differs from the configured one is saved to ConfigStore.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

public final class SockReceive
    implements Runnable
{

    public SockReceive(DataInputStream inStream)
    {
        listLock = new Object();
        thread = null;
        running = false;
        packets = new Vector();
        input = null;
        readResult = 1;
        input = inStream;
    }

    /**
     * running is set before the thread starts, so run's first loop check passes.
     */
    public final void start()
    {
        thread = new SafeThread((new StringBuffer("SockReceive")).append(threadCount++).toString(), this);
        running = true;
        thread.start();
    }

    /**
     * Only clears the flag and discards buffered packets. A thread blocked in a read stays blocked
     * until that read returns or fails.
     */
    public final void stop()
    {
        running = false;
        synchronized(listLock)
        {
            packets.removeAllElements();
        }
    }

    /**
     * Stops at the first read result other than 1, leaving that code in readResult: 5 when
     * unpacking fails, 8 on an exception.
     */
    public final void run()
    {
        LogWriter.debug("mm.network.SockReceive", "LongConnector.sockReceive running....");
        while(running) 
        {
            if((readResult = readPacket()) != 1)
            {
                LogWriter.error("mm.network.SockReceive", "run: read err");
                break;
            }
            if(!IpStrategy.currentPort.equals(IpStrategy.configPort))
            {
                LogWriter.info("mm.network.SockReceive", "save success port");
                ConfigStore.getInstance().setString((short)164, IpStrategy.currentPort);
                // Updating configPort as well means the port is saved only once, until currentPort
                // changes again.
                IpStrategy.configPort = IpStrategy.currentPort;
            }
        }
        LogWriter.debug("mm.network.SockReceive", "LongConnector.sockReceive stopped");
        running = false;
    }

    /**
     * Returns false when nothing is buffered. Otherwise it copies each packet's command, sequence
     * and body into a new NetResult in arrival order, then clears the buffer.
     */
    public final boolean drainPackets(Vector eventList)
    {
        synchronized(listLock)
        {
            int listSize = packets.size();
            if(listSize <= 0)
            {
                return false;
            } else
            {
                NetResult netRes = null;
                for(int i = 0; i < listSize; i++)
                {
                    NetPacket netCS = (NetPacket)packets.elementAt(i);
                    netRes = new NetResult();
                    netRes.cmdId = netCS.getHeader().opCmd;
                    netRes.seq = netCS.getHeader().seq;
                    netRes.data = netCS.getBody();
                    eventList.addElement(netRes);
                }

                packets.removeAllElements();
                return true;
            }
        }
    }

    /**
     * Returns 1 on success, 5 when unpack reports failure and 8 on any exception. The packet is
     * added to the buffer before LongConnector is told, so a drain triggered by that call finds
     * it.
     */
    private int readPacket()
    {
        try
        {
            NetPacket netCS = new NetPacket();
            if(!netCS.unpack(input))
            {
                LogWriter.error("mm.network.SockReceive", "read: netCS unpack error");
                return 5;
            }
            (new StringBuffer("received a packet seq = ")).append(netCS.getHeader().seq).append(" opCmd =").append(netCS.getHeader().opCmd).append(" totalLen = ").append(netCS.getHeader().totalLen).toString();
            LogWriter.emptyHook2();
            synchronized(listLock)
            {
                packets.addElement(netCS);
            }
            LongConnector.getInstance().onReceived();
            return 1;
        }
        catch(Exception e)
        {
            LogWriter.error("mm.network.SockReceive", (new StringBuffer("read err: ")).append(e.toString()).toString());
            return 8;
        }
    }

    private static int threadCount = 0;
    private Object listLock;
    private SafeThread thread;
    private boolean running;
    private Vector packets;
    private DataInputStream input;
    public int readResult;

}
