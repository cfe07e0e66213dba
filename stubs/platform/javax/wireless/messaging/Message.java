/*
 * Stand-in for the phone's API on MicroEmulator: JSR-120 message.
 */
package javax.wireless.messaging;

public interface Message {
}
