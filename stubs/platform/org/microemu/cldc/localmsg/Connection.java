/*
 * Stand-in for the phone's notification service on MicroEmulator. MicroEmulator's Connector opens
 * "localmsg://" URLs through org.microemu.cldc.localmsg.Connection; this one serves
 * "localmsg://nokia.notifications" and refuses every other local service, as MicroEmulator did.
 * Messages are "Conv-BEB" events (com.nokia.mid.s40.codec). The service answers ProtocolVersion,
 * Connect, EnablerInfo and Register, each reply carrying the request's trans_id and a status.
 * After Register it sends the application's nid ("Nid" event) and then delivers notifications:
 * every line added, after the registration, to the file the system property wechat.notifications
 * names (default wechat-notifications.txt in java.io.tmpdir) becomes a "Notification" event, the
 * line read as "title;text" (UTF-8), with the alert sound (a beep and "alert sound" on System.out)
 * while SetAudioAlert has it on. Unregister stops the delivery; Pause and SetAudioAlert are
 * written to System.out. While the file that the system property wechat.enabler.absent names
 * exists, EnablerInfo names no version: the phone has no enabler installed.
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Every reply and event is encoded and queued in inbox, and receive hands the queue out in order,
 * waiting while it is empty; after close each receive fails, even with bytes still queued. A
 * watcher thread keeps going only while it is the one held in delivery, so a second Register
 * replaces the first and Unregister or close stops it within about a second. The watcher starts
 * from the file's length at registration and counts only bytes up to the last newline as read, so
 * a half-written line is taken whole on a later pass.
 */
public class Connection implements ConnectionImplementation, LocalMessageProtocolConnection {
    private static final String SERVICE = "localmsg://nokia.notifications";

