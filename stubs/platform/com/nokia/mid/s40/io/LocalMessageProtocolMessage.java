/*
 * Stand-in for the phone's API on MicroEmulator: one Nokia S40 local message protocol message.
 */
package com.nokia.mid.s40.io;

public interface LocalMessageProtocolMessage {

    byte[] getData();

    int getLength();
}
