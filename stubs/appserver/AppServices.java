package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** The services of the app server stand-in, working on its AppState. */
final class AppServices {
    private AppServices() {
    }

    static void register(final AppServer server) {
        final AppState state = server.state;
        server.register("splashPic", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return state.splashPic;
            }
        });
        server.register("reportSplashClick", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String uuid = params.getString("uuid");
                if (uuid == null) {
                    throw new AppServer.ApiException(-1, "uuid missing");
                }
                state.splashClicks.add(uuid);
                return "";
            }
        });
        server.register("getVersionableResource", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return state.resources.isEmpty() ? null : state.resources;
            }
        });
        server.register("feedback", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                state.feedback.add(params);
                return "";
            }
        });
        // The device hub (the code screen's apiBaseUrl): a known speaker code's product and state; an unknown one is refused (success false).
        server.registerPath("/query-state", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                JSONObject code = state.speakerCodes.get(params.getString("deviceId"));
                JSONObject answer = new JSONObject(true);
                answer.put("success", code != null);
                if (code != null) {
                    answer.put("product_type", code.getString("product_type"));
                    answer.put("state", code.getIntValue("state"));
                }
                return answer;
            }
        });
        // The exchange page a known unused code opens (/sound_box/<code>/index): it exchanges the code for its product and marks it used.
        server.serve("/sound_box/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().split("/");
                JSONObject code = path.length == 4 && "index".equals(path[3]) ? state.speakerCodes.get(path[2]) : null;
                String text = code == null ? "没有这个音箱码" : code.getIntValue("state") != 0 ? "这个音箱码已经使用过了"
                        : "兑换成功：" + code.getString("product_type") + " 的流量已领取";
                if (code != null) {
                    code.put("state", 1);
                }
                GalleryServices.send(exchange, code == null ? 404 : 200,
                        "<html><head><title>音箱领流量</title></head><body>" + text + "</body></html>");
            }
        });
        AccountServices.register(server);
        PlayServices.register(server);
        HomeServices.register(server);
        SongsServices.register(server);
        FeedServices.register(server);
        ImServices.register(server);
        PersonServices.register(server);
        PublishServices.register(server);
        RecServices.register(server);
        FindServices.register(server);
        KtvServices.register(server);
        GalleryServices.register(server);
    }
}
