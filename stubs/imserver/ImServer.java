package imserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AccountState;

/**
 * Stand-in for the app's IM (chat) server, on loopback (ApiUrls.fallbackUrl / socketPort, from
 * res/raw/config.xml's imHost/imPort). Framing as com.iflytek.ichang.im.SocketClient and ConnectLoop
 * write and read it: each packet is a 4-byte big-endian length and that many bytes of UTF-8 JSON,
 * an IMSessionEntity {namespace, module, id, status, body: string values}; a blank packet is a
 * heartbeat and is answered with one. It signs clients in (auth/auth: the uid and session token of
 * an account logged in on the app server stand-in, read from its AccountState), keeps one session
 * per user, routes chat messages (chat/chat, chat/chorus_invite) from the sender's session to the
 * receiver's, answers the sender (same id, status 200), keeps messages for a receiver that is
 * offline (or never confirmed them) and hands them over on chat/offline, and passes the receiver's
 * chat/confirm on to the sender. It also pushes the app server's notices to a user (push/push while
 * signed in, awaiting chat/confirm; kept while away and sent as push/offline right after the next
 * sign-in).
 */
public final class ImServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One chat message as the server holds it. */
    public static final class Message {
        public final long id;
        public final String from;
        public final String to;
        public final String module;
        /** The packet body, with "from" set to the signed-in sender. */
        public final Map<String, String> body;
        /** The receiver confirmed it (or took it as an offline message). */
        public volatile boolean delivered;
        /** The session it was pushed to, awaiting that session's confirmation. */
        Object pushedTo;

        Message(long id, String from, String to, String module, Map<String, String> body) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.module = module;
            this.body = body;
        }

        public String text() {
            return body.get("message");
        }
    }

    private final ServerSocket serverSocket;
    /** The app server's accounts, whose sessions sign in here. */
    private final AccountState accounts;
    private final Map<String, Connection> sessions = new HashMap<String, Connection>();
    /** Messages kept for each user until delivered. */
    private final Map<String, List<Message>> pending = new HashMap<String, List<Message>>();
    /** Pushes kept for each user until delivered. */
    private final Map<String, List<Message>> pendingPushes = new HashMap<String, List<Message>>();
    /** Every message routed, in order. */
    public final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
    /** The network between the clients and the server is down: what clients send is lost unanswered
     *  (their sockets stay open, as a dropped network leaves them). */
    public volatile boolean unreachable;
    private volatile boolean running = true;

    private ImServer(int port, AccountState accounts) throws IOException {
        this.accounts = accounts;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "im-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on the given port (0: a free one), signing in the sessions of the app server's accounts. */
    public static ImServer start(int port, AccountState accounts) throws IOException {
        return new ImServer(port, accounts);
    }

    public String host() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closed already
        }
        List<Connection> open;
        synchronized (this) {
            open = new ArrayList<Connection>(sessions.values());
        }
        for (Connection c : open) {
            c.close();
        }
    }

    public synchronized boolean isOnline(int uid) {
        return sessions.containsKey(String.valueOf(uid));
    }

    /** The messages kept for a user, not yet delivered. */
    public synchronized List<Message> pendingFor(int uid) {
        List<Message> list = pending.get(String.valueOf(uid));
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    /** Pushes a notice (the packet body's "message": the push JSON the app reads) to a user. */
    public void push(int uid, String message) throws IOException {
        String to = String.valueOf(uid);
        Message push = new Message(System.nanoTime(), "system", to, "push", body("message", message));
        Connection receiver;
        synchronized (this) {
            messages.add(push);
            listFor(pendingPushes, to).add(push);
            receiver = sessions.get(to);
            push.pushedTo = receiver;
        }
        if (receiver != null) {
            receiver.send(packet("push", "push", push.id, 200, push.body));
        }
    }

    private static List<Message> listFor(Map<String, List<Message>> map, String uid) {
        List<Message> list = map.get(uid);
        if (list == null) {
            list = new ArrayList<Message>();
            map.put(uid, list);
        }
        return list;
    }

    private void accept() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Connection(socket).serve();
                    }
                }, "im-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static JSONObject packet(String namespace, String module, long id, int status, Map<String, String> body) {
        JSONObject p = new JSONObject(true);
        p.put("namespace", namespace);
        p.put("module", module);
        p.put("id", id);
        p.put("status", status);
        p.put("body", body);
        return p;
    }

    private static Map<String, String> body(String key, String value) {
        Map<String, String> b = new LinkedHashMap<String, String>();
        b.put(key, value);
        return b;
    }

    /** One client socket; uid is set once it signed in. */
    private final class Connection {
        private final Socket socket;
        private OutputStream out;
        private String uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    int length = in.readInt();
                    byte[] data = new byte[length];
                    in.readFully(data);
                    String text = new String(data, UTF8);
                    if (unreachable) {
                        continue;
                    }
                    if (text.trim().length() == 0) {
                        sendRaw(" ");
                    } else {
                        handle(JSON.parseObject(text));
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
            synchronized (ImServer.this) {
                if (uid != null && sessions.get(uid) == this) {
                    sessions.remove(uid);
                }
            }
        }

        synchronized void sendRaw(String text) throws IOException {
            byte[] data = text.getBytes(UTF8);
            byte[] frame = new byte[data.length + 4];
            frame[0] = (byte) (data.length >>> 24);
            frame[1] = (byte) (data.length >>> 16);
            frame[2] = (byte) (data.length >>> 8);
            frame[3] = (byte) data.length;
            System.arraycopy(data, 0, frame, 4, data.length);
            out.write(frame);
            out.flush();
        }

        void send(JSONObject packet) throws IOException {
            sendRaw(packet.toJSONString());
        }

        private void handle(JSONObject p) throws IOException {
            String namespace = p.getString("namespace");
            String module = p.getString("module");
            long id = p.getLongValue("id");
            Map<String, String> body = new LinkedHashMap<String, String>();
            JSONObject b = p.getJSONObject("body");
            if (b != null) {
                for (String key : b.keySet()) {
                    body.put(key, b.getString(key));
                }
            }
            if ("auth".equals(namespace) && "auth".equals(module)) {
                auth(id, body);
            } else if (uid == null) {
                send(packet(namespace, module, id, 401, body("message", "not signed in")));
            } else if ("chat".equals(namespace) && ("chat".equals(module) || "chorus_invite".equals(module))) {
                chat(module, id, body);
            } else if ("chat".equals(namespace) && "confirm".equals(module)) {
                confirm(body);
            } else if ("chat".equals(namespace) && "offline".equals(module)) {
                offline(id);
            } else {
                send(packet(namespace, module, id, 404, body("message", "unknown module")));
            }
        }

        private void auth(long id, Map<String, String> body) throws IOException {
            String who = body.get("uid");
            Connection previous;
            AccountState.Account account;
            synchronized (accounts) {
                account = who == null || !who.matches("[0-9]+") ? null : accounts.accounts.get(Integer.valueOf(who));
            }
            String token = account == null ? null : account.token;
            synchronized (ImServer.this) {
                if (token == null || !token.equals(body.get("token"))) {
                    previous = null;
                    who = null;
                } else {
                    uid = who;
                    previous = sessions.put(uid, this);
                }
            }
            if (who == null) {
                send(packet("auth", "auth", id, 401, body("message", "wrong uid or token")));
                return;
            }
            if (previous != null && previous != this) {
                previous.close();
            }
            send(packet("auth", "auth", id, 200, body("jid", uid + "@im.local/" + body.get("os"))));
            List<Message> kept;
            synchronized (ImServer.this) {
                kept = pendingPushes.remove(uid);
            }
            if (kept != null) {
                for (Message push : kept) {
                    send(packet("push", "offline", push.id, 200, push.body));
                    push.delivered = true;
                }
            }
        }

        private void chat(String module, long id, Map<String, String> body) throws IOException {
            String to = body.get("to");
            if (to == null || body.get("message") == null) {
                send(packet("chat", module, id, 400, body("message", "no receiver or text")));
                return;
            }
            body.put("from", uid);
            Message message = new Message(id, uid, to, module, body);
            Connection receiver;
            synchronized (ImServer.this) {
                messages.add(message);
                listFor(pending, to).add(message);
                receiver = sessions.get(to);
                message.pushedTo = receiver;
            }
            send(packet("chat", module, id, 200, body("msgId", String.valueOf(id))));
            if (receiver != null) {
                try {
                    receiver.send(packet("chat", module, id, 200, body));
                } catch (IOException e) {
                    receiver.close();
                }
            }
        }

        private void confirm(Map<String, String> body) throws IOException {
            String msgId = body.get("msgId");
            Message confirmed = null;
            Connection sender;
            synchronized (ImServer.this) {
                for (List<Message> list : new List[] {pending.get(uid), pendingPushes.get(uid)}) {
                    if (list != null && confirmed == null) {
                        for (Message m : list) {
                            if (String.valueOf(m.id).equals(msgId)) {
                                confirmed = m;
                            }
                        }
                        list.remove(confirmed);
                    }
                }
                sender = confirmed == null ? null : sessions.get(confirmed.from);
            }
            if (confirmed == null) {
                return;
            }
            confirmed.delivered = true;
            if (sender != null) {
                try {
                    sender.send(packet("chat", "confirm", System.nanoTime(), 200, body("msgId", msgId)));
                } catch (IOException e) {
                    sender.close();
                }
            }
        }

        private void offline(long id) throws IOException {
            // Messages already pushed to this session wait for its confirmations instead.
            List<Message> list = new ArrayList<Message>();
            synchronized (ImServer.this) {
                List<Message> kept = pending.get(uid);
                if (kept != null) {
                    for (Message m : new ArrayList<Message>(kept)) {
                        if (m.pushedTo != this) {
                            list.add(m);
                            kept.remove(m);
                        }
                    }
                }
            }
            JSONArray array = new JSONArray();
            for (Message m : list) {
                JSONObject json = new JSONObject(true);
                json.put("id", m.id);
                for (Map.Entry<String, String> e : m.body.entrySet()) {
                    String v = e.getValue();
                    json.put(e.getKey(), v != null && v.trim().startsWith("{") ? JSON.parse(v) : v);
                }
                array.add(json);
                m.delivered = true;
            }
            send(packet("chat", "offline", id, 200, body("messages", array.toJSONString())));
        }
    }
}
