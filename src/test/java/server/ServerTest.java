/*
 * Runs a ReplacementServer on the local machine for each test and talks to it with the client's
 * own PacketCodec and message classes, over HTTP posts and over a raw socket for the long link.
 * call seals a request, posts it to the path named after the command, checks the answer's first
 * byte and opens it, so each test only builds requests and reads replies. register chains the SMS
 * steps and the registration, and the later tests use it to create users before signing in,
 * sending, syncing or checking devices. The static NetState uin is shared with the client classes,
 * so tests set it before sealing with a user's key, and stop clears it.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.AddMsg;
import unnamed.Annotation;
import unnamed.BindOpMobileRequest;
import unnamed.BindOpMobileResponse;
import unnamed.ByteHolder;
import unnamed.ByteWriter;
import unnamed.ChatRoomGroup;
import unnamed.ContactList2;
import unnamed.DecodeResult;
import unnamed.GetCertRequest;
import unnamed.GetCertResponse;
import unnamed.Identity;
import unnamed.LoginRequest;
import unnamed.MessageBase;
import unnamed.MsgBuilder;
import unnamed.NetPacket;
import unnamed.NetRequest;
import unnamed.NetState;
import unnamed.NewInitRequest;
import unnamed.NewInitResponse;
import unnamed.PacketCodec;
import unnamed.ProfileRequest;
import unnamed.RegResponse;
import unnamed.SearchRequest;
import unnamed.SearchResponse;
import unnamed.SyncCheckRequest;
import unnamed.SyncCheckResp;
import unnamed.Segment;
import unnamed.SyncData;
import unnamed.SyncRequest;
import unnamed.SyncResp;

/**
 * The replacement server's envelope and dispatch path, driven with the client's own PacketCodec
 * and message classes over HTTP: sealing with the default key and opening with the seed,
 * refusing an unknown session, and the core path register, sign in, send, init.
 */
public class ServerTest {

