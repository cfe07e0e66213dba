package unnamed;

/**
 * One packet received on either link, as Connector2.collectReceived hands it to PacketReceiver:
 * code is the sequence number, type the command id, message the cgi path (short link only) and
 * body the bytes received.
 */
public final class RequestResult {
    public int code;
    public int type;
    public String message;
    public byte[] body;
}
