/*
 * Stand-in for the phone's API on MicroEmulator: Nokia S40 local message protocol connection
 * ("localmsg://" URLs). MicroEmulator serves no such URL, so Connector.open throws
 * ConnectionNotFoundException, which the callers handle.
 */
package com.nokia.mid.s40.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface LocalMessageProtocolConnection extends Connection {

    LocalMessageProtocolMessage newMessage(byte[] data);

    void receive(LocalMessageProtocolMessage message) throws IOException;

    void send(byte[] data, int offset, int length) throws IOException;
}
