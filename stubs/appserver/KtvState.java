package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The KTV rooms' data on the app server stand-in: room types, rooms with their members, room messages. */
public final class KtvState {
    /** A KTV room as the server keeps it. */
    public static final class Room {
        public final String id;
        public String name;
        public String desc;
        public int master;
        public String poster;
        /** public_role, private_role or protected_role. */
        public String role;
        /** The hash the app sends (HashUtils.hash), or null for no password. */
        public String password;
        public final List<String> tags = new ArrayList<String>();
        /** uid to the member's role in the room (KRoomMember roles). */
        public final Map<Integer, String> members = new LinkedHashMap<Integer, String>();
        public int score;
        /** The uuids of the songs the room limits singing to (none: any song). */
        public final List<String> songs = new ArrayList<String>();

        Room(String id) {
            this.id = id;
        }

        /** The room in the shape the app reads (KRoom). */
        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("kRoomId", id);
            json.put("name", name);
            json.put("desc", desc);
            json.put("master", master);
            json.put("posterMiddle", poster);
            json.put("posterBig", poster);
            json.put("score", score);
            json.put("userCount", members.size());
            json.put("role", role);
            json.put("tag", new ArrayList<String>(tags));
            return json;
        }
    }

    /** Room types offered when creating a room: label (key) and id (value) as KRoomTypePair. */
    public final List<JSONObject> types = new ArrayList<JSONObject>();
    /** Rooms by id, in creation order. */
    public final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    /** Works sung in the rooms (WorksInfo fields and kRoomId), the rooms' rank lists. */
    public final List<JSONObject> covers = new ArrayList<JSONObject>();
    /** Room messages, the rooms' dynamics: kRoomId, uid (from), fromNickName, to, content. */
    public final List<JSONObject> messages = new ArrayList<JSONObject>();
    /** The KTV song catalogue's columns (song lists): columnno, columnname, columndesc, mobilebigpic. */
    public final List<JSONObject> columns = new ArrayList<JSONObject>();
    /** Each column's songs: uuids of the song library's songs, by columnno. */
    public final Map<String, List<String>> columnSongs = new LinkedHashMap<String, List<String>>();
    /** The server's accounts, which hold the sessions the services check. */
    final AccountState accounts;
    private int nextId = 1;

    KtvState(AccountState accounts) {
        this.accounts = accounts;
    }

    /** Adds a room type with its shown label and id. */
    public synchronized void addType(String label, String id) {
        JSONObject type = new JSONObject(true);
        type.put("key", label);
        type.put("value", id);
        types.add(type);
    }

    /** Adds a room owned by master (who is its first member); returns it. */
    public synchronized Room addRoom(String name, String desc, int master, String role, String password, String tag) {
        Room room = new Room(String.valueOf(nextId++));
        room.name = name;
        room.desc = desc;
        room.master = master;
        room.role = role;
        room.password = password;
        if (tag != null) {
            room.tags.add(tag);
        }
        room.members.put(master, "free");
        rooms.put(room.id, room);
        return room;
    }

    /** Adds a column holding the song library's songs of the given uuids; returns it. */
    public synchronized JSONObject addColumn(String name, String desc, String... songUuids) {
        JSONObject column = new JSONObject(true);
        column.put("columnno", "c" + (columns.size() + 1));
        column.put("columnname", name);
        column.put("columndesc", desc);
        columns.add(column);
        columnSongs.put(column.getString("columnno"), new ArrayList<String>(java.util.Arrays.asList(songUuids)));
        return column;
    }

    public synchronized Room byName(String name) {
        for (Room room : rooms.values()) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return null;
    }
}
