package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The messages area's services: the lists of notices, comments and flowers a user received, the assistant's messages. */
final class ImServices {
    private ImServices() {
    }

    static void register(final AppServer server) {
        final ImState im = server.state.im;
        server.register("messageNotifyList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String uid = params.getString("uid");
                // With a type: the comments (and replies) or flowers; without: the other notices.
                String type = params.getString("type");
                if (uid == null) {
                    throw new AppServer.ApiException(-1, "uid missing");
                }
                int page = Math.max(params.getIntValue("page"), 1);
                int limit = params.getIntValue("limit") > 0 ? params.getIntValue("limit") : 15;
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (im.notices) {
                    for (JSONObject n : im.notices) {
                        String kind = n.getString("type");
                        boolean comment = "comment".equals(kind) || "reply".equals(kind);
                        boolean wanted = type == null ? !comment && !"flower".equals(kind)
                                : "comment".equals(type) ? comment : type.equals(kind);
                        if (uid.equals(n.getString("to")) && wanted) {
                            found.add(n);
                        }
                    }
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt"));
                    }
                });
                int from = Math.min((page - 1) * limit, found.size());
                return new ArrayList<JSONObject>(found.subList(from, Math.min(from + limit, found.size())));
            }
        });
        server.register("historyPush", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                // The assistant's messages for everyone, and those meant for the signed-in user.
                String uid = params.getString("uid");
                int page = Math.max(params.getIntValue("page"), 1);
                int limit = params.getIntValue("limit") > 0 ? params.getIntValue("limit") : 20;
                List<JSONObject> found = new ArrayList<JSONObject>();
                synchronized (im.assistant) {
                    for (JSONObject m : im.assistant) {
                        if (!m.getBooleanValue("toUser") || (uid != null && uid.equals(m.getString("uid")))) {
                            found.add(m);
                        }
                    }
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt"));
                    }
                });
                int from = Math.min((page - 1) * limit, found.size());
                return new ArrayList<JSONObject>(found.subList(from, Math.min(from + limit, found.size())));
            }
        });
    }
}
