/*
 * Stand-in for the phone's API on MicroEmulator: JSR-120 listener told when a message arrives on a
 * server connection ("sms://:port").
 */
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection conn);
}
