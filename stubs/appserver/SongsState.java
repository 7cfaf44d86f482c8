package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The song library of the app server stand-in: songs (Song fields), themes (ThemeInfo fields) and
 * the files it serves under "/files/" (accompaniment MP3 frames and GBK LRC lyrics made here).
 */
public final class SongsState {
    /** Base address of the served files, set when the server registers its services. */
    String fileBase = "";
    /** Songs in recommendation order. */
    public final List<JSONObject> songs = new ArrayList<JSONObject>();
    public final List<JSONObject> themes = new ArrayList<JSONObject>();
    /** Theme uuid to the uuids of its songs. */
    public final Map<String, List<String>> themeSongs = new LinkedHashMap<String, List<String>>();
    /** Served files by name under "/files/". */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** Singers of the singer catalogue (name, category male/female/group). */
    public final List<JSONObject> singers = new ArrayList<JSONObject>();
    /** Song keywords searched, in order (the hot words count them). */
    public final List<String> searched = new ArrayList<String>();
    /** Download reports (reportSongDownload parameters), in order. */
    public final List<JSONObject> downloadReports = new ArrayList<JSONObject>();
    /** The speed files are sent at, in bytes a second (0: as fast as possible). */
    public int bytesPerSecond;
    /** Names of the files fetched, in order. */
    public final List<String> fetched = new ArrayList<String>();
    private int nextId = 1;

    /** Adds a song with an accompaniment of the given length and lyrics of the given lines; returns it. */
    public JSONObject addSong(String name, String artist, int seconds, String... lyricLines) {
        String uuid = "song" + nextId++;
        byte[] mp3 = silentMp3(seconds);
        StringBuilder lrc = new StringBuilder("[ti:" + name + "]\n[ar:" + artist + "]\n");
        for (int i = 0; i < lyricLines.length; i++) {
            int at = seconds * i / Math.max(1, lyricLines.length);
            lrc.append(String.format("[%02d:%02d.00]%s\n", at / 60, at % 60, lyricLines[i]));
        }
        files.put(uuid + ".mp3", mp3);
        try {
            files.put(uuid + ".lrc", lrc.toString().getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JSONObject song = new JSONObject(true);
        song.put("uuid", uuid);
        song.put("name", name);
        song.put("artist", JSON.toJSONString(Arrays.asList(artist.split(","))));
        song.put("type", "common");
        song.put("scoreType", "oneDimensional");
        song.put("mp3", uuid + ".mp3");
        song.put("irc", uuid + ".lrc");
        song.put("size", mp3.length);
        song.put("singCount", 0);
        song.put("createAt", System.currentTimeMillis());
        songs.add(song);
        return song;
    }

    /** Adds a theme holding the given songs; returns it. */
    public JSONObject addTheme(String name, JSONObject... members) {
        JSONObject theme = new JSONObject(true);
        theme.put("uuid", "theme" + nextId++);
        theme.put("name", name);
        theme.put("desc", name);
        // Its own type (normal; activity for an activity's songs) is not the kind of list it is in (songListType).
        theme.put("type", "normal");
        theme.put("songListType", "theme");
        List<String> ids = new ArrayList<String>();
        for (JSONObject song : members) {
            ids.add(song.getString("uuid"));
        }
        themes.add(theme);
        themeSongs.put(theme.getString("uuid"), ids);
        return theme;
    }

    /** Adds a singer of a category (male, female or group) to the catalogue; returns it. */
    public JSONObject addSinger(String name, String category) {
        JSONObject singer = new JSONObject(true);
        singer.put("name", name);
        singer.put("category", category);
        singers.add(singer);
        return singer;
    }

    /** The singer catalogue as the SQLite file the app downloads (table singer), song counts from the library. */
    byte[] singerDb() throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("singers", ".db");
        file.delete();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE singer (name TEXT, poster TEXT, posterSmall TEXT, posterBig TEXT, songCount INTEGER, category TEXT)");
            Map<String, Integer> counts = SongsServices.artists(this);
            for (JSONObject singer : singers) {
                android.content.ContentValues row = new android.content.ContentValues();
                for (String key : new String[] {"name", "category"}) {
                    row.put(key, singer.getString(key));
                }
                Integer count = counts.get(singer.getString("name"));
                row.put("songCount", count == null ? 0 : count);
                db.insert("singer", null, row);
            }
        } finally {
            db.close();
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    /** A song as the app receives it: its file names, and its videos' (MV, lyrics), made into addresses. */
    JSONObject published(JSONObject song) {
        JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(song));
        copy.put("mp3", fileBase + song.getString("mp3"));
        copy.put("irc", fileBase + song.getString("irc"));
        com.alibaba.fastjson.JSONArray videos = new com.alibaba.fastjson.JSONArray();
        for (Object v : song.containsKey("videos") ? song.getJSONArray("videos") : new com.alibaba.fastjson.JSONArray()) {
            JSONObject video = new JSONObject(new LinkedHashMap<String, Object>((JSONObject) v));
            video.put("music", fileBase + video.getString("music"));
            video.put("irc", fileBase + video.getString("irc"));
            videos.add(video);
        }
        copy.put("videos", videos);
        return copy;
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono), about 38 a second. */
    static byte[] silentMp3(int seconds) {
        int frames = Math.max(1, seconds * 44100 / 1152);
        byte[] data = new byte[frames * 417];
        for (int f = 0; f < frames; f++) {
            data[f * 417] = (byte) 0xFF;
            data[f * 417 + 1] = (byte) 0xFB;
            data[f * 417 + 2] = (byte) 0x90;
            data[f * 417 + 3] = (byte) 0xC4;
        }
        return data;
    }
}
