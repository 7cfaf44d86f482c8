package appserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts part of the app server stand-in's data: accounts with their passwords and profiles,
 * the session token each login hands out, and the verification codes it "sends" by SMS or mail
 * (kept here, where a test reads them as a user would read the message).
 */
public final class AccountState {
    /** One account on the server. */
    public static final class Account {
        public final int id;
        /** The Migu number the account is given when it is made. */
        public final String miguId;
        public String phone;
        public String email;
        public String password;
        public String nickname;
        public String gender;
        public String poster;
        public String birthday;
        public int age;
        public String city;
        public String signature;
        public String address;
        public final List<String> bindAccounts = new ArrayList<String>();
        /** Whether messages of specially followed users are flagged. */
        public boolean specialSwitch;
        /** The passport id once the account is upgraded to a passport, else null. */
        public String passID;
        /** An old account whose session check is refused (-514) until it is upgraded to a passport. */
        public boolean needsUpgrade;
        /** The token of the current session; null when logged out. */
        public String token;

        Account(int id) {
            this.id = id;
            this.miguId = String.valueOf(80000000 + id);
        }

        /** The account as the app reads a User. */
        JSONObject toUser() {
            JSONObject user = new JSONObject(true);
            user.put("id", id);
            user.put("uid", id);
            user.put("miguId", miguId);
            user.put("token", token);
            user.put("phone", phone);
            user.put("email", email);
            user.put("nickname", nickname);
            user.put("gender", gender);
            user.put("poster", poster);
            user.put("posterBig", poster);
            user.put("posterMiddle", poster);
            user.put("posterSmall", poster);
            user.put("birthday", birthday);
            user.put("age", age);
            user.put("city", city);
            user.put("signature", signature);
            user.put("bindAccounts", bindAccounts);
            user.put("specialSwitch", specialSwitch);
            user.put("passID", passID);
            user.put("servicePassportUpgradeStatus", passID == null ? null : "upgraded");
            return user;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;
    /** Every account, by id. */
    public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    /** The last verification code sent to each phone number or mail address. */
    public final Map<String, String> codes = new LinkedHashMap<String, String>();
    /** The feedback kinds the app offers (type, typeLabel), as the server configures them. */
    public final List<JSONObject> feedbackTypes = new ArrayList<JSONObject>();
    /** Addresses whose code was checked, until they are bound. */
    public final java.util.Set<String> verified = new java.util.HashSet<String>();
    /** Tokens that let an account change its bound address (given once the old one is proved), by token. */
    public final Map<String, Integer> changeTokens = new LinkedHashMap<String, Integer>();
    /** Accounts registered through a platform, by "source/openId" (source: sina, weixin, tencent ...). */
    public final Map<String, Integer> openIds = new LinkedHashMap<String, Integer>();
    /** The Taobao users signed in on the stand-in's Taobao sign-in page, by nick, in order. */
    public final List<String> taobaoUsers = new ArrayList<String>();
    /** Logged-out account ids, in order. */
    public final List<Integer> logouts = new ArrayList<Integer>();

    public AccountState() {
        String[][] kinds = {{"MV_UPLOAD", "作品上传问题"}, {"MV_PLAY", "作品播放问题"}, {"RECORD", "录制问题"},
                {"SLOW_CRASH", "卡顿闪退"}, {"SUGGESTION", "建议"}, {"OTHER", "其它问题"}, {"NO_SONG", "想唱没有的歌曲"}};
        for (String[] kind : kinds) {
            JSONObject type = new JSONObject(true);
            type.put("type", kind[0]);
            type.put("typeLabel", kind[1]);
            feedbackTypes.add(type);
        }
    }

    /** Adds an account that can log in by phone and password; returns it. */
    public synchronized Account addAccount(String phone, String password, String nickname) {
        Account account = new Account(nextId++);
        account.phone = phone;
        account.password = password;
        account.nickname = nickname;
        accounts.put(account.id, account);
        return account;
    }

    /** Adds an account with an open session, known by id only (a user the other areas' data names). */
    public synchronized Account addSession(int id, String nickname, String token) {
        Account account = new Account(id);
        account.nickname = nickname;
        account.token = token;
        accounts.put(id, account);
        return account;
    }

    /** The account with this phone number or mail address, or null. */
    public synchronized Account find(String phoneOrEmail) {
        if (phoneOrEmail == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (phoneOrEmail.equals(account.phone) || phoneOrEmail.equalsIgnoreCase(String.valueOf(account.email))) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byNickname(String nickname) {
        for (Account account : accounts.values()) {
            if (nickname != null && nickname.equals(account.nickname)) {
                return account;
            }
        }
        return null;
    }

    /** Starts a session: a new token replaces the old one. */
    synchronized String openSession(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account.token;
    }

    /** Makes and keeps a new six-digit code for the phone number or mail address. */
    synchronized String issueCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        return code;
    }

    /** Whether the code is the one last sent there; a code is good for one use. */
    synchronized boolean useCode(String to, String code) {
        if (to == null || code == null || !code.equals(codes.get(to))) {
            return false;
        }
        codes.remove(to);
        return true;
    }
}
