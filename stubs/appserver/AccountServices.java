package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The account services of the app server stand-in: log in and out, check a session, register with
 * a verification code, reset and change a password, nickname check and profile edit, passport
 * upgrade (an account that needs it is refused its session check with -514 until then), platform
 * bindings. They work on {@link AccountState}; a logged-in user is answered with the profile's level.
 */
final class AccountServices {
    /** Wrong account name or password: the status LoginResultCallback reads as such. */
    static final int LOGIN_INCORRECT = 108;
    /** The phone number or nickname is taken. */
    static final int TAKEN = -300;
    /** The session's token is not the account's current one. */
    static final int SESSION_INVALID = -100;
    /** The old password given with a change is not the account's. */
    static final int OLD_PASSWORD_WRONG = -400;
    /** The mail address is taken. */
    static final int EMAIL_TAKEN = -301;
    /** The serviceType of a code asked for to bind an address. */
    static final int BIND_SERVICE = 101;
    /** The account must be upgraded to a passport first. */
    static final int UPGRADE_NEEDED = -514;
    /** The code given is not the one last sent there: the status the code screens read as such. */
    static final int CODE_WRONG = -104;

    private AccountServices() {
    }

    static void register(final AppServer server) {
        final AccountState state = server.state.account;
        registerPlatforms(server);

        server.register("login", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = state.find(params.getString("phoneOrEmail"));
                if (account == null || !account.password.equals(params.getString("password"))) {
                    throw new AppServer.ApiException(LOGIN_INCORRECT, "用户名或密码错误");
                }
                state.openSession(account);
                return user(server, account);
            }
        });
        server.register("qLogin", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String phone = params.getString("phone");
                AccountState.Account account = state.find(phone);
                if (account == null) {
                    throw new AppServer.ApiException(LOGIN_INCORRECT, "该手机号未注册");
                }
                if (!state.useCode(phone, params.getString("code"))) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                state.openSession(account);
                return user(server, account);
            }
        });
        server.register("tLogin", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                // A platform account not registered here yet gets the status that sends the app
                // on to register it.
                AccountState.Account account;
                synchronized (state) {
                    account = state.accounts.get(state.openIds.get(params.getString("source") + "/" + params.getString("openId")));
                }
                if (account == null) {
                    throw new AppServer.ApiException(LOGIN_INCORRECT, "该账号未注册");
                }
                state.openSession(account);
                return user(server, account);
            }
        });
        server.register("tUserRegisterService", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String openId = params.getString("openId");
                String key = params.getString("source") + "/" + openId;
                String nickname = params.getString("nickname");
                if (openId == null || openId.isEmpty() || nickname == null || nickname.isEmpty()) {
                    throw new AppServer.ApiException(-1, "参数错误");
                }
                AccountState.Account account;
                synchronized (state) {
                    if (state.openIds.containsKey(key) || state.byNickname(nickname) != null) {
                        throw new AppServer.ApiException(TAKEN, "该账号已注册");
                    }
                    account = state.addAccount(null, "", nickname);
                    state.openIds.put(key, account.id);
                    // Registered through the platform, the account is bound to it.
                    account.bindAccounts.add(params.getString("source"));
                }
                account.gender = params.getString("gender");
                account.poster = params.getString("poster");
                account.city = params.getString("location");
                state.openSession(account);
                return user(server, account);
            }
        });
        server.register("checkLogin", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = state.accounts.get(params.getInteger("uid"));
                if (account == null || account.token == null || !account.token.equals(params.getString("token"))) {
                    throw new AppServer.ApiException(SESSION_INVALID, "登录已失效");
                }
                if (account.needsUpgrade) {
                    throw new AppServer.ApiException(UPGRADE_NEEDED, "账号需要升级");
                }
                // The app sends its stored address's point with the check: the user was last seen there.
                if (params.containsKey("lat") && params.containsKey("lng")) {
                    server.state.find.locate(account.id, params.getDoubleValue("lat"), params.getDoubleValue("lng"));
                }
                return user(server, account);
            }
        });
        server.register("logout", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                account.token = null;
                state.logouts.add(account.id);
                return "";
            }
        });
        server.register("checkPhone", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                if (state.find(params.getString("phone")) != null) {
                    throw new AppServer.ApiException(TAKEN, "该手机号已注册");
                }
                return "";
            }
        });
        server.register("getVerificationCode", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                // Two forms: the account session one (accountName, businessID) answers the session
                // the later step sends back; the plain one (emailOrPhone) only sends the code.
                String to = params.containsKey("accountName") ? params.getString("accountName") : params.getString("emailOrPhone");
                if (to == null || to.isEmpty()) {
                    throw new AppServer.ApiException(-1, "请输入手机号");
                }
                // A code to register or bind goes to a new address; one to log in or reset a
                // password to an address of an account.
                String business = params.getString("businessID");
                boolean forNew = params.containsKey("accountName")
                        ? "register".equals(business) || "bindAccount".equals(business)
                        : params.getIntValue("serviceType") == BIND_SERVICE;
                boolean known = state.find(to) != null;
                if (forNew && known) {
                    throw new AppServer.ApiException(TAKEN, "该账号已被使用");
                }
                if (!forNew && !known) {
                    throw new AppServer.ApiException(-1, "该账号不存在");
                }
                state.issueCode(to);
                if (!params.containsKey("accountName")) {
                    return "";
                }
                JSONObject session = new JSONObject(true);
                session.put("sessionID", UUID.randomUUID().toString());
                session.put("token", UUID.randomUUID().toString());
                session.put("businessID", business);
                return session;
            }
        });
        server.register("userRegisterService", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String phone = params.getString("phone");
                String password = params.getString("password");
                if (phone == null || password == null || password.isEmpty()) {
                    throw new AppServer.ApiException(-1, "参数错误");
                }
                if (state.find(phone) != null) {
                    throw new AppServer.ApiException(TAKEN, "该手机号已注册");
                }
                if (!state.useCode(phone, validCode(params))) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                AccountState.Account account = state.addAccount(phone, password, null);
                state.openSession(account);
                return user(server, account);
            }
        });
        server.register("resetPassword", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String name = params.containsKey("accountName") ? params.getString("accountName") : params.getString("emailOrPhone");
                String code = params.containsKey("miguParam") ? validCode(params) : params.getString("code");
                String password = params.getString("password");
                AccountState.Account account = state.find(name);
                if (account == null) {
                    throw new AppServer.ApiException(-1, "该账号不存在");
                }
                if (password == null || password.isEmpty()) {
                    throw new AppServer.ApiException(-1, "请输入新密码");
                }
                if (!state.useCode(name, code)) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                account.password = password;
                account.token = null;
                return "";
            }
        });
        server.register("checkNickname", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                if (state.byNickname(params.getString("nickname")) != null) {
                    throw new AppServer.ApiException(-1, "昵称已被使用");
                }
                return "";
            }
        });
        server.register("editUser", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                String nickname = params.getString("nickname");
                AccountState.Account holder = state.byNickname(nickname);
                if (holder != null && holder != account) {
                    throw new AppServer.ApiException(-1, "昵称已被使用");
                }
                account.nickname = nickname;
                account.gender = params.getString("gender");
                account.poster = params.getString("poster");
                account.birthday = params.getString("birthday");
                account.age = params.getIntValue("age");
                account.city = params.getString("city");
                account.address = params.getString("address");
                account.signature = params.getString("signature");
                // The person center's profile of the account shows the same.
                JSONObject profile = server.state.person.users.get(account.id);
                if (profile != null) {
                    for (String key : new String[]{"nickname", "gender", "birthday", "age", "signature", "poster", "city"}) {
                        if (params.get(key) != null) {
                            profile.put(key, params.get(key));
                        }
                    }
                    if (params.get("poster") != null) {
                        for (String key : new String[]{"posterBig", "posterMiddle", "posterSmall"}) {
                            profile.put(key, params.get("poster"));
                        }
                    }
                }
                return "";
            }
        });
        server.register("modifyPassword", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                if (!account.password.equals(params.getString("oldPassword"))) {
                    throw new AppServer.ApiException(OLD_PASSWORD_WRONG, "原密码错误");
                }
                String password = params.getString("newPassword");
                if (password == null || password.isEmpty()) {
                    throw new AppServer.ApiException(-1, "请输入新密码");
                }
                account.password = password;
                return "";
            }
        });
        server.register("feedbackTypeList", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) {
                return state.feedbackTypes;
            }
        });
        server.register("specialFollowSwitch", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                if (!params.containsKey("specialSwitch")) {
                    throw new AppServer.ApiException(-1, "参数错误");
                }
                account.specialSwitch = params.getBooleanValue("specialSwitch");
                JSONObject body = new JSONObject();
                body.put("specialSwitch", account.specialSwitch);
                return body;
            }
        });
        server.register("checkEmail", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                if (state.find(params.getString("email")) != null) {
                    throw new AppServer.ApiException(EMAIL_TAKEN, "该邮箱已被使用");
                }
                return "";
            }
        });
        server.register("checkVerificationCode", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                String to = params.getString("emailOrPhone");
                if (!state.useCode(to, params.getString("verifyCode"))) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                state.verified.add(to);
                return "";
            }
        });
        AppServer.Service bind = new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                boolean phone = params.containsKey("phone");
                String address = phone ? params.getString("phone") : params.getString("email");
                if (address == null || address.isEmpty()) {
                    throw new AppServer.ApiException(-1, "参数错误");
                }
                if (state.find(address) != null) {
                    throw new AppServer.ApiException(phone ? TAKEN : EMAIL_TAKEN, "该账号已被使用");
                }
                // The address proves itself by a code: checked before, or sent along now.
                boolean proved = params.containsKey("miguParam") ? state.useCode(address, validCode(params))
                        : state.verified.remove(address);
                if (!proved) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                if (phone) {
                    account.phone = address;
                } else {
                    account.email = address;
                }
                String password = params.getString("password");
                if (password != null && !password.isEmpty()) {
                    account.password = password;
                }
                return "";
            }
        };
        server.register("bindPhone", bind);
        server.register("bindEmail", bind);
        server.register("accountVerify", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                // Proves the address bound now, before it is changed: the answer's token allows
                // the change.
                AccountState.Account account = account(state, params);
                String name = params.getString("accountName");
                if (name == null || !(name.equals(account.phone) || name.equalsIgnoreCase(String.valueOf(account.email)))) {
                    throw new AppServer.ApiException(-1, "该账号未绑定");
                }
                if (!state.useCode(name, validCode(params))) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                String token = UUID.randomUUID().toString();
                synchronized (state) {
                    state.changeTokens.put(token, account.id);
                }
                JSONObject body = new JSONObject();
                body.put("token", token);
                return body;
            }
        });
        server.register("changeBindAccount", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                String name = params.getString("newAccountName");
                JSONObject session = JSON.parseObject(params.getString("miguParam"));
                String token = session == null ? null : session.getString("token");
                synchronized (state) {
                    if (token == null || !Integer.valueOf(account.id).equals(state.changeTokens.get(token))) {
                        throw new AppServer.ApiException(-1, "请先验证原账号");
                    }
                }
                if (name == null || state.find(name) != null) {
                    throw new AppServer.ApiException(name != null && name.contains("@") ? EMAIL_TAKEN : TAKEN, "该账号已被使用");
                }
                if (!state.useCode(name, validCode(params))) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                synchronized (state) {
                    state.changeTokens.remove(token);
                }
                if (name.contains("@")) {
                    account.email = name;
                } else {
                    account.phone = name;
                }
                return "";
            }
        });
        server.register("servicePassportUpgrade", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                // Upgrades the account of the phone (proved by its code) or mail address to a
                // passport with the new password.
                String phone = params.getString("phone");
                String name = phone != null && !phone.isEmpty() ? phone : params.getString("email");
                AccountState.Account account = state.find(name);
                if (account == null) {
                    throw new AppServer.ApiException(-1, "该账号不存在");
                }
                if (name.equals(phone) && !state.useCode(phone, validCode(params))) {
                    throw new AppServer.ApiException(CODE_WRONG, "验证码错误");
                }
                String password = params.getString("password");
                if (password == null || password.isEmpty()) {
                    throw new AppServer.ApiException(-1, "请输入新密码");
                }
                account.password = password;
                account.passID = "PASS" + account.id;
                account.needsUpgrade = false;
                JSONObject body = new JSONObject(true);
                body.put("phone", account.phone);
                body.put("email", account.email);
                body.put("passID", account.passID);
                return body;
            }
        });
    }

    /**
     * Binding a platform account: userBind (the platform account, source and idStr "source_openId",
     * joins the user's bound accounts; one platform account binds one user), and a plain Taobao
     * sign-in page at "/authorize" (what TaobaoPlatform opens): it signs in a new Taobao user and
     * sends the browser on to "/authorize/done" with the user's nick and a token, as Taobao does.
     */
    private static void registerPlatforms(AppServer server) {
        final AccountState state = server.state.account;
        server.register("userBind", new AppServer.Service() {
            @Override
            public Object handle(JSONObject params) throws AppServer.ApiException {
                AccountState.Account account = account(state, params);
                String source = params.getString("source");
                String idStr = params.getString("idStr");
                if (source == null || idStr == null || !idStr.startsWith(source + "_")) {
                    throw new AppServer.ApiException(-1, "参数错误");
                }
                String key = source + "/" + idStr.substring(source.length() + 1);
                synchronized (state) {
                    Integer holder = state.openIds.get(key);
                    if (holder != null && holder != account.id) {
                        throw new AppServer.ApiException(TAKEN, "该账号已绑定其他用户");
                    }
                    state.openIds.put(key, account.id);
                    if (!account.bindAccounts.contains(source)) {
                        account.bindAccounts.add(source);
                    }
                }
                return "";
            }
        });
        server.serve("/authorize", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                if ("/authorize".equals(path) && query != null && query.contains("response_type=token")
                        && query.contains("client_id=")) {
                    String nick;
                    synchronized (state) {
                        nick = "淘宝用户" + (state.taobaoUsers.size() + 1);
                        state.taobaoUsers.add(nick);
                    }
                    exchange.getResponseHeaders().set("Location", "/authorize/done?taobao_user_nick="
                            + URLEncoder.encode(nick, "UTF-8") + "&access_token=" + UUID.randomUUID().toString().replace("-", "")
                            + "&expires_in=86400");
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                // The page the sign-in ends on, or a request it does not know.
                boolean done = "/authorize/done".equals(path);
                String html = "<html><head><title>淘宝授权</title></head><body>" + (done ? "授权成功" : "请求无效") + "</body></html>";
                byte[] bytes = html.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(done ? 200 : 400, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** The account as the app reads a User, with its profile's level and level name. */
    static JSONObject user(AppServer server, AccountState.Account account) throws AppServer.ApiException {
        JSONObject user = account.toUser();
        JSONObject profile = PersonServices.profile(server.state.person, account.id);
        user.put("level", profile.getIntValue("level"));
        user.put("levelName", profile.getString("levelName"));
        return user;
    }

    /** The account the request's uid names. */
    static AccountState.Account account(AccountState state, JSONObject params) throws AppServer.ApiException {
        AccountState.Account account = state.accounts.get(params.getInteger("uid"));
        if (account == null) {
            throw new AppServer.ApiException(SESSION_INVALID, "用户不存在");
        }
        return account;
    }

    /** The code the app put in its account session (miguParam, sent as JSON text). */
    private static String validCode(JSONObject params) {
        Object migu = params.get("miguParam");
        JSONObject session = migu instanceof JSONObject ? (JSONObject) migu
                : migu == null ? null : JSON.parseObject(migu.toString());
        return session == null ? null : session.getString("validCode");
    }
}
