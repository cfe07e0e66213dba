/*
 * Stand-in for the phone's API on MicroEmulator: JSR-120 text message.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);

    default String getPayloadText() {
        return null;
    }
}
