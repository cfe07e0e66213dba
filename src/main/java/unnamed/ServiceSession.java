package unnamed;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Date;

import javax.microedition.midlet.MIDlet;

/**
 * A session with the phone's notification service for one application. start registers the
 * service id and then a thread hands what the service sends to the Publisher: the nid as a
 * label, state changes as Dimensions (height = state, width = reason) and notifications as
 * articles. setLooping turns the audio alert on new notifications on or off.
 */
public final class ServiceSession implements Playable, Runnable {
    private ConnectionA connection;
    private Publisher publisher;
    private String serviceId;
    private boolean audioAlert;
    private Thread listener;

    public ServiceSession() {
    }

    /** Opens the connection for the application; the service must accept it. */
    public final void connect(MIDlet midlet, String serviceId, String applicationId, Publisher publisher) {
        this.publisher = publisher;
        this.serviceId = serviceId;
        this.connection = ByteWriter.connectWithTimeout(ConnectionA.SERVICE_URL, applicationId);
    }

    public final synchronized void start() throws NotificationException {
        try {
            DataEncoder request = connection.newRequest("Register");
            ByteWriter.putServiceId(new ParamsWriter(request), serviceId);
            connection.request(request);
        } catch (ServiceError e) {
            throw new NotificationException(1);
        }
        if (listener == null || !listener.isAlive()) {
            listener = new Thread(this);
            listener.start();
        }
    }

    public final void stop() throws NotificationException {
        post(connection.newRequest("Unregister"));
    }

    public final void pause() throws NotificationException {
        post(connection.newRequest("Pause"));
    }

    public final boolean isPlaying() throws NotificationException {
        return audioAlert;
    }

    public final void setLooping(boolean loop) throws NotificationException {
        DataEncoder request = connection.newRequest("SetAudioAlert");
        try {
            request.put(0, "enabled", loop);
        } catch (IOException e) {
            throw new NotificationException(2);
        }
        post(request);
        audioAlert = loop;
    }

    /** Closes the connection, which also ends the thread. */
    public final void release() {
        connection.close();
    }

    private void post(DataEncoder request) throws NotificationException {
        try {
            connection.post(request);
        } catch (IOException e) {
            throw new NotificationException(1);
        }
    }

    /** Delivers the service's messages until the connection closes. */
    public final void run() {
        try {
            while (true) {
                Element event = connection.readEvent();
                if ("Nid".equals(event.name())) {
                    publisher.addLabelListener(new NotificationInfoImpl(event.child("nid").stringValue()));
                } else if ("State".equals(event.name())) {
                    publisher.addDimensionListener(new State(event.child("state").shortValue(), event.child("reason").shortValue()));
                } else if ("Notification".equals(event.name())) {
                    publisher.addArticleListener(new NotificationMessageImpl(ByteWriter.getNonEmptyField("from", event),
                            ByteWriter.parsePayload(event), ByteWriter.getNonEmptyField("sender", event), new Date(),
                            ByteWriter.getNonEmptyField("title", event)));
                }
            }
        } catch (IOException e) {
            LogWriter.debug("ServiceSession", "session ended: " + e);
        }
    }

    /** A state change: height is the state, width the reason. */
    private static final class State implements Dimensions {
        private final int state;
        private final int reason;

        State(int state, int reason) {
            this.state = state;
            this.reason = reason;
        }

        public int getWidth() {
            return reason;
        }

        public int getHeight() {
            return state;
        }

        public String toString() {
            return "State[state=" + state + ",reason=" + reason + "]";
        }
    }
}
