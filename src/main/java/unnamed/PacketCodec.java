package unnamed;

/**
 * Packs a request body into the envelope the server opens, and opens the server's answers; the
 * replacement server uses this same class for both directions.
 * <p>
 * Envelope, all integers big-endian:
 * <pre>
 *  offset size
 *   0     1   magic 0xBE
 *   1     1   header length, 32
 *   2     1   flags: bit 0 body zlib-compressed (ByteWriter.zlibCompress), bit 1 body encrypted
 *             with the default key (NetRequest.DEFAULT_KEY) instead of the session key
 *   3     1   layout version, 1
 *   4     2   packed command id (ByteWriter.mapCommandId / getCommandId)
 *   6     2   0
 *   8     4   uin (NetState.connState; 0 before the first auth)
 *  12     4   client version
 *  16     4   device type
 *  20     4   return code: 0, or the server's refusal (-13: session timed out); such an
 *             answer has no body
 *  24     4   body length before compression
 *  28     4   length of the encrypted body that follows
 *  32     n   body: AES/CBC/PKCS5, IV = key, key zero-padded to 16 bytes
 *             (PhoneNumberUtil.encryptAes), of the body or of its zlib stream
 * </pre>
 * A request is encrypted with the session key, or with NetRequest.DEFAULT_KEY while there is
 * none (auth, register, getcert...: this local mode takes the place of RSA with a built-in
 * public key). The answer is encrypted with the key the client passes to unpack: the session
 * key, or for those commands the seed the request carried. Commands 8 and 25 go without an
 * envelope.
 */
public final class PacketCodec {

    public static final int HEADER_LEN = 32;
    private static final int FLAG_COMPRESSED = 1;
    private static final int FLAG_DEFAULT_KEY = 2;

    private PacketCodec() {
    }

    /**
     * The envelope of body, encrypted with key, or with defaultKey if key is null; null if
     * encryption fails.
     */
    public static byte[] pack(byte[] body, byte[] key, int clientVersion, int deviceType,
                              byte[] defaultKey, short cmd) {
        int flags = 0;
        if (key == null) {
            key = defaultKey;
            flags |= FLAG_DEFAULT_KEY;
        }
        byte[] plain = body;
        if (body.length > 0) {
            byte[] compressed = ByteWriter.zlibCompress(body);
            if (compressed != null && compressed.length < body.length) {
                plain = compressed;
                flags |= FLAG_COMPRESSED;
            }
        }
        byte[] encrypted = PhoneNumberUtil.encryptAes(plain, key);
        if (encrypted == null) {
            return null;
        }
        byte[] packet = new byte[HEADER_LEN + encrypted.length];
        packet[0] = (byte) 0xBE;
        packet[1] = (byte) HEADER_LEN;
        packet[2] = (byte) flags;
        packet[3] = 1;
        ByteWriter.writeInt16(cmd, packet, 4);
        ByteWriter.writeInt32(NetState.connState.getUin(), packet, 8);
        ByteWriter.writeInt32(clientVersion, packet, 12);
        ByteWriter.writeInt32(deviceType, packet, 16);
        ByteWriter.writeInt32(0, packet, 20);
        ByteWriter.writeInt32(body.length, packet, 24);
        ByteWriter.writeInt32(encrypted.length, packet, 28);
        System.arraycopy(encrypted, 0, packet, HEADER_LEN, encrypted.length);
        return packet;
    }

    /**
     * An answer with no body that carries only a return code (the server's refusal, e.g. -13).
     */
    public static byte[] packError(int retCode, short cmd) {
        byte[] packet = new byte[HEADER_LEN];
        packet[0] = (byte) 0xBE;
        packet[1] = (byte) HEADER_LEN;
        packet[3] = 1;
        ByteWriter.writeInt16(cmd, packet, 4);
        ByteWriter.writeInt32(retCode, packet, 20);
        return packet;
    }

    /**
     * Opens an envelope with key. On success the body goes to protoBuf.data, the header to
     * packbuf.data and the packed command id to result.value. Returns false with result.retCode
     * set: the envelope's return code, or -1 for a malformed or undecryptable envelope.
     */
    public static boolean unpack(byte[] data, byte[] key, ByteHolder packbuf, ByteHolder protoBuf,
                                 DecodeResult result) {
        result.retCode = -1;
        if (data == null || data.length < HEADER_LEN || data[0] != (byte) 0xBE) {
            return false;
        }
        int flags = data[2];
        result.value = ByteWriter.readInt16(data, 4);
        int retCode = ByteWriter.readInt32At(data, 20);
        int plainLen = ByteWriter.readInt32At(data, 24);
        int bodyLen = ByteWriter.readInt32At(data, 28);
        byte[] header = new byte[HEADER_LEN];
        System.arraycopy(data, 0, header, 0, HEADER_LEN);
        packbuf.data = header;
        if (retCode != 0) {
            result.retCode = retCode;
            return false;
        }
        if (key == null || bodyLen < 0 || HEADER_LEN + bodyLen > data.length) {
            return false;
        }
        byte[] encrypted = new byte[bodyLen];
        System.arraycopy(data, HEADER_LEN, encrypted, 0, bodyLen);
        byte[] plain = PhoneNumberUtil.decryptAes(encrypted, key);
        if (plain == null) {
            return false;
        }
        if ((flags & FLAG_COMPRESSED) != 0) {
            plain = ByteWriter.zlibDecompress(plain, plainLen);
            if (plain == null) {
                return false;
            }
        }
        protoBuf.data = plain;
        result.retCode = 0;
        return true;
    }

    /** The uin in an envelope's header (the server looks up the session key by it). */
    public static int getUin(byte[] data) {
        return ByteWriter.readInt32At(data, 8);
    }

    /** Whether an envelope is encrypted with the default key rather than a session key. */
    public static boolean usesDefaultKey(byte[] data) {
        return (data[2] & FLAG_DEFAULT_KEY) != 0;
    }
}