    private final LinkedList inbox = new LinkedList();
    private boolean closed;
    private String appId;
    private volatile boolean audioAlert;
    private volatile Thread delivery;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        if (!name.equals(SERVICE)) {
            throw new ConnectionNotFoundException(name);
        }
        return new Connection();
    }

    public LocalMessageProtocolMessage newMessage(byte[] data) {
        return new Message(data);
    }

    public void receive(LocalMessageProtocolMessage message) throws IOException {
        byte[] data;
        synchronized (inbox) {
            while (inbox.isEmpty() && !closed) {
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new IOException("interrupted");
                }
            }
            if (closed) {
                throw new IOException("connection closed");
            }
            data = (byte[]) inbox.removeFirst();
        }
        ((Message) message).data = data;
    }

    public void send(byte[] data, int offset, int length) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        DataDecoder decoder = new DataDecoder("Conv-BEB", data, offset, length);
        decoder.getStart(14);
        String name = decoder.getString(13);
        if (name.equals("Common")) {
            decoder.getStart(14);
            decoder.getString(13);
            DataEncoder reply = new DataEncoder("Conv-BEB");
            reply.putStart(14, "event");
            reply.put(13, "name", "Common");
            reply.putStart(14, "message");
            reply.put(13, "name", "ProtocolVersion");
            reply.put(10, "version", "1.0");
            reply.putEnd(14, "message");
            reply.putEnd(14, "event");
            deliver(reply.getData());
            return;
        }
        Map items = new HashMap();
        while (decoder.listHasMoreItems()) {
            int type = decoder.getType();
            String item = decoder.getName();
            if (type == 0) {
                items.put(item, Boolean.valueOf(decoder.getBoolean()));
            } else if (type >= 1 && type <= 9) {
                items.put(item, Long.valueOf(decoder.getInteger(type)));
            } else if (type >= 10 && type <= 13) {
                items.put(item, decoder.getString(type));
            } else {
                decoder.getStart(type);
                decoder.getEnd(type);
            }
        }
        handle(name, items);
    }

    private void handle(String name, Map items) throws IOException {
        Long transId = (Long) items.get("trans_id");
        if (name.equals("Connect")) {
            appId = (String) items.get("app_id");
            reply(name, transId, appId != null && appId.length() > 0 ? "OK" : "Fail", null, null);
        } else if (name.equals("EnablerInfo")) {
            boolean absent = new File(System.getProperty("wechat.enabler.absent", "")).exists();
            reply(name, transId, "OK", absent ? null : "version", "1.0");
        } else if (name.equals("Register")) {
            String serviceId = (String) items.get("service_id");
            if (serviceId == null || appId == null) {
                reply(name, transId, "Fail", null, null);
                return;
            }
            reply(name, transId, "OK", null, null);
            event("Nid", new String[] {"nid", "nid-" + serviceId + "-" + appId});
            startDelivery(serviceId);
        } else if (name.equals("Unregister")) {
            delivery = null;
        } else if (name.equals("Pause") || name.equals("SetAudioAlert")) {
            System.out.println("Notification service: " + name + " " + items);
            if (name.equals("SetAudioAlert")) {
                audioAlert = Boolean.TRUE.equals(items.get("enabled"));
            }
        } else if (transId != null) {
            reply(name, transId, "Fail", null, null);
        }
    }

    private void reply(String name, Long transId, String status, String item, String value) throws IOException {
        DataEncoder reply = new DataEncoder("Conv-BEB");
        reply.putStart(14, "event");
        reply.put(13, "name", name);
        reply.put(5, "trans_id", transId == null ? 0 : transId.longValue());
        reply.put(10, "status", status);
        if (item != null) {
            reply.put(10, item, value);
        }
        reply.putEnd(14, "event");
        deliver(reply.getData());
    }

    /** Sends an event made of string items given as name, value pairs. */
    private void event(String name, String[] pairs) throws IOException {
        DataEncoder event = new DataEncoder("Conv-BEB");
        event.putStart(14, "event");
        event.put(13, "name", name);
        for (int i = 0; i < pairs.length; i += 2) {
            event.put(10, pairs[i], pairs[i + 1]);
        }
        if (name.equals("Notification")) {
            event.put(0, "haspayload", true);
        }
        event.putEnd(14, "event");
        deliver(event.getData());
    }

    private void deliver(byte[] data) {
        synchronized (inbox) {
            inbox.addLast(data);
            inbox.notifyAll();
        }
    }

    /** Watches the notifications file and sends each new line while this delivery is current. */
    private void startDelivery(final String serviceId) {
        final File file = new File(System.getProperty("wechat.notifications",
                System.getProperty("java.io.tmpdir") + File.separator + "wechat-notifications.txt"));
        final long start = file.length();
        Thread thread = new Thread("notification service") {
            public void run() {
                long position = start;
                int count = 0;
                while (delivery == this && !closed) {
                    try {
                        if (file.length() > position) {
                            RandomAccessFile in = new RandomAccessFile(file, "r");
                            try {
                                in.seek(position);
                                byte[] bytes = new byte[(int) (file.length() - position)];
                                in.readFully(bytes);
                                String text = new String(bytes, "UTF-8");
                                int end = text.lastIndexOf('\n');
                                if (end >= 0) {
                                    position += text.substring(0, end + 1).getBytes("UTF-8").length;
                                    String[] lines = text.substring(0, end).split("\r?\n");
                                    for (int i = 0; i < lines.length; i++) {
                                        if (lines[i].trim().length() == 0) {
                                            continue;
                                        }
                                        int semi = lines[i].indexOf(';');
                                        String title = semi < 0 ? lines[i] : lines[i].substring(0, semi);
                                        String content = semi < 0 ? lines[i] : lines[i].substring(semi + 1);
                                        event("Notification", new String[] {"msg_id", String.valueOf(++count),
                                                "from", serviceId, "sender", serviceId, "title", title,
                                                "content", content, "type", "text/plain", "encoding", "utf-8"});
                                        if (audioAlert) {
                                            java.awt.Toolkit.getDefaultToolkit().beep();
                                            System.out.println("Notification service: alert sound");
                                        }
                                    }
                                }
                            } finally {
                                in.close();
                            }
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        System.out.println("Notification service: " + e);
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        delivery = thread;
        thread.start();
    }

    public void close() {
        synchronized (inbox) {
            closed = true;
            delivery = null;
            inbox.notifyAll();
        }
    }

    static final class Message implements LocalMessageProtocolMessage {
        byte[] data;

        Message(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public int getLength() {
            return data == null ? 0 : data.length;
        }
    }
}
