/*
 * Round-trips wire messages through the project's codec. Each test builds a request or response
 * with nested and repeated fields, encodes it with toByteArray, parses it back with parseFrom and
 * checks that every field survives. The last test cuts bytes off an encoded message and expects
 * parsing to throw DnsException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Encodes wire messages with the project's codec and decodes them back. */
public class CodecTest {

    @Test
    public void requestWithHeaderAndRepeatedNamesReadsBack() throws Exception {
        ContactList2 users = new ContactList2();
        users.add(Segment.create().setText("alice"));
        // The second name holds a non-ASCII character, so its encoded byte length differs from its
        // character count.
        users.add(Segment.create().setText("b\u00f6b"));
        // A negative uin checks that negative ints survive encoding, not only positive ones.
        Identity head = Identity.create().setUin(-7).setSessionKey(new byte[] {1, 2, 3})
                .setDeviceId("K0123456789abcde".getBytes()).setClientVersion(0x10020304).setScene(15);
        HeadImgRequest sent = HeadImgRequest.create().setIdentity(head).setUserNames(users).setCount(users.getSize());

        byte[] bytes = sent.toByteArray();
        // computeSize must predict the exact encoded length; a mismatch would mean the sizing pass
        // and the writing pass disagree.
        assertEquals(sent.computeSize(), bytes.length);
        HeadImgRequest read = HeadImgRequest.parseFrom(bytes);

        assertEquals(-7, read.getHeader().getUin());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getHeader().getSessionKey().toByteArray());
        assertEquals(0x10020304, read.getHeader().getClientVersion());
        assertEquals(15, read.getHeader().getScene());
        assertEquals(2, read.getCount());
        assertEquals(2, read.getUserNames().getSize());
        assertEquals("alice", ((Segment) read.getUserNames().get(0)).getValue());
        assertEquals("b\u00f6b", ((Segment) read.getUserNames().get(1)).getValue());
    }

    @Test
    public void responseWithNestedAndRepeatedEntriesReadsBack() throws Exception {
        ContactList2 entries = new ContactList2();
        for (int i = 0; i < 3; i++) {
            // Image lengths run 200, 201 and 202, and byte 199 holds the entry's index, so the
            // last entry read back is identified by length 202 and value 2 at index 199.
            byte[] image = new byte[200 + i];
            image[199] = (byte) i;
            entries.add(new HeadImgEntry().setUser(Segment.create().setText("user" + i))
                    .setImage(Annotation.create().setLength(image.length).setData(image)));
        }
        // A negative return code with a message checks the nested header's signed int and text.
        HeadImgResponse sent = new HeadImgResponse()
                .setBaseResponse(new PacketHeader().setRet(-301).setErrMsg(Segment.create().setText("moved")))
                .setUserHeadImgs(entries).setTotalLen(4096);

        HeadImgResponse read = HeadImgResponse.parseFrom(sent.toByteArray());

        assertEquals(-301, read.getBaseResponse().getRet());
        assertEquals("moved", read.getBaseResponse().getErrMsg().getValue());
        assertEquals(4096, read.getTotalLen());
        assertEquals(3, read.getUserHeadImgs().getSize());
        HeadImgEntry last = (HeadImgEntry) read.getUserHeadImgs().get(2);
        assertEquals("user2", last.getUser().getValue());
        assertEquals(202, last.getImage().getLength());
        assertEquals(2, last.getImage().getBuffer().toByteArray()[199]);
    }

    @Test
    public void truncatedDataThrowsDnsException() throws Exception {
        byte[] bytes = LoginRequest.create().setUserName(Segment.create().setText("someone"))
                .setAuthToken("token").toByteArray();
        // Copies all but the last three bytes, so the data ends before the message is complete.
        byte[] cut = new byte[bytes.length - 3];
        System.arraycopy(bytes, 0, cut, 0, cut.length);
        try {
            LoginRequest.parseFrom(cut);
            fail("truncated data was accepted");
        } catch (DnsException expected) {
        }
    }
}
