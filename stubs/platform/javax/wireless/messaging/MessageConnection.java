/*
 * Stand-in for the phone's API on MicroEmulator: JSR-120 message connection, opened with
 * Connector.open("sms://number"); org.microemu.cldc.sms.Connection serves it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;

    /** Server connections only; the stand-in has no inbox, so no message ever arrives. */
    default void setMessageListener(MessageListener listener) throws IOException {
    }

    default Message receive() throws IOException {
        throw new IOException("no incoming messages in the emulator");
    }
}
