package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

/**
 * The find area's services: searching the server's users by nickname; the activities list by mode
 * (all, the ones the user joined, the ones of the user's province or of other provinces) and each
 * activity's page (/act/<uuid>), which the detail screen shows.
 */
final class FindServices {
    private FindServices() {
    }

    static void register(final AppServer server) {
        final FindState state = server.state.find;
        server.register("searchUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String keyword = params.getString("nickname");
                if (keyword == null || keyword.trim().length() == 0) {
                    throw new AppServer.ApiException(-1, "nickname missing");
                }
                keyword = keyword.trim().toLowerCase();
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 20;
                List<AccountState.Account> found = new ArrayList<AccountState.Account>();
                synchronized (state.accounts) {
                    for (AccountState.Account account : state.accounts.accounts.values()) {
                        if (account.nickname != null && account.nickname.toLowerCase().contains(keyword)) {
                            found.add(account);
                        }
                    }
                }
                List<JSONObject> users = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
                    users.add(user(found.get(i)));
                }
                return users;
            }
        });
        server.register("listActivity", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String mode = params.getString("mode");
                String province = params.getString("province");
                int page = Math.max(1, params.getIntValue("page"));
                int limit = params.containsKey("limit") ? params.getIntValue("limit") : 10;
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (state) {
                    for (JSONObject activity : state.activities) {
                        String held = activity.getString("province");
                        boolean local = province != null && held != null && held.startsWith(province);
                        if ("Mine".equals(mode) ? FindState.members(activity).contains(params.getIntValue("uid"))
                                : "Local".equals(mode) ? local
                                : "Other".equals(mode) ? !local
                                : true) {
                            found.add(activity);
                        }
                    }
                }
                List<JSONObject> infos = new ArrayList<JSONObject>();
                for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
                    JSONObject activity = found.get(i);
                    JSONObject info = new JSONObject(true);
                    for (String key : new String[]{"uuid", "name", "activityType", "beginTime", "endTime"}) {
                        info.put(key, activity.get(key));
                    }
                    info.put("htmlUrl", server.baseUrl() + "/act/" + activity.getString("uuid"));
                    infos.add(info);
                }
                return infos;
            }
        });
        server.serve("/act/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String uuid = exchange.getRequestURI().getPath().substring("/act/".length());
                JSONObject activity = state.activity(uuid);
                byte[] page = activity == null ? new byte[0]
                        : ("<html><body><h1>" + activity.getString("name") + "</h1><p>"
                                + FindState.members(activity).size() + "</p></body></html>")
                                .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(activity == null ? 404 : 200, page.length == 0 ? -1 : page.length);
                OutputStream out = exchange.getResponseBody();
                out.write(page);
                out.close();
            }
        });
    }

    /** A found account as the app reads a User (its public profile only). */
    private static JSONObject user(AccountState.Account account) {
        JSONObject user = new JSONObject(true);
        user.put("id", account.id);
        user.put("uid", account.id);
        user.put("nickname", account.nickname);
        user.put("gender", account.gender);
        user.put("poster", account.poster);
        user.put("posterSmall", account.poster);
        user.put("signature", account.signature);
        user.put("city", account.city);
        return user;
    }
}
