package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A packet of the long (socket) link. On the wire, big-endian: int totalLen (12 + body length),
 * int opCmd, int seq, then the body (for most commands a PacketCodec envelope). The server
 * answers with the seq of the request; a packet whose seq matches no request is a notification
 * (opCmd 5 or 24: new data to sync).
 */
public final class NetPacket {

    /** Largest packet accepted. */
    private static final int MAX_LEN = 4 * 1024 * 1024;

    /** The fixed part of a packet. */
    public static final class Header {
        public int totalLen;
        public int opCmd;
        public int seq;
    }

    private final Header header = new Header();
    private byte[] body = new byte[0];

    public NetPacket() {
    }

    public NetPacket(int opCmd, int seq, byte[] body) {
        header.opCmd = opCmd;
        header.seq = seq;
        this.body = body != null ? body : new byte[0];
        header.totalLen = 12 + this.body.length;
    }

    public Header getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    /** Reads one packet; false if its length is out of range. */
    public boolean unpack(DataInputStream in) throws IOException {
        header.totalLen = in.readInt();
        header.opCmd = in.readInt();
        header.seq = in.readInt();
        if (header.totalLen < 12 || header.totalLen > MAX_LEN) {
            return false;
        }
        body = new byte[header.totalLen - 12];
        in.readFully(body);
        return true;
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(header.totalLen);
        out.writeInt(header.opCmd);
        out.writeInt(header.seq);
        out.write(body);
        out.flush();
    }
}
