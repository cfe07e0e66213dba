package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Test;

/** The bundled code: zlib streams and the notification service client. */
public class BundledCodeTest {

    @Test
    public void zlibStreamsRoundTrip() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 7 == 0 ? i : 'a');
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZlibOutputStream zlib = new ZlibOutputStream(bytes, -1);
        DataOutputStream out = new DataOutputStream(zlib);
        out.write(data);
        out.flush();
        zlib.close();
        byte[] packed = bytes.toByteArray();
        assertTrue(packed.length < data.length);
        assertEquals(0x78, packed[0] & 0xFF);

        DataInputStream in = new DataInputStream(new ZlibInputStream(new ByteArrayInputStream(packed)));
        byte[] unpacked = new byte[data.length];
        in.readFully(unpacked);
        assertEquals(-1, in.read());
        assertArrayEquals(data, unpacked);
    }

    @Test
    public void notificationServiceGivesNidThenDeliversNotification() throws Exception {
        File inbox = File.createTempFile("notifications", ".txt");
        inbox.deleteOnExit();
        System.setProperty("wechat.notifications", inbox.getPath());
        ConnectionA connection = new ConnectionA(ConnectionA.SERVICE_URL, "wechat");
        try {
            connection.open();
            connection.connect();
            DataEncoder register = connection.newRequest("Register");
            new ParamsWriter(register).put("service_id", "wechat");
            connection.request(register);

            Element nid = connection.readEvent();
            assertEquals("Nid", nid.name());
            assertTrue(nid.child("nid").stringValue().length() > 0);

            Writer writer = new OutputStreamWriter(new FileOutputStream(inbox, true), "UTF-8");
            writer.write("New message;Hello from Ann\n");
            writer.close();
            Element notification = connection.readEvent();
            assertEquals("Notification", notification.name());
            assertEquals("New message", notification.child("title").stringValue());
            assertTrue(notification.child("haspayload").booleanValue());
            assertEquals("Hello from Ann", notification.child("content").stringValue());
            assertEquals("1", notification.child("msg_id", 10).text());
        } finally {
            connection.close();
        }
    }

    @Test
    public void refusedRequestThrowsServiceError() throws Exception {
        ConnectionA connection = new ConnectionA(ConnectionA.SERVICE_URL, "wechat");
        try {
            connection.open();
            connection.connect();
            // Register before the service id is known is refused by the service.
            connection.request(connection.newRequest("Register"));
            fail();
        } catch (ServiceError expected) {
            assertTrue(expected.getMessage().indexOf("code=11") >= 0);
        } finally {
            connection.close();
        }
    }
}
