package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The song services of the app server stand-in (recommendations, song lists, themes, song, singer
 * and word searches, song ranks, star and same-city choruses) over its SongsState, and the song files it holds, served under "/files/"
 * (with "singers.db", the singer catalogue made from its singers).
 */
final class SongsServices {
    private SongsServices() {
    }

    static void register(final AppServer server) {
        final SongsState state = server.state.songs;
        state.fileBase = server.baseUrl() + "/files/";
        server.serve("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/".length());
                byte[] bytes = "singers.db".equals(name) ? state.singerDb() : state.files.get(name);
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                state.fetched.add(name);
                exchange.getResponseHeaders().set("Content-Type",
                        name.endsWith(".mp3") ? "audio/mpeg" : "text/plain; charset=GBK");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                // A tenth of a second's worth at a time when the speed is limited.
                int step = state.bytesPerSecond > 0 ? Math.max(1, state.bytesPerSecond / 10) : Math.max(1, bytes.length);
                for (int at = 0; at < bytes.length; at += step) {
                    out.write(bytes, at, Math.min(step, bytes.length - at));
                    out.flush();
                    if (state.bytesPerSecond > 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                out.close();
            }
        });
        server.register("listRecommendSong", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return publish(state, page(state.songs, params));
            }
        });
        // The song lists of a kind: songListType "category" (a theme listed as a category) or, by default, themes.
        server.register("listSongList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String type = isEmpty(params.getString("songListType")) ? "theme" : params.getString("songListType");
                List<JSONObject> lists = new ArrayList<JSONObject>();
                for (JSONObject theme : state.themes) {
                    if (type.equals(theme.getString("songListType"))) {
                        lists.add(theme);
                    }
                }
                return page(lists, params);
            }
        });
        // The star choruses: the library's songs of type star (sung with the star), in library order.
        server.register("starSongList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> stars = new ArrayList<JSONObject>();
                for (JSONObject song : state.songs) {
                    if ("star".equals(song.getString("type"))) {
                        stars.add(song);
                    }
                }
                return publish(state, page(stars, params));
            }
        });
        // The open choruses whose author lives in the city asked for, the most joined first.
        server.register("rankCityChorusSongList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject chorus : HomeServices.sorted(server.state.find.choruses, "singCount", true, Integer.MAX_VALUE)) {
                    AccountState.Account author = server.state.account.accounts.get(chorus.getInteger("chorusUid"));
                    if (author != null && author.city != null && author.city.equals(params.getString("city"))) {
                        found.add(chorus);
                    }
                }
                return page(found, params);
            }
        });
        server.register("listTheme", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return state.themes;
            }
        });
        server.register("showSongListDetail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                for (JSONObject theme : state.themes) {
                    if (theme.getString("uuid").equals(params.getString("uuid"))) {
                        return theme;
                    }
                }
                throw new AppServer.ApiException(-1, "no such song list");
            }
        });
        server.register("searchSongBySongList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                JSONArray lists = params.getJSONArray("songListUUIDs");
                for (int i = 0; lists != null && i < lists.size(); i++) {
                    List<String> ids = state.themeSongs.get(lists.getString(i));
                    for (JSONObject song : state.songs) {
                        if (ids != null && ids.contains(song.getString("uuid"))) {
                            found.add(song);
                        }
                    }
                }
                return publish(state, page(found, params));
            }
        });
        server.register("searchSong", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String keyword = params.getString("keyword");
                String artist = params.getString("artist");
                if (isEmpty(keyword) && isEmpty(artist)) {
                    throw new AppServer.ApiException(-1, "keyword missing");
                }
                if (!isEmpty(keyword)) {
                    state.searched.add(keyword);
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject song : state.songs) {
                    List<String> artists = JSON.parseArray(song.getString("artist"), String.class);
                    boolean match = isEmpty(keyword) || contains(song.getString("name"), keyword)
                            || contains(song.getString("artist"), keyword);
                    if (match && (isEmpty(artist) || artists.contains(artist))) {
                        found.add(song);
                    }
                }
                return publish(state, page(found, params));
            }
        });
        server.register("searchArtist", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String keyword = params.getString("keyword");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Map.Entry<String, Integer> entry : artists(state).entrySet()) {
                    if (contains(entry.getKey(), keyword)) {
                        JSONObject singer = new JSONObject(true);
                        singer.put("name", entry.getKey());
                        singer.put("songCount", entry.getValue());
                        found.add(singer);
                    }
                }
                return page(found, params);
            }
        });
        server.register("autoComplete", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                String keyword = params.getString("keyword");
                List<JSONObject> words = new ArrayList<JSONObject>();
                if (isEmpty(keyword)) {
                    return words;
                }
                // The first row searches the typed words themselves.
                words.add(word(keyword, "song"));
                for (String name : artists(state).keySet()) {
                    if (contains(name, keyword)) {
                        words.add(word(name, "artist"));
                    }
                }
                for (JSONObject song : state.songs) {
                    if (contains(song.getString("name"), keyword)) {
                        words.add(word(song.getString("name"), "song"));
                    }
                }
                return words;
            }
        });
        server.register("reportSongDownload", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                JSONObject song = find(state, params.getString("songid"));
                if (song == null) {
                    throw new AppServer.ApiException(-1, "no such song");
                }
                state.downloadReports.add(params);
                if ("success".equals(params.getString("downStatus"))) {
                    song.put("downloadCount", song.getIntValue("downloadCount") + 1);
                }
                return "";
            }
        });
        // The rank of a song: its works by popularity, most first.
        server.register("listMVBySong", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> ranked = worksOfSong(server.state.play, params.getString("sid"), false);
                java.util.Collections.sort(ranked, new java.util.Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.getLongValue("pop"), a.getLongValue("pop"));
                    }
                });
                return page(ranked, params);
            }
        });
        // The chorus works of a song waiting for partners, as songs sung with their singer, most sung first.
        server.register("chorusListBySid", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                List<JSONObject> songs = new ArrayList<JSONObject>();
                for (JSONObject works : worksOfSong(server.state.play, params.getString("sid"), true)) {
                    JSONObject song = new JSONObject(true);
                    for (String key : new String[] {"uuid", "name", "singCount", "createAt", "poster"}) {
                        song.put(key, works.get(key));
                    }
                    JSONObject user = new JSONObject(true);
                    for (String key : new String[] {"uid", "nickname", "gender"}) {
                        user.put(key, works.get(key));
                    }
                    song.put("cUser", user);
                    songs.add(song);
                }
                java.util.Collections.sort(songs, new java.util.Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getIntValue("singCount") - a.getIntValue("singCount");
                    }
                });
                return page(songs, params);
            }
        });
        server.register("listHotKeyword", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                // The words searched most, most first; the first is marked (isRed).
                final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (String word : state.searched) {
                    counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
                }
                List<String> sorted = new ArrayList<String>(counts.keySet());
                java.util.Collections.sort(sorted, new java.util.Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return counts.get(b) - counts.get(a);
                    }
                });
                List<JSONObject> hot = new ArrayList<JSONObject>();
                for (String word : sorted) {
                    JSONObject hotWord = new JSONObject(true);
                    hotWord.put("keyword", word);
                    hotWord.put("isRed", hot.isEmpty());
                    hot.add(hotWord);
                }
                return page(hot, params);
            }
        });
    }

    /** The works sung to a song: the chorus ones or the others. */
    static List<JSONObject> worksOfSong(PlayState play, String sid, boolean chorus) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject works : play.works.values()) {
            if (works.getString("sid") != null && works.getString("sid").equals(sid)
                    && "chorus".equals(works.getString("opusType")) == chorus) {
                found.add(works);
            }
        }
        return found;
    }

    static JSONObject find(SongsState state, String uuid) {
        for (JSONObject song : state.songs) {
            if (song.getString("uuid").equals(uuid)) {
                return song;
            }
        }
        return null;
    }

    private static JSONObject word(String name, String type) {
        JSONObject word = new JSONObject(true);
        word.put("name", name);
        word.put("type", type);
        return word;
    }

    /** Singers of the library with their song counts. */
    static Map<String, Integer> artists(SongsState state) {
        Map<String, Integer> artists = new LinkedHashMap<String, Integer>();
        for (JSONObject song : state.songs) {
            for (String name : JSON.parseArray(song.getString("artist"), String.class)) {
                artists.put(name, artists.containsKey(name) ? artists.get(name) + 1 : 1);
            }
        }
        return artists;
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    static boolean contains(String text, String keyword) {
        return text != null && keyword != null
                && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    /** The page the params ask for (page from 1, limit items each; all when not given). */
    static List<JSONObject> page(List<JSONObject> all, JSONObject params) {
        int page = params.getIntValue("page");
        int limit = params.getIntValue("limit");
        if (page < 1 || limit < 1) {
            return new ArrayList<JSONObject>(all);
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static List<JSONObject> publish(SongsState state, List<JSONObject> songs) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject song : songs) {
            out.add(state.published(song));
        }
        return out;
    }
}
