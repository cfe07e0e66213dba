/*
 * Each test drives one bundled component directly and checks its output against an independent
 * reference or a fixed expectation. The zlib test compares against the input bytes. The JPEG test
 * decodes with the JDK's ImageIO. The notification tests talk to the service that ConnectionA
 * opens at its SERVICE_URL. The XML tests parse chat message bodies from UTF-8 bytes. No state is
 * shared between tests, except that the notification test sets a system property that stays set
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.mid.s40.codec.DataEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The bundled code: zlib streams, JPEG encoder, XML parser and notification service client. */
public class BundledCodeTest {

    @Test
    public void zlibStreamsRoundTrip() throws Exception {
        // Every seventh byte takes the low bits of its index (0, 7, 14, …) and the rest are 'a',
        // so the data is repetitive enough that the packed form must come out shorter.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 7 == 0 ? i : 'a');
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZlibOutputStream zlib = new ZlibOutputStream(bytes, -1);
        DataOutputStream out = new DataOutputStream(zlib);
        out.write(data);
        out.flush();
        // Closing the zlib stream, not just flushing the DataOutputStream, is what ends the
        // stream, so the packed bytes are only complete after this call.
        zlib.close();
        byte[] packed = bytes.toByteArray();
        assertTrue(packed.length < data.length);
        // 0x78 is the first zlib header byte for deflate with a 32 KB window.
        assertEquals(0x78, packed[0] & 0xFF);

        DataInputStream in = new DataInputStream(new ZlibInputStream(new ByteArrayInputStream(packed)));
        byte[] unpacked = new byte[data.length];
        in.readFully(unpacked);
        // After exactly the original 5000 bytes the stream must be at its end, so the unpacked
        // data neither gains nor loses bytes.
        assertEquals(-1, in.read());
        assertArrayEquals(data, unpacked);
    }

    @Test
    public void notificationServiceGivesNidThenDeliversNotification() throws Exception {
        File inbox = File.createTempFile("notifications", ".txt");
        inbox.deleteOnExit();
        // The service is pointed at this temporary file, and the test later appends a line to it
        // to make a notification arrive.
        System.setProperty("wechat.notifications", inbox.getPath());
        ConnectionA connection = new ConnectionA(ConnectionA.SERVICE_URL, "wechat");
        try {
            connection.open();
            connection.connect();
            DataEncoder register = connection.newRequest("Register");
            new ParamsWriter(register).put("service_id", "wechat");
            // Registering with a service_id must be answered first by a Nid event carrying a
            // non-empty id.
            connection.request(register);

            Element nid = connection.readEvent();
            assertEquals("Nid", nid.name());
            assertTrue(nid.child("nid").stringValue().length() > 0);

            Writer writer = new OutputStreamWriter(new FileOutputStream(inbox, true), "UTF-8");
            // The test expects the part before ';' to become the title and the part after it the
            // content.
            writer.write("New message;Hello from Ann\n");
            writer.close();
            Element notification = connection.readEvent();
            assertEquals("Notification", notification.name());
            assertEquals("New message", notification.child("title").stringValue());
            assertTrue(notification.child("haspayload").booleanValue());
            assertEquals("Hello from Ann", notification.child("content").stringValue());
            // The first delivered notification is expected to carry message id "1".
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

    @Test
    public void pictureEncodedToJpegDecodesToTheSameSize() throws Exception {
        // Neither 101 nor 37 is a multiple of 8, the JPEG block size, so the right and bottom
        // edges fall in partly filled blocks.
        final int width = 101;
        final int height = 37;
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red is x*2, green y*6 and blue x+y, each masked to a byte; for example, x=100,
                // y=36 gives red 200, green 216, blue 136.
                pixels[y * width + x] = 0xFF000000 | (x * 2 & 0xFF) << 16 | (y * 6 & 0xFF) << 8 | (x + y & 0xFF);
            }
        }
        Image picture = new Image() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            // Copies h rows from the pixel array, each starting at (y+j)*width+x, into rgb at
            // offset+j*scanLength, as the encoder asks for.
            public void getRGB(int[] rgb, int offset, int scanLength, int x, int y, int w, int h) {
                for (int j = 0; j < h; j++) {
                    System.arraycopy(pixels, (y + j) * width + x, rgb, offset + j * scanLength, w);
                }
            }
        };
        ImageEncoder encoder = new ImageEncoder();
        byte[] jpeg = encoder.encode(picture, 70);
        encoder.close();

        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertEquals(width, decoded.getWidth());
        assertEquals(height, decoded.getHeight());
        int worst = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = decoded.getRGB(x, y);
                int b = pixels[y * width + x];
                // Shifts 0, 8 and 16 compare blue, green and red, and alpha is left out; the
                // largest difference in any channel must stay under 24.
                for (int shift = 0; shift < 24; shift += 8) {
                    worst = Math.max(worst, Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)));
                }
            }
        }
        assertTrue("largest colour error " + worst, worst < 24);
    }

    @Test
    public void appMessageParsesToTheFieldsTheChatShows() throws Exception {
        String content = "<?xml version=\"1.0\"?>\n<msg>\n  <appmsg appid=\"\" sdkver=\"0\">\n"
                + "    <title>Weekend photos</title>\n    <url>http://127.0.0.1/album</url>\n"
                + "    <showtype>1</showtype>\n  </appmsg>\n</msg>";
        XmlNode root = new XmlParser().parse(new InputStreamReader(new ByteArrayInputStream(content.getBytes("utf-8")), "utf-8"));
        XmlNode appmsg = root.findChild("appmsg");
        // The element's text is read as its first child node, not from the element itself.
        assertEquals("Weekend photos", appmsg.findChild("title").getChildAt(0).getText());
        assertEquals("http://127.0.0.1/album", appmsg.findChild("url").getChildAt(0).getText());
        assertEquals("1", appmsg.findChild("showtype").getChildAt(0).getText());
        // A missing element gives null rather than an exception.
        assertNull(appmsg.findChild("thumburl"));
    }

    @Test
    public void emptyElementAndTrailingLineBreakParse() throws Exception {
        String content = "<msg>\n  <appmsg>\n    <thumburl/>\n    <title>Weekend photos</title>\n"
                + "  </appmsg>\n</msg>\n";
        XmlNode root = new XmlParser().parse(new InputStreamReader(new ByteArrayInputStream(content.getBytes("utf-8")), "utf-8"));
        XmlNode appmsg = root.findChild("appmsg");
        assertEquals("Weekend photos", appmsg.findChild("title").getChildAt(0).getText());
        // A self-closed element still appears as a child, and the trailing line break after the
        // root does not fail the parse.
        assertTrue(appmsg.findChild("thumburl") != null);
    }
}
