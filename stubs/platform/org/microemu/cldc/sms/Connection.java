/*
 * Stand-in for the phone's SMS service on MicroEmulator. MicroEmulator's Connector opens an
 * "sms://" URL through org.microemu.cldc.sms.Connection. A sent text message goes to System.out
 * and is appended, one line "to<TAB>text" (line breaks in the text written as \n), to the file the
 * system property wechat.sms.outbox names, by default wechat-sms-outbox.txt in java.io.tmpdir.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        if (!name.startsWith("sms://") || name.length() <= "sms://".length()) {
            throw new IllegalArgumentException("bad sms address: " + name);
        }
        Connection connection = new Connection();
        connection.address = name.substring("sms://".length());
        return connection;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("connection closed");
        }
        String text = ((Text) message).text;
        if (text == null) {
            text = "";
        }
        System.out.println("SMS to " + address + ": " + text);
        String path = System.getProperty("wechat.sms.outbox",
                System.getProperty("java.io.tmpdir") + java.io.File.separator + "wechat-sms-outbox.txt");
        Writer out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
        try {
            out.write(address + "\t" + text.replace("\\", "\\\\").replace("\n", "\\n") + "\n");
        } finally {
            out.close();
        }
    }

    public void close() {
        address = null;
    }

    static final class Text implements TextMessage {
        String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
