package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.zip.Adler32;
import org.junit.Test;

/** The running Adler-32 of the packet code agrees with the JDK's over blocks, offsets and high bytes. */
public class Adler32ChecksumTest {

    @Test
    public void matchesJdkAdler32AcrossBlocksAndOffsets() {
        byte[] data = new byte[12000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 200);
        }
        Adler32 jdk = new Adler32();
        jdk.update(data, 7, 11000);
        long partial = Adler32Checksum.adler32Update(1L, data, 7, 6000);
        assertEquals(jdk.getValue(), Adler32Checksum.adler32Update(partial, data, 6007, 5000));
    }

    @Test
    public void nullDataRestarts() {
        assertEquals(1L, Adler32Checksum.adler32Update(12345L, null, 0, 4));
    }
}
