package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The find area's services: searching the server's users by nickname. */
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
