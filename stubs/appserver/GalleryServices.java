package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The app's web pages (shown in its web screens): "/userLevel/<uid>" is that user's level page,
 * made from the user's profile (PersonState); its title names the user, or says it is one's own
 * when the viewer (the "uid" the app appends to the link) is that user. An unknown user gives 404.
 * "/share/<uuid>.shtml" is the shared page of a works (PlayState): its name and singer.
 * "/copyright/index.shtml" is the software use agreement the login screens link to.
 * incMvShare counts a share of a known works. The ringtone services: ringCheck tells whether a
 * phone has the ring service (status 225 for a number of another carrier than China Mobile),
 * setRing makes a clip (up to 45 s) of one's own works the ringtone of such a phone.
 */
final class GalleryServices {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private GalleryServices() {
    }

    static void register(final AppServer server) {
        registerShare(server);
        registerRing(server);
        final GalleryState state = server.state.gallery;
        server.serve("/userLevel/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                state.pagesServed.add(query == null ? path : path + "?" + query);
                JSONObject user = null;
                try {
                    user = server.state.person.users.get(Integer.parseInt(path.substring("/userLevel/".length())));
                } catch (NumberFormatException e) {
                    // not a user id: no such page
                }
                if (user == null) {
                    send(exchange, 404, "<html><head><title>404</title></head><body>no such user</body></html>");
                    return;
                }
                String viewer = param(query, "uid");
                String title = String.valueOf(user.getIntValue("uid")).equals(viewer) ? "我的等级"
                        : user.getString("nickname") + "的等级";
                send(exchange, 200, "<html><head><title>" + title + "</title></head><body>" + user.getString("nickname")
                        + " Lv." + user.getIntValue("level") + "</body></html>");
            }
        });
    }

    private static void registerShare(final AppServer server) {
        final GalleryState state = server.state.gallery;
        server.serve("/copyright/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                state.pagesServed.add(path);
                if (!"/copyright/index.shtml".equals(path)) {
                    send(exchange, 404, "<html><head><title>404</title></head><body>no such page</body></html>");
                    return;
                }
                send(exchange, 200, "<html><head><title>软件使用协议</title></head><body><h3>软件使用协议</h3>"
                        + "<p>使用本软件即表示你同意遵守本协议：请勿上传侵犯他人权利的作品，不得利用本软件从事违法活动。</p></body></html>");
            }
        });
        server.register("incMvShare", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                if (!server.state.play.works.containsKey(params.getString("mid"))) {
                    throw new AppServer.ApiException(-1, "作品不存在");
                }
                JSONObject share = new JSONObject(true);
                share.put("mid", params.getString("mid"));
                share.put("platform", params.getString("platform"));
                share.put("from", params.getIntValue("from"));
                state.shares.add(share);
                return "";
            }
        });
        server.serve("/share/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                state.pagesServed.add(query == null ? path : path + "?" + query);
                String uuid = path.substring("/share/".length()).replaceFirst("\\.shtml$", "");
                JSONObject works = server.state.play.works.get(uuid);
                if (works == null) {
                    send(exchange, 404, "<html><head><title>404</title></head><body>no such works</body></html>");
                    return;
                }
                send(exchange, 200, "<html><head><title>" + works.getString("name") + "</title></head><body>"
                        + works.getString("nickname") + " - " + works.getString("name") + "</body></html>");
            }
        });
    }

    /** Ring service answers of ringCheck: open, not open. */
    static final String RING_OPEN = "222";
    static final String RING_NOT_OPEN = "223";
    /** A number of another carrier: the ring service is China Mobile's only. */
    static final int NOT_MOBILE = 225;
    static final int MAX_CLIP = 45000;

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1(3[4-9]|47|5[0-27-9]|78|8[2-47-8]|98)\\d{8}");
    }

    private static void registerRing(final AppServer server) {
        final GalleryState state = server.state.gallery;
        server.register("ringCheck", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String phone = params.getString("phone");
                if (!isMobile(phone)) {
                    throw new AppServer.ApiException(NOT_MOBILE, "彩铃功能目前只支持移动号码");
                }
                JSONObject body = new JSONObject();
                body.put("ringStatus", state.ringPhones.contains(phone) ? RING_OPEN : RING_NOT_OPEN);
                return body;
            }
        });
        server.register("getVeriCodeLocalUse", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String phone = params.getString("phone");
                if (!isMobile(phone)) {
                    throw new AppServer.ApiException(NOT_MOBILE, "彩铃功能目前只支持移动号码");
                }
                server.state.account.issueCode(phone);
                return "";
            }
        });
        server.register("setRing", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String phone = params.getString("phone");
                if (!isMobile(phone) || !state.ringPhones.contains(phone)) {
                    throw new AppServer.ApiException(NOT_MOBILE, "该号码未开通彩铃");
                }
                String uuid = params.getString("uuid");
                JSONObject works = null;
                for (JSONObject each : server.state.person.itemsOf("works", params.getIntValue("uid"))) {
                    if (each.getString("uuid").equals(uuid)) {
                        works = each;
                    }
                }
                if (works == null) {
                    throw new AppServer.ApiException(-1, "作品不存在");
                }
                int start = params.getIntValue("start");
                int duration = params.getIntValue("duration");
                if (start < 0 || duration <= 0 || duration > MAX_CLIP
                        || (works.containsKey("seconds") && start + duration > works.getIntValue("seconds") * 1000)) {
                    throw new AppServer.ApiException(-1, "彩铃片段超出作品范围");
                }
                JSONObject ring = new JSONObject(true);
                ring.put("phone", phone);
                ring.put("uuid", uuid);
                ring.put("start", start);
                ring.put("duration", duration);
                state.rings.add(ring);
                return "";
            }
        });
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