    /**
     * A new server is built in start and stopped in stop for each test, so its store and SMS codes
     * never carry over from one test to the next.
     */
    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        // Set before the server is constructed, so the setting is already in place when the server
        // starts.
        System.setProperty("server.codes", "target/server-test-codes.log");
        server = new ReplacementServer();
        // The port arguments are 0, so the tests never hard-code ports and read them back through
        // httpPort and longPort instead.
        server.start("127.0.0.1", 0, 0);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // NetState.connState is static and tests set its uin before sealing requests, so it is
        // reset here to keep one test's uin out of the next test.
        NetState.connState.setUin(0);
    }

    /** Posts a request sealed with key (null: the default key) and opens the answer with answerKey. */
    private byte[] call(String name, int cmd, MessageBase request, byte[] key, byte[] answerKey) throws Exception {
        // cmd is narrowed to a short for the packet; the registration steps pass 0 for it.
        byte[] packet = PacketCodec.pack(request.toByteArray(), key, 0, 0, NetRequest.DEFAULT_KEY, (short) cmd);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort()
                + "/cgi-bin/micromsg-bin/" + name).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(packet);
        }
        byte[] answer = ReplacementServer.readAll(http.getInputStream());
        // Every answer envelope must start with this byte, so a reply of another form fails here,
        // before unpacking.
        assertEquals((byte) 0xBE, answer[0]);
        ByteHolder body = new ByteHolder();
        DecodeResult result = new DecodeResult();
        // When the answer cannot be opened, the result's code is returned as a single byte, for
        // example -13 for an unknown session; callers tell this case apart by the one-byte length.
        if (!PacketCodec.unpack(answer, answerKey, new ByteHolder(), body, result)) {
            return new byte[] {(byte) result.retCode};
        }
        return body.data;
    }

    /**
     * The length is the character count, which equals the byte count for the ASCII text the tests
     * pass.
     */
    private static Annotation seed(String text) {
        return Annotation.create().setLength(text.length()).setData(text.getBytes());
    }

    @Test
    public void getcertAnswersWithTheSeedItWasSent() throws Exception {
        // These 32 bytes serve both as the seed in the request and as the key that opens the
        // answer, so a successful parse shows that the server sealed its reply with the seed.
        byte[] seed = "0123456789abcdef0123456789abcdef".getBytes();
        GetCertRequest request = GetCertRequest.newInstance().setIdentity(Identity.create())
                .setCert(Annotation.create().setLength(seed.length).setData(seed)).setScene(102);
        GetCertResponse answer = GetCertResponse.parseFrom(call("getcert", 381, request, null, seed));
        assertEquals(0, answer.getBaseResponse().getRet());
        assertNotNull(answer.getCert());
    }

    @Test
    public void unknownSessionIsRefusedWithSessionTimeout() throws Exception {
        // No session exists for uin 4242, so a request sealed with a made-up key must be refused,
        // not answered.
        NetState.connState.setUin(4242);
        byte[] answer = call("newsync", 138, NewInitRequest.newBuilder().setSelector(Identity.create()).setToken(""),
                "nosuchsessionkey".getBytes(), "nosuchsessionkey".getBytes());
        // A single byte means unpacking failed and call returned its retCode, here -13.
        assertEquals(1, answer.length);
        assertEquals(-13, answer[0]);
    }

    /** Registers through the SMS steps; the answer's uin and session key. */
    private RegResponse register(String mobile, String nick, String password) throws Exception {
        Annotation seed = seed("seed-" + mobile);
        byte[] key = seed.getBuffer().toByteArray();
        // Op 5 makes the server hold an SMS code for the number; the answer is opened with the
        // seed as key.
        BindOpMobileRequest.Builder ask = BindOpMobileRequest.newBuilder().setMobile(mobile).setOpCode(5)
                .setVerifyCode("").setVerifyData("").setAnnotation(seed);
        ask.setIdentity(Identity.create());
        assertEquals(0, BindOpMobileResponse.parseFrom(call("bindopmobileforreg", 0, ask, null, key)).getBaseResponse().getRet());
        // Op 6 sends back that code, read straight from the server's store in this package.
        BindOpMobileRequest.Builder check = BindOpMobileRequest.newBuilder().setMobile(mobile).setOpCode(6)
                .setVerifyCode(server.store.smsCodes.get(mobile)).setVerifyData("").setAnnotation(seed);
        check.setIdentity(Identity.create());
        String ticket = BindOpMobileResponse.parseFrom(call("bindopmobileforreg", 0, check, null, key)).getTicket();
        // The password digest goes in through setUserName, the nick through setTicket and the op 6
        // ticket through setExtra, with the seed sent as the cert seed.
        ProfileRequest reg = ProfileRequest.create().setHeader(Identity.create()).setUserName(ByteWriter.hashPrefix16(password))
                .setTicket(nick).setPassword("").setExtra(ticket).setCertSeed(seed);
        RegResponse answer = RegResponse.parseFrom(call("newreg", 126, reg, null, key));
        assertEquals(0, answer.getBaseResponse().getRet());
        return answer;
    }

    @Test
    public void aMessageSentByOneUserReachesTheOther() throws Exception {
        RegResponse alice = register("13800000001", "Alice", "secret-a");
        RegResponse bob = register("13800000002", "Bob", "secret-b");

        // The auth answer is sealed with this seed, so the seed is also the key that opens it.
        Annotation seed = seed("auth-seed");
        LoginRequest login = LoginRequest.create().setIdentity(Identity.create()).setUserName(Segment.create().setText("13800000001"))
                .setPassword(Segment.create().setText(ByteWriter.hashPrefix16("secret-a"))).setAnnotation(seed);
        SyncData auth = SyncData.parseFrom(call("newauth", 380, login, null, seed.getBuffer().toByteArray()));
        assertEquals(0, auth.getBaseResponse().getRet());
        assertEquals(alice.getUin(), auth.getUin());
        // Alice's session key comes from the sign-in answer; Bob's, further down, comes from his
        // registration answer.
        byte[] aliceKey = auth.getSessionKey().toByteArray();

        LoginRequest wrong = LoginRequest.create().setIdentity(Identity.create()).setUserName(Segment.create().setText("13800000001"))
                .setPassword(Segment.create().setText(ByteWriter.hashPrefix16("guess"))).setAnnotation(seed);
        // The same number with a wrong password digest gives -3.
        assertEquals(-3, SyncData.parseFrom(call("newauth", 380, wrong, null, seed.getBuffer().toByteArray())).getBaseResponse().getRet());

        NetState.connState.setUin(alice.getUin());
        ContactList2 items = new ContactList2();
        items.add(MsgBuilder.create().setFrom(Segment.create().setText(alice.getUserName()))
                .setTo(Segment.create().setText(bob.getUserName())).setType(1).setContent("hello bob").setDigest("x"));
        SearchRequest send = (SearchRequest) SearchRequest.create().setHeader(Identity.create());
        // Limit 1 matches the one message in items, and the reply must list one entry for it.
        SearchResponse sent = SearchResponse.parseFrom(call("sendmsg", 104, send.setLimit(1).setItems(items), aliceKey, aliceKey));
        assertEquals(1, sent.getItems().getSize());
        // sent again (a retry: the same client message id), it is taken once
        call("sendmsg", 104, send, aliceKey, aliceKey);

        NetState.connState.setUin(bob.getUin());
        // Bob never signs in; the session key string from his registration opens his session.
        byte[] bobKey = bob.getSessionKeyStr().getBytes();
        NewInitResponse init = NewInitResponse.parseFrom(call("newinit", 139,
                NewInitRequest.newBuilder().setSelector(Identity.create()).setToken(bob.getUserName()), bobKey, bobKey));
        int found = 0;
        for (int i = 0; i < init.getCmdList().getSize(); i++) {
            ChatRoomGroup cmd = (ChatRoomGroup) init.getCmdList().get(i);
            // Only commands with id 5 carry an AddMsg in their info. Counting the matches gives 1
            // only if the retry above was not stored twice.
            if (cmd.getId() == 5) {
                AddMsg msg = AddMsg.parseFrom(cmd.getInfo().getBuffer().toByteArray());
                found += msg.getContent().getValue().equals("hello bob") && msg.getFromUser().getValue().equals(alice.getUserName()) ? 1 : 0;
            }
        }
        assertEquals(1, found);
    }

    @Test
    public void theLongLinkEchoesTheSeqAndNotifiesNewMessages() throws Exception {
        RegResponse alice = register("13800000003", "Carol", "secret-c");
        RegResponse bob = register("13800000004", "Dave", "secret-d");
        int uin = bob.getUin();
        // keyA and keyB split the uin around the constant. keyA's low 19 bits take uin bits 13 and
        // up (masked by 524287, which is 19 ones), and keyB's top 13 bits take the uin's low 13
        // bits. For uin 8193, keyA is the constant XOR 1 and keyB is the constant XOR 0x80000.
        int keyA = 0x5601f281 ^ (0 << 19 | (uin >> 13 & 524287));
        int keyB = 0x5601f281 ^ (uin << 19 | 0);
        SyncCheckRequest check = new SyncCheckRequest().setKeyA(keyA).setKeyB(keyB)
                .setBody(Annotation.create().setLength(0).setData(new byte[0]));
        try (Socket socket = new Socket("127.0.0.1", server.longPort())) {
            // Five seconds bound each read, so a missing answer or notification fails the test
            // instead of hanging it.
            socket.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            new NetPacket(25, 77, check.toByteArray()).writeTo(out);
            NetPacket answer = new NetPacket();
            assertTrue(answer.unpack(in));
            assertEquals(77, answer.getHeader().seq);
            assertEquals(7, SyncCheckResp.parseFrom(answer.getBody()).getContinueFlag());

            NetState.connState.setUin(alice.getUin());
            byte[] aliceKey = alice.getSessionKeyStr().getBytes();
            ContactList2 items = new ContactList2();
            items.add(MsgBuilder.create().setFrom(Segment.create().setText(alice.getUserName()))
                    .setTo(Segment.create().setText(bob.getUserName())).setType(1).setContent("ping").setDigest("y"));
            SearchRequest send = (SearchRequest) SearchRequest.create().setHeader(Identity.create());
            call("sendmsg", 104, send.setLimit(1).setItems(items), aliceKey, aliceKey);
            NetPacket notify = new NetPacket();
            // The socket stays open after the check, and Alice's send must push an unrequested
            // packet to it with op command 5.
            assertTrue(notify.unpack(in));
            assertEquals(5, notify.getHeader().opCmd);
        }
    }

    /** A device check's step (bindopmobileforreg) from the phone with the id; its ret. */
    private int deviceCheck(String mobile, int op, String code, String device) throws Exception {
        Annotation seed = seed("check-" + code);
        BindOpMobileRequest.Builder step = BindOpMobileRequest.newBuilder().setMobile(mobile).setOpCode(op)
                .setVerifyCode(code).setVerifyData("").setAnnotation(seed);
        // The device id marks which phone the step comes from; as with sign-in, the answer is
        // opened with the seed.
        step.setIdentity(Identity.create().setDeviceId(device.getBytes()));
        return BindOpMobileResponse.parseFrom(call("bindopmobileforreg", 0, step, null, seed.getBuffer().toByteArray())).getBaseResponse().getRet();
    }

    /**
     * A sign-in on a device the account does not trust (-17) leaves the account's session and
     * ticket, and its own key syncs nothing; its check's code: a wrong one is refused as wrong
     * (-43), one already used as expired (-32). An SMS sign-in leaves the ticket too.
     */
    @Test
    public void anUnverifiedSignInLeavesTheAccountsPhonesSignedIn() throws Exception {
        RegResponse erin = register("13800000005", "Erin", "secret-e");
        Store.User user = server.store.users.get(erin.getUin());
        // Trusting a different device leaves other-phone untrusted, so its sign-in below gets -17.
        user.devices.put("trusted-phone", "Phone");
        String ticket = user.ticket;
        Annotation seed = seed("other-seed");
        LoginRequest login = LoginRequest.create().setIdentity(Identity.create().setDeviceId("other-phone".getBytes()))
                .setUserName(Segment.create().setText("13800000005"))
                .setPassword(Segment.create().setText(ByteWriter.hashPrefix16("secret-e"))).setAnnotation(seed);
        SyncData attempt = SyncData.parseFrom(call("newauth", 380, login, null, seed.getBuffer().toByteArray()));
        assertEquals(-17, attempt.getBaseResponse().getRet());
        assertEquals(ticket, attempt.getAutoAuthTicket());

        NetState.connState.setUin(erin.getUin());
        SyncRequest sync = SyncRequest.newBuilder().setKey(Annotation.create().setLength(0).setData(new byte[0]));
        byte[] key = erin.getSessionKeyStr().getBytes();
        // Erin's own registration key still syncs commands, which shows the refused sign-in did
        // not end her session.
        assertTrue(SyncResp.parseFrom(call("newsync", 138, sync, key, key)).getCmdList().getItems().getSize() > 0);
        key = attempt.getSessionKey().toByteArray();
        assertEquals(0, SyncResp.parseFrom(call("newsync", 138, sync, key, key)).getCmdList().getItems().getSize());

        // Op 10 starts the device check for other-phone; op 11 then submits a code.
        assertEquals(0, deviceCheck("13800000005", 10, "", "other-phone"));
        assertEquals(-43, deviceCheck("13800000005", 11, "000000x", "other-phone"));
        String code = server.store.smsCodes.get("13800000005");
        assertEquals(0, deviceCheck("13800000005", 11, code, "other-phone"));
        assertEquals(-32, deviceCheck("13800000005", 11, code, "other-phone"));
        assertEquals(ticket, user.ticket);
        // An SMS sign-in (op 8, then 9) on another phone signs in with the account's ticket.
        assertEquals(0, deviceCheck("13800000005", 8, "", "sms-phone"));
        // Op 8 issued a new code, so op 9 reads it from the store again instead of reusing the
        // code already spent.
        assertEquals(0, deviceCheck("13800000005", 9, server.store.smsCodes.get("13800000005"), "sms-phone"));
        assertEquals(ticket, user.ticket);
    }
}
