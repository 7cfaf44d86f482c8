package trackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the data server of the tracking SDK (com.belratix.mandroid), on loopback. It keeps
 * the event records the SDK posts to track/gzbeh.php (a gzip body of JSON lines, one per event)
 * and answers the SDK's settings requests from its own settings: track/config.php and
 * track/statconfig.php (a JSON object of setting names and values), track/sendlimit.php (the
 * number of stored records that makes the SDK send). It serves its recommendations to the SDK's
 * recommendation view at recom/appsugg.php (a JSON array), each with its picture (recom/img/, a PNG)
 * and, as the link a tap opens, recom/click.php, which records the tap and leads on to the item's rawurl.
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
    /** The recommendations served by recom/appsugg.php, in order: itemid, title, score (0 to 5), rawurl. */
    public final List<JSONObject> recommendations = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The taps on recommendations recom/click.php recorded, in order: itemid, uuid (the device's). */
    public final List<JSONObject> clicks = Collections.synchronizedList(new ArrayList<JSONObject>());

    private TrackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/track/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.createContext("/recom/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                recommend(exchange);
            }
        });
    }

    /** Adds a recommendation leading to rawUrl; returns it. */
    public JSONObject recommend(String title, int score, String rawUrl) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("itemid", "r" + (recommendations.size() + 1));
        item.put("title", title);
        item.put("score", score);
        item.put("rawurl", rawUrl);
        recommendations.add(item);
        return item;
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

    private void recommend(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        try {
            if (path.equals("/recom/appsugg.php")) {
                JSONArray items = new JSONArray();
                synchronized (recommendations) {
                    for (JSONObject item : recommendations) {
                        JSONObject served = new JSONObject(item.toString());
                        served.put("imageurl", baseUrl() + "recom/img/" + item.getString("itemid") + ".png");
                        served.put("url", baseUrl() + "recom/click.php?itemid=" + item.getString("itemid") + "&uuid="
                                + URLEncoder.encode(String.valueOf(query.get("uuid")), "UTF-8"));
                        items.put(served);
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8", items.toString().getBytes(UTF8));
                return;
            }
            if (path.startsWith("/recom/img/")) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(0x1E88E5));
                g.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
            String rawUrl = null;
            synchronized (recommendations) {
                for (JSONObject item : recommendations) {
                    if (item.getString("itemid").equals(query.get("itemid"))) {
                        rawUrl = item.getString("rawurl");
                    }
                }
            }
            if (path.equals("/recom/click.php") && rawUrl != null) {
                JSONObject click = new JSONObject();
                click.put("itemid", query.get("itemid"));
                click.put("uuid", query.get("uuid"));
                clicks.add(click);
                exchange.getResponseHeaders().set("Location", rawUrl);
                send(exchange, 302, "text/plain", new byte[0]);
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 404, "text/plain", "no such path".getBytes(UTF8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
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
