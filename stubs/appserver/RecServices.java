package appserver;

import com.alibaba.fastjson.JSONObject;

/** The recording services of the app server stand-in, working on {@link RecState}. */
final class RecServices {
    private RecServices() {
    }

    static void register(final AppServer server) {
        final RecState rec = server.state.rec;
        // ReportApi.reportPlay: the record screen counts a play of the song it opens.
        server.register("reportSongPlay", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String songId = params.getString("songId");
                if (songId == null || songId.length() == 0) {
                    throw new AppServer.ApiException(-1, "songId missing");
                }
                synchronized (rec) {
                    Integer plays = rec.songPlays.get(songId);
                    rec.songPlays.put(songId, plays == null ? 1 : plays + 1);
                }
                return "";
            }
        });
        // ReportApi.reportPublish: the tune screen reports the song of a work it is about to publish.
        server.register("reportPublish", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String resNo = params.getString("resNo");
                if (resNo == null || resNo.length() == 0) {
                    throw new AppServer.ApiException(-1, "resNo missing");
                }
                synchronized (rec) {
                    Integer publishes = rec.publishReports.get(resNo);
                    rec.publishReports.put(resNo, publishes == null ? 1 : publishes + 1);
                }
                return "";
            }
        });
    }
}
