package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server of the ad SDK (com.zendarel.voiceads), on loopback. POST /ad/request
 * takes the SDK's JSON request and answers with a new ad of the asked kind and size: a full-screen
 * ad as large as the screen the request gives (sw x sh), an interstitial of 600x500, or batch_cnt
 * native ads (requests that carry batch_cnt). Each ad's picture is a PNG of the ad's size that it
 * serves at /ad/img/{adid}.png (the skip icon, reading 跳过, at /ad/img/close.png); its exposure and click urls
 * (/ad/impr, /ad/click) and the SDK's event reports (/ad/report) are counted per ad. With downloadAds
 * set, a full-screen ad advertises an app: its action is "download" and its landing url the app's
 * package at /ad/app/{adid}.apk, which it serves (appPackage) and counts. Ad units listed in
 * videoUnits get a video ad: its file (filler bytes, as appPackage's) at /ad/video/{adid}.mp4,
 * which it serves, its start url counted as the exposure.
 */
public final class AdServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One ad handed out. */
    public static final class Ad {
        public final String id;
        public final String kind;
        public final String unitId;
        public final int width;
        public final int height;

        Ad(String id, String kind, String unitId, int width, int height) {
            this.id = id;
            this.kind = kind;
            this.unitId = unitId;
            this.width = width;
            this.height = height;
        }
    }

    private final HttpServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Ads handed out, by id. */
    public final Map<String, Ad> ads = new ConcurrentHashMap<String, Ad>();
    /** Exposure url hits per ad id. */
    public final Map<String, Integer> exposures = new ConcurrentHashMap<String, Integer>();
    /** Click url hits per ad id. */
    public final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();
    /** Pictures served, by path. */
    public final List<String> imagesServed = Collections.synchronizedList(new ArrayList<String>());
    /** Whether full-screen ads advertise an app to download. */
    public volatile boolean downloadAds;
    /** App package downloads per ad id. */
    public final Map<String, Integer> appDownloads = new ConcurrentHashMap<String, Integer>();
    /** Event reports (/ad/report), each as its query parameters. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Ad units the server serves video ads on. */
    public final java.util.Set<String> videoUnits = ConcurrentHashMap.newKeySet();

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ad/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts on the given port (0: a free one). */
    public static AdServer start(int port) throws IOException {
        AdServer adServer = new AdServer(port);
        adServer.server.start();
        return adServer;
    }

    /** The base the SDK puts its paths after (no trailing "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The event reports of the given event code (0 exposure, 1 close, 2 click ...). */
    public List<Map<String, String>> reportsOf(int event) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (reports) {
            for (Map<String, String> report : reports) {
                if (String.valueOf(event).equals(report.get("event"))) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/ad/request")) {
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), UTF8));
                send(exchange, 200, "application/json; charset=utf-8", adReply(request).toString().getBytes(UTF8));
            } else if (path.startsWith("/ad/img/") && path.endsWith(".png")) {
                String name = path.substring("/ad/img/".length(), path.length() - ".png".length());
                Ad ad = ads.get(name);
                if (ad == null && !name.equals("close")) {
                    send(exchange, 404, "text/plain", "no such picture".getBytes(UTF8));
                    return;
                }
                imagesServed.add(path);
                byte[] png = ad == null ? skipPicture() : picture(ad.width, ad.height, 0xFF2E7D32);
                send(exchange, 200, "image/png", png);
            } else if (path.startsWith("/ad/app/") && path.endsWith(".apk")) {
                String adId = path.substring("/ad/app/".length(), path.length() - ".apk".length());
                if (!ads.containsKey(adId)) {
                    send(exchange, 404, "text/plain", "no such app".getBytes(UTF8));
                    return;
                }
                count(appDownloads, adId);
                send(exchange, 200, "application/vnd.android.package-archive", appPackage(adId));
            } else if (path.startsWith("/ad/video/") && path.endsWith(".mp4")
                    && ads.containsKey(path.substring("/ad/video/".length(), path.length() - ".mp4".length()))) {
                send(exchange, 200, "video/mp4", appPackage(path.substring("/ad/video/".length())));
            } else if (path.equals("/ad/impr")) {
                send(exchange, 200, "text/plain", count(exposures, query.get("adid")));
            } else if (path.equals("/ad/click")) {
                send(exchange, 200, "text/plain", count(clicks, query.get("adid")));
            } else if (path.equals("/ad/report")) {
                reports.add(query);
                send(exchange, 200, "text/plain", "ok".getBytes(UTF8));
            } else {
                send(exchange, 404, "text/plain", "no such path".getBytes(UTF8));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes(UTF8));
        }
    }

    /** rc 70200 and the ad(s), or rc 70400 for a request without appid or ad unit. */
    private JSONObject adReply(JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        String unitId = request.optString("adunitid");
        if (request.optString("appid").length() == 0 || unitId.length() == 0) {
            reply.put("rc", 70400);
            reply.put("info_en", "appid and adunitid are required");
            return reply;
        }
        reply.put("rc", 70200);
        reply.put("info_en", "success");
        if (videoUnits.contains(unitId)) {
            Ad ad = newAd("VIDEO", unitId, request.optInt("sw"), request.optInt("sh"));
            reply.put("adtype", "redirect");
            reply.put("url", baseUrl() + "/ad/video/" + ad.id + ".mp4");
            reply.put("duration", "10");
            reply.put("landing_url", baseUrl() + "/ad/landing/" + ad.id);
            reply.put("close_icon", baseUrl() + "/ad/img/close.png");
            reply.put("start_url", new JSONArray().put(baseUrl() + "/ad/impr?adid=" + ad.id));
            reply.put("click_url", new JSONArray().put(baseUrl() + "/ad/click?adid=" + ad.id));
            return reply;
        }
        if (request.has("batch_cnt")) {
            int count = Math.max(1, Integer.parseInt(request.optString("batch_cnt", "1")));
            JSONArray list = new JSONArray();
            for (int i = 0; i < count; i++) {
                Ad ad = newAd("NATIVE", unitId, 640, 320);
                JSONObject item = new JSONObject();
                item.put("adid", ad.id);
                item.put("title", "Ad " + ad.id);
                item.put("sub_title", "for " + unitId);
                item.put("icon", imageUrl(ad));
                item.put("image", imageUrl(ad));
                item.put("adtype", "redirect");
                item.put("landing_url", baseUrl() + "/ad/landing/" + ad.id);
                putTrackingUrls(item, ad);
                list.put(item);
            }
            reply.put("ads", list);
            return reply;
        }
        String kind = request.optString("adtype");
        Ad ad;
        if (kind.equals("INTERSTITIAL")) {
            ad = newAd(kind, unitId, 600, 500);
        } else {
            ad = newAd(kind, unitId, request.optInt("sw"), request.optInt("sh"));
        }
        reply.put("adid", ad.id);
        reply.put("adtypecode", kind.equals("FULLSCREEN") ? "11" : "10");
        reply.put("type", "content");
        reply.put("content", "<html><body style=\"margin:0\"><a href=\"" + baseUrl() + "/ad/landing/" + ad.id
                + "\"><img src=\"" + imageUrl(ad) + "\" width=\"" + ad.width + "\" height=\"" + ad.height
                + "\"/></a></body></html>");
        if (downloadAds && kind.equals("FULLSCREEN")) {
            reply.put("action", "download");
            reply.put("landing_url", baseUrl() + "/ad/app/" + ad.id + ".apk");
        } else {
            reply.put("landing_url", baseUrl() + "/ad/landing/" + ad.id);
        }
        reply.put("close_icon", baseUrl() + "/ad/img/close.png");
        reply.put("adw", ad.width);
        reply.put("adh", ad.height);
        reply.put("duration", 5);
        putTrackingUrls(reply, ad);
        return reply;
    }

    /** The package of the app an ad advertises: its name, then filler up to 64 KB. */
    public static byte[] appPackage(String adId) {
        byte[] app = new byte[64 * 1024];
        byte[] name = ("app of " + adId).getBytes(UTF8);
        for (int i = 0; i < app.length; i++) {
            app[i] = i < name.length ? name[i] : (byte) (i % 251);
        }
        return app;
    }

    private Ad newAd(String kind, String unitId, int width, int height) {
        Ad ad = new Ad("ad" + nextId.getAndIncrement(), kind, unitId, width, height);
        ads.put(ad.id, ad);
        return ad;
    }

    private String imageUrl(Ad ad) {
        return baseUrl() + "/ad/img/" + ad.id + ".png";
    }

    private void putTrackingUrls(JSONObject json, Ad ad) throws JSONException {
        json.put("impr_url", new JSONArray().put(baseUrl() + "/ad/impr?adid=" + ad.id));
        json.put("click_url", new JSONArray().put(baseUrl() + "/ad/click?adid=" + ad.id));
    }

    private byte[] count(Map<String, Integer> counts, String adId) {
        if (adId == null || !ads.containsKey(adId)) {
            return "unknown ad".getBytes(UTF8);
        }
        synchronized (counts) {
            Integer n = counts.get(adId);
            counts.put(adId, n == null ? 1 : n + 1);
        }
        return "ok".getBytes(UTF8);
    }

    private static byte[] picture(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The word 跳过 as 16-pixel glyphs, '#' a lit pixel. */
    private static final String[] SKIP_WORD = {
        ".#####...#.#......#........##...",
        ".#...#...#.#..#....#.......##...",
        ".#...#.#.#.#..#....#.##########.",
        ".#...#.#.#.#.#.............##...",
        ".#####.###.#.#.............##...",
        "...#.....#.#..........#....##...",
        ".#.#.....#.#.....###...#...##...",
        ".#.###..##.###.....#...##..##...",
        ".#.#...###.#.##....#....#..##...",
        ".#.#..#.##.#..#....#.......##...",
        ".#.#....#..#.......#.......##...",
        ".#.###..#..#..#....#.....###....",
        ".###...#...#..#..##.##..........",
        "......##...####..#....#########.",
    };

    /** The skip icon: a dark disc with 跳过 in white. */
    private static byte[] skipPicture() throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                double dx = x - 19.5;
                double dy = y - 19.5;
                image.setRGB(x, y, dx * dx + dy * dy <= 400 ? 0xD0303030 : 0);
            }
        }
        for (int y = 0; y < SKIP_WORD.length; y++) {
            for (int x = 0; x < SKIP_WORD[y].length(); x++) {
                if (SKIP_WORD[y].charAt(x) == '#') {
                    image.setRGB(4 + x, 13 + y, 0xFFFFFFFF);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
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
