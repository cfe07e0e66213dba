/*
 * The replacement server: a stand-in for the real chat server, which can't be had. It runs on
 * this machine and answers the client's two links as the client's network code builds them.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import unnamed.ByteHolder;
import unnamed.ByteWriter;
import unnamed.DecodeResult;
import unnamed.MessageBase;
import unnamed.NetPacket;
import unnamed.NetRequest;
import unnamed.PacketCodec;

/**
 * The replacement server (a stand-in for the real one). Start:
 * <pre>java -cp target/classes:$(cat target/cp.txt) server.ReplacementServer [httpPort [longPort]]</pre>
 * It listens on 127.0.0.1 (system property server.host): the short link, HTTP POST to
 * /cgi-bin/micromsg-bin/&lt;name&gt; (port server.http.port, default 80, as the client's
 * IpStrategy.serverAddress), and the long link, TCP NetPackets (port server.long.port, default
 * 8080). Requests are opened and answers sealed with the client's own PacketCodec; each command
 * is answered by the method of {@link Handlers} named after its cgi path. Other settings: see
 * {@link Store}.
 */
public final class ReplacementServer {

    /** The long links open now, by the uin their synccheck named. */
    private final Map<Integer, List<OutputStream>> links = new ConcurrentHashMap<>();
    final Store store;
    private final Handlers handlers;
    private HttpServer http;
    private ServerSocket longSocket;

    public ReplacementServer() {
        store = new Store(this::notifyUser);
        handlers = new Handlers(store);
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.http.port", 80);
        int longPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("server.long.port", 8080);
        new ReplacementServer().start(System.getProperty("server.host", "127.0.0.1"), httpPort, longPort);
    }

