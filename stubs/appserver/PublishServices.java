package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishing works, on PublishState: the multipart upload at "/do_file" (the signed form of
 * submitOpus as text parts, the work's files as file parts) stores the files and the work (or, naming
 * a work of the user's own, its new play background), and
 * listUserMV lists a user's works; a chorus half opens a hot chorus, and opusListByCid lists the
 * works that joined it. The MV templates (listMVTemplate, their videos at /template/) are exchanged
 * for the profile's gold (exchangeTemplate).
 */
final class PublishServices {
    static final int PAGE_SIZE = 20;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private PublishServices() {
    }

    static void register(final AppServer server) {
        final PublishState state = server.state.publish;
        server.serve("/do_file", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new LinkedHashMap<String, String>();
                Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
                readMultipart(exchange, form, files);
                String service = form.get("service");
                server.calls.add(service);
                JSONObject reply = new JSONObject(true);
                try {
                    AppServer.FileService fileService = server.fileServices.get(service == null ? "" : service.replaceAll("_v[0-9.]+$", ""));
                    if (fileService == null) {
                        throw new AppServer.ApiException(-404, "unknown service " + service);
                    }
                    reply.put("body", JSON.toJSONString(fileService.handle(AppServer.decodeParams(form), files)));
                    reply.put("status", 200);
                    reply.put("message", "ok");
                } catch (AppServer.ApiException e) {
                    reply.put("status", e.status);
                    reply.put("message", e.getMessage());
                }
                byte[] bytes = reply.toJSONString().getBytes(UTF8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        // ChorusListActivity: the works that joined the chorus cid; "best" the three most popular,
        // else the newest first, by page.
        server.register("opusListByCid", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> joined = new ArrayList<JSONObject>();
                for (JSONObject work : state.works) {
                    if (work.getString("cid") != null && work.getString("cid").equals(params.getString("cid"))) {
                        joined.add(0, work);
                    }
                }
                return "best".equals(params.getString("type")) ? HomeServices.sorted(joined, "pop", true, 3)
                        : HomeServices.page(joined, params);
            }
        });
        // TemplateActivity: the MV templates by page, each with its video's address (url; playUrl, its preview).
        server.register("listMVTemplate", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> page = new ArrayList<JSONObject>();
                for (JSONObject template : HomeServices.page(state.templates, params)) {
                    JSONObject listed = new JSONObject(true);
                    listed.putAll(template);
                    listed.put("url", server.baseUrl() + "/template/" + template.getString("uuid") + ".mp4");
                    listed.put("playUrl", listed.getString("url"));
                    page.add(listed);
                }
                return page;
            }
        });
        // MakeMvActivity's make button: the signed-in user (uid, token) pays the template's gold from
        // the profile's stock for one making chance with it.
        server.register("exchangeTemplate", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = server.state.account.accounts.get(params.getInteger("uid"));
                if (account == null || account.token == null || !account.token.equals(params.getString("token"))) {
                    throw new AppServer.ApiException(AccountServices.SESSION_INVALID, "请先登录");
                }
                JSONObject template = null;
                for (JSONObject offered : state.templates) {
                    if (offered.getString("uuid").equals(params.getString("templateId"))) {
                        template = offered;
                    }
                }
                if (template == null) {
                    throw new AppServer.ApiException(-1, "模板不存在");
                }
                JSONObject profile = server.state.person.users.get(account.id);
                synchronized (state) {
                    int gold = profile == null ? 0 : profile.getIntValue("gold");
                    if (gold < template.getIntValue("gold")) {
                        throw new AppServer.ApiException(-1, "金币不足");
                    }
                    if (profile != null) {
                        profile.put("gold", gold - template.getIntValue("gold"));
                    }
                    List<String> chances = state.exchanged.get(account.id);
                    if (chances == null) {
                        state.exchanged.put(account.id, chances = new ArrayList<String>());
                    }
                    chances.add(template.getString("uuid"));
                }
                return "";
            }
        });
        // The templates' videos, at /template/<uuid>.mp4.
        server.serve("/template/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/template/".length());
                byte[] bytes = name.endsWith(".mp4") ? state.templateVideos.get(name.substring(0, name.length() - 4)) : null;
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.registerFile("submitOpus", new AppServer.FileService() {
            @Override
            public Object handle(JSONObject params, Map<String, byte[]> files) throws AppServer.ApiException {
                return submit(server, params, files);
            }
        });
        // The uploaded files, at /upload/<works uuid>/<file name>.
        server.serve("/upload/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().substring("/upload/".length()).split("/", 2);
                Map<String, byte[]> files = state.files.get(path[0]);
                byte[] bytes = files == null || path.length < 2 ? null : files.get(path[1]);
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** Stores a work of the signed-in user (selfUid, uToken) with its files; answers its uuid and the dynamic it makes in the feed. */
    static JSONObject submit(AppServer server, JSONObject params, Map<String, byte[]> files) throws AppServer.ApiException {
        AppState app = server.state;
        AccountState.Account account = app.account.accounts.get(params.getInteger("selfUid"));
        if (account == null || account.token == null || !account.token.equals(params.getString("uToken"))) {
            throw new AppServer.ApiException(AccountServices.SESSION_INVALID, "请先登录");
        }
        if (files.isEmpty()) {
            throw new AppServer.ApiException(-1, "作品文件为空");
        }
        PublishState state = app.publish;
        // Naming a work of the user's own (uuid), the upload is its new play background (编辑播放背景):
        // the pictures sent become its pictures, poster.jpeg among them its cover; no work is added.
        JSONObject own = params.getString("uuid") == null ? null : app.play.works.get(params.getString("uuid"));
        if (own != null) {
            if (own.getIntValue("uid") != account.id) {
                throw new AppServer.ApiException(-1, "不是自己的作品");
            }
            return changeBackground(server, own, files);
        }
        JSONObject work = new JSONObject(true);
        String uuid = "opus" + state.nextId++;
        work.put("uuid", uuid);
        work.put("name", params.getString("workName"));
        work.put("uid", account.id);
        work.put("nickname", account.nickname);
        work.put("header", account.poster);
        work.put("desc", params.getString("description"));
        work.put("tag", params.getString("tag"));
        work.put("coverType", params.getIntValue("coverType") == 128 ? "mv" : "song");
        work.put("opusType", params.getString("opusType"));
        // A work joining a chorus (opusType chorus) names the open chorus by its resNo: it counts one
        // more partner.
        JSONObject chorus = "chorus".equals(params.getString("opusType")) ? app.find.chorus(params.getString("resNo")) : null;
        if (chorus != null) {
            work.put("cid", chorus.getString("uuid"));
            work.put("cUser", chorus.get("cUser"));
            synchronized (app.find) {
                chorus.put("singCount", chorus.getIntValue("singCount") + 1);
            }
        }
        work.put("score", params.getIntValue("score"));
        work.put("createAt", System.currentTimeMillis());
        for (String count : new String[]{"pop", "playCount", "flowerCount", "commentCount"}) {
            work.put(count, 0);
        }
        // Sung where its singer was last seen (on a session check or nearby search), in the singer's city.
        work.put("city", account.city);
        synchronized (app.find) {
            double[] at = app.find.locations.get(account.id);
            if (at != null) {
                work.put("loc", new double[]{at[1], at[0]});
            }
        }
        String folder = server.baseUrl() + "/upload/" + uuid + "/";
        for (String name : files.keySet()) {
            if (name.endsWith(".mp3")) {
                work.put("mp3", folder + name);
            } else if (name.equals("poster.jpeg")) {
                work.put("poster", folder + name);
                work.put("posterMiddle", folder + name);
                work.put("posterSmall", folder + name);
            }
        }
        state.works.add(work);
        // Its page (showMVDetail) and the flowers, comments and shares given on it find it by uuid.
        app.play.works.put(uuid, work);
        // The home screen's lists (and its nearby works, when it has a loc) show it too.
        synchronized (app.home.works) {
            app.home.works.add(work);
        }
        // Listed among the user's works in the person center (listUserMV), newest first.
        server.state.person.itemsOf("works", account.id).add(0, work);
        state.files.put(uuid, files);
        // A chorus started on a library song (chorus_song) is open for partners in the hot choruses,
        // under the work's uuid.
        if ("chorus_song".equals(work.getString("opusType"))) {
            app.find.addChorus(uuid, work.getString("name"), account, 0);
        }
        FindServices.joinActivity(server, params, work);
        // The feed of the user and of those who follow the user lists it.
        JSONObject dynamic = app.feed.addDynamic(account.id, "upload_song", work.getString("desc"), work);
        JSONObject body = new JSONObject(true);
        body.put("uuid", uuid);
        body.put("dynamic", dynamic);
        return body;
    }

    /**
     * Makes the uploaded pictures the work's play background, each background in a folder of its own
     * (a new address, so a picture loaded from the last one is not shown for it); answers its uuid and its cover now.
     */
    private static JSONObject changeBackground(AppServer server, JSONObject work, Map<String, byte[]> files) {
        String uuid = work.getString("uuid");
        String folder;
        List<String> pictures = new ArrayList<String>();
        synchronized (server.state.publish) {
            Map<String, byte[]> kept = server.state.publish.files.get(uuid);
            if (kept == null) {
                server.state.publish.files.put(uuid, kept = new LinkedHashMap<String, byte[]>());
            }
            String background = "bg" + kept.size() + "/";
            folder = server.baseUrl() + "/upload/" + uuid + "/" + background;
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                kept.put(background + file.getKey(), file.getValue());
            }
        }
        synchronized (work) {
            for (String name : files.keySet()) {
                pictures.add(folder + name);
                if (name.equals("poster.jpeg")) {
                    work.put("poster", folder + name);
                    work.put("posterMiddle", folder + name);
                    work.put("posterSmall", folder + name);
                }
            }
            work.put("pic", pictures);
        }
        JSONObject body = new JSONObject(true);
        body.put("uuid", uuid);
        body.put("poster", work.getString("poster"));
        return body;
    }

    /** Splits a multipart/form-data body into its text fields and its files (by part name; a work's parts are named by their files). */
    private static void readMultipart(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] delimiter = ("--" + type.substring(at + "boundary=".length())).getBytes(UTF8);
        byte[] body = readAll(exchange.getRequestBody());
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, UTF8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    files.put(name, content);
                } else if (name != null) {
                    form.put(name, new String(content, UTF8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String mark = " " + key + "=\"";
        int at = headers.indexOf(mark);
        if (at < 0) {
            mark = ";" + key + "=\"";
            at = headers.indexOf(mark);
        }
        return at < 0 ? null : headers.substring(at + mark.length(), headers.indexOf('"', at + mark.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
