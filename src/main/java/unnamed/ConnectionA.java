package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;

/**
 * Connection of one application to the phone's notification service. open reaches the service,
 * connect names the application, request sends one request and checks the reply's status, and
 * readEvent waits for what the service sends by itself (the nid, state changes, notifications).
 */
public class ConnectionA extends LocalMessageConnection {
    static final String SERVICE_URL = "localmsg://nokia.notifications";

    private final String appId;

    public ConnectionA() {
        this(SERVICE_URL, null);
    }

    public ConnectionA(String url, String appId) {
        super(url, "1.0", new String[0]);
        this.appId = appId;
    }

    public final void open() throws IOException {
        super.connect();
    }

    /** Names the application this connection serves; the service must accept it. */
    public final void connect() throws ServiceError {
        request(newRequest("Connect"));
    }

    /** Starts an event of the given name with a new transaction id and the application id. */
    final DataEncoder newRequest(String name) {
        try {
            DataEncoder encoder = new DataEncoder("Conv-BEB");
            encoder.putStart(14, "event");
            encoder.put(13, "name", name);
            encoder.put(5, "trans_id", (short) nextTransactionId());
            if (appId != null) {
                encoder.put(10, "app_id", appId);
            }
            return encoder;
        } catch (IOException e) {
            throw new ServiceError(11, (byte) 0);
        }
    }

    /**
     * Ends and sends the request, and returns the reply's items after its status. A status other
     * than "OK" throws ServiceError 11 with the reason the reply gives; no reply throws 10.
     */
    final Element request(DataEncoder encoder) throws ServiceError {
        try {
            encoder.putEnd(14, "event");
            byte[] data = encoder.getData();
            DataDecoder reply = send(data, (short) transactionIdOf(data));
            String status = reply.getString(10);
            Element items = Element.read(reply, "reply", 14);
            reply.getEnd(14);
            if (!"OK".equals(status)) {
                throw new ServiceError(11, (byte) items.child("reason").shortValue());
            }
            return items;
        } catch (IOException e) {
            throw new ServiceError(10, (byte) 0);
        }
    }

    /** Sends the request without waiting for a reply. */
    final void post(DataEncoder encoder) throws IOException {
        encoder.putEnd(14, "event");
        post(encoder.getData());
    }

    /** Waits for the next message the service sends. */
    final Element readEvent() throws IOException {
        DataDecoder decoder = receive();
        String name = decoder.getString(13);
        Element event = Element.read(decoder, name, 14);
        decoder.getEnd(14);
        return event;
    }

    private static int transactionIdOf(byte[] request) throws IOException {
        DataDecoder decoder = new DataDecoder("Conv-BEB", request, 0, request.length);
        decoder.getStart(14);
        decoder.getString(13);
        return (int) decoder.getInteger(5);
    }

    /** The subscriber address in the named item of a service message, or null. */
    public static JidValue parseJid(String name, Element xml) {
        String jid = xml.child(name).text();
        return jid == null ? null : new JidValue(jid);
    }
}