    /** Opens both links; port 0 picks a free port (see httpPort, longPort). */
    public void start(String host, int httpPort, int longPort) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 50);
        http.createContext("/", this::serveHttp);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        store.baseUrl = "http://" + host + ":" + httpPort();
        longSocket = new ServerSocket(longPort, 50, address);
        Thread acceptor = new Thread(this::acceptLong, "long-link");
        acceptor.setDaemon(true);
        acceptor.start();
        Store.log("replacement server: http " + host + ":" + httpPort() + ", long link " + host + ":" + longPort());
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int longPort() {
        return longSocket.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        longSocket.close();
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/cgi-bin/micromsg-bin/")) {
                answer = answerEnvelope(path.substring(path.lastIndexOf('/') + 1), body);
            } else if (path.startsWith("/cgi-bin/stackreport")) {
                store.crashReport(exchange.getRequestURI().getQuery(), body);
                answer = new byte[0];
            } else if (path.startsWith(Store.HEAD_PATH)) {
                answer = store.headImage(path.substring(Store.HEAD_PATH.length()));
            } else {
                answer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    /**
     * Opens a packed request, has the handler named after the command answer it, and seals the
     * answer with the key the client opens it with: the session key, or for the commands sent
     * before a session (auth, register, getcert...) the seed the request carried. A request
     * whose session is unknown is refused with -13 (session timed out), on which the client
     * signs in again.
     */
    byte[] answerEnvelope(String name, byte[] packet) throws Exception {
        short cmd = packet.length >= PacketCodec.HEADER_LEN ? ByteWriter.readInt16(packet, 4) : 0;
        Store.User user = null;
        byte[] key = NetRequest.DEFAULT_KEY;
        if (packet.length >= PacketCodec.HEADER_LEN && !PacketCodec.usesDefaultKey(packet)) {
            user = store.session(PacketCodec.getUin(packet));
            key = user == null ? null : user.sessionKey;
        }
        ByteHolder header = new ByteHolder();
        ByteHolder body = new ByteHolder();
        DecodeResult result = new DecodeResult();
        if (key == null || !PacketCodec.unpack(packet, key, header, body, result)) {
            // A phone waiting for its device check seals with the key its -17 sign-in gave: its
            // requests open, as no user's (no sync, no account data).
            Store.User waiting = packet.length >= PacketCodec.HEADER_LEN ? store.users.get(PacketCodec.getUin(packet)) : null;
            key = waiting == null ? null : waiting.untrustedKey;
            user = null;
            if (key == null || !PacketCodec.unpack(packet, key, header, body, result)) {
                Store.log(name + ": no session or undecryptable, answering -13");
                return PacketCodec.packError(-13, cmd);
            }
        }
        Call call = new Call(name, body.data, user);
        MessageBase answer = dispatch(call);
        if (answer == null) {
            return PacketCodec.packError(-1, cmd);
        }
        byte[] answerKey = call.answerKey != null ? call.answerKey : user != null ? user.sessionKey : key;
        return PacketCodec.pack(answer.toByteArray(), answerKey, 0, 0, NetRequest.DEFAULT_KEY, cmd);
    }

    /** Calls Handlers.&lt;name&gt;(call), one request at a time. */
    MessageBase dispatch(Call call) throws Exception {
        Method method;
        try {
            method = Handlers.class.getMethod(call.name, Call.class);
        } catch (NoSuchMethodException e) {
            Store.log("no handler for " + call.name);
            return null;
        }
        synchronized (store) {
            try {
                return (MessageBase) method.invoke(handlers, call);
            } catch (InvocationTargetException e) {
                Store.log(call.name + " failed: " + e.getCause());
                e.getCause().printStackTrace();
                return null;
            }
        }
    }

    private void acceptLong() {
        while (!longSocket.isClosed()) {
            try {
                Socket socket = longSocket.accept();
                Thread reader = new Thread(() -> serveLong(socket), "long-link-" + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One long link: reads NetPackets and answers each with the seq it came with. Command 25
     * (synccheck, a bare body) also ties the link to the user it names, so that the user gets
     * notify packets (opCmd 5, seq 0) when its queue grows; command 6 is a heartbeat.
     */
    private void serveLong(Socket socket) {
        Integer boundUin = null;
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            NetPacket packet = new NetPacket();
            while (packet.unpack(in)) {
                NetPacket.Header h = packet.getHeader();
                byte[] answer = new byte[0];
                if (h.opCmd == 25) {
                    Call call = new Call("synccheck", packet.getBody(), null);
                    MessageBase reply = dispatch(call);
                    answer = reply == null ? answer : reply.toByteArray();
                    if (call.user != null && boundUin == null) {
                        boundUin = call.user.uin;
                        links.computeIfAbsent(boundUin, k -> new CopyOnWriteArrayList<>()).add(out);
                    }
                } else if (h.opCmd != 6 && h.opCmd != 8 && packet.getBody().length >= PacketCodec.HEADER_LEN) {
                    String path = ByteWriter.getCgiPath(h.opCmd);
                    answer = answerEnvelope(path == null ? "" : path.substring(path.lastIndexOf('/') + 1), packet.getBody());
                }
                synchronized (out) {
                    new NetPacket(h.opCmd, h.seq, answer).writeTo(out);
                }
            }
        } catch (Exception e) {
            // the client closed the link
        } finally {
            if (boundUin != null) {
                links.get(boundUin).remove(out);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** Tells every long link of a user that it has something new to sync. */
    private void notifyUser(int uin) {
        for (OutputStream out : links.getOrDefault(uin, new CopyOnWriteArrayList<>())) {
            try {
                synchronized (out) {
                    new NetPacket(5, 0, new byte[0]).writeTo((DataOutputStream) out);
                }
            } catch (IOException e) {
                links.get(uin).remove(out);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request on its way through a handler. */
    public static final class Call {
        /** The command's cgi name. */
        public final String name;
        /** The opened request body. */
        public final byte[] body;
        /** The signed-in user, if the request came with a session; a handler may set it. */
        public Store.User user;
        /** Key the answer is sealed with when it is not the session key. */
        public byte[] answerKey;

        public Call(String name, byte[] body, Store.User user) {
            this.name = name;
            this.body = body;
            this.user = user;
        }
    }
}
