package trackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the data server of the tracking SDK (com.belratix.mandroid), on loopback. It keeps
 * the event records the SDK posts to track/gzbeh.php (a gzip body of JSON lines, one per event)
 * and answers the SDK's settings requests from its own settings: track/config.php and
 * track/statconfig.php (a JSON object of setting names and values), track/sendlimit.php (the
 * number of stored records that makes the SDK send).
 */
public final class TrackServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    /** Every event record received, in order. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Settings served by track/config.php. */
    public final Map<String, String> config = new ConcurrentHashMap<String, String>();
    /** Settings served by track/statconfig.php. */
    public final Map<String, String> statConfig = new ConcurrentHashMap<String, String>();
    /** Served by track/sendlimit.php. */
    public volatile int sendLimit = 50;

    private TrackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/track/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts on the given port (0: a free one). */
    public static TrackServer start(int port) throws IOException {
        TrackServer trackServer = new TrackServer(port);
        trackServer.server.start();
        return trackServer;
    }

    /** The root the SDK puts its paths after (ends with "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The events of the given type received so far. */
    public List<JSONObject> eventsOfType(String type) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (events) {
            for (JSONObject event : events) {
                if (type.equals(event.optString("type"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String reply;
        if (path.equals("/track/gzbeh.php") && "POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                in = new GZIPInputStream(in);
            }
            List<JSONObject> received = new ArrayList<JSONObject>();
            try {
                for (String line : new String(readAll(in), UTF8).split("\n")) {
                    if (line.trim().length() > 0) {
                        received.add(new JSONObject(line.trim()));
                    }
                }
                events.addAll(received);
                reply = String.valueOf(received.size());
            } catch (JSONException e) {
                status = 400;
                reply = "bad record: " + e.getMessage();
            }
        } else if (path.equals("/track/config.php")) {
            reply = new JSONObject(config).toString();
        } else if (path.equals("/track/statconfig.php")) {
            reply = new JSONObject(statConfig).toString();
        } else if (path.equals("/track/sendlimit.php")) {
            reply = String.valueOf(sendLimit);
        } else {
            status = 404;
            reply = "no such path";
        }
        byte[] body = reply.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            all.write(buf, 0, n);
        }
        in.close();
        return all.toByteArray();
    }
}
