package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Client of one phone service reached over the local message protocol. connect opens the url and
 * agrees the protocol version; requests are "Conv-BEB" encoded events that carry a transaction
 * id, and send waits for the reply with the same id. Messages without that id are passed to
 * received, which subclasses may use; here they are dropped.
 */
public class LocalMessageConnection implements Connection {
    private final String url;
    private final String version;
    private LocalMessageProtocolConnection connection;
    private int transactionId;

    /**
     * args are further parameters of the service; none of the services used here takes any.
     */
    protected LocalMessageConnection(String url, String version, String[] args) {
        this.url = url;
        this.version = version;
    }

    /**
     * Opens the connection and exchanges ProtocolVersion messages. A service that answers with
     * no version, or cannot be opened, leaves this closed and the IOException is rethrown
     * unchanged.
     */
    public void connect() {
        try {
            connection = MessageConnections.open(url);
            DataEncoder encoder = new DataEncoder("Conv-BEB");
            encoder.putStart(14, "event");
            encoder.put(13, "name", "Common");
            encoder.putStart(14, "message");
            encoder.put(13, "name", "ProtocolVersion");
            encoder.put(10, "version", version);
            encoder.putEnd(14, "message");
            encoder.putEnd(14, "event");
            byte[] data = encoder.getData();
            connection.send(data, 0, data.length);
            DataDecoder decoder = receive();
            String serviceVersion = null;
            if ("Common".equals(decoder.getString(13))) {
                decoder.getStart(14);
                if ("ProtocolVersion".equals(decoder.getString(13))) {
                    serviceVersion = decoder.getString(10);
                }
                decoder.getEnd(14);
            }
            if (serviceVersion == null || serviceVersion.length() == 0) {
                throw new IOException("no protocol version from " + url);
            }
        } catch (Throwable t) {
            close();
            throw rethrow(t);
        }
    }

    protected void ensureOpen() throws IOException {
        if (connection == null) {
            throw new IOException("connection closed: " + url);
        }
    }

    protected int nextTransactionId() {
        transactionId = (transactionId + 1) & 0x7FFF;
        return transactionId;
    }

    /**
     * Sends a request and returns its reply, read up to and including the transaction id, so the
     * caller goes on with the reply's own items.
     */
    protected DataDecoder send(byte[] data, short transId) throws IOException {
        ensureOpen();
        connection.send(data, 0, data.length);
        while (true) {
            DataDecoder decoder = receive();
            String name = decoder.getString(13);
            if (decoder.getType() == 5 && decoder.getInteger(5) == transId) {
                return decoder;
            }
            received(name, decoder);
        }
    }

    /** Sends a message that gets no reply. */
    protected void post(byte[] data) throws IOException {
        ensureOpen();
        connection.send(data, 0, data.length);
    }

    /** Waits for the next message and returns it entered, with its name next. */
    protected DataDecoder receive() throws IOException {
        ensureOpen();
        LocalMessageProtocolMessage message = connection.newMessage(null);
        connection.receive(message);
        DataDecoder decoder = new DataDecoder("Conv-BEB", message.getData(), 0, message.getLength());
        decoder.getStart(14);
        return decoder;
    }

    /** Called with a message that is not the awaited reply, after its name was read. */
    protected void received(String name, DataDecoder decoder) throws IOException {
    }

    public void close() {
        if (connection != null) {
            MessageConnections.close2(connection);
            connection = null;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
