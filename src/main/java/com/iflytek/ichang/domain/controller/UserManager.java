/*
 * Keeps the signed-in user for the whole process. On first access it loads the last saved User
 * from the local database, then it sends login, registration, profile, binding and sign-in
 * requests and applies successful replies to that cached user. Most senders pass the request
 * through getHttpAsyncThreadCallback, which makes this singleton the background ResultListener,
 * and result() then routes each reply by its tag to one handle method. Every change to mCurUser is
 * serialised into its json field and written to the database row by enCodeCurUserInfo. The
 * OnUserState listeners are then notified according to the sub-interface each one implements.
 */
package com.iflytek.ichang.domain.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.DelayedResultCallback;
import com.iflytek.ichang.http.HandlerRegistry;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.upload.task.AvatarUploadTask;
import com.iflytek.ichang.upload.task.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.upload.photo.PhotoUploadManager;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils2;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.belratix.mandroid.Track;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements ResultListener so that the singleton itself receives the background results of every
 * request sent with getHttpAsyncThreadCallback.
 */
public class UserManager implements ResultListener {

    public static final String TAG = UserManager.class.getSimpleName();

    /**
     * The last waiting dialog built by showWiatDialog; it is reused only while it is still
     * showing.
     */
    private Dialog mWaitingDialog;

    /**
     * The account kind recorded at the start of each login or register call: "phone", "email", a
     * third-party source, or the raw account string. It is copied onto the User parsed from the
     * next successful reply, and setAccountType stores empty input as null.
     */
    private String mAccountType = null;

    /**
     * Parameter names for password login; LOGIN_PARAM_KEY_GUID and the "os" value are also reused
     * by registration and phone-code login.
     */
    public static final String LOGIN_PARAM_KEY_USERNAME = "phoneOrEmail";
    public static final String LOGIN_PARAM_KEY_PWD = "password";
    public static final String LOGIN_PARAM_KEY_GUID = "guid";
    public static final String LOGIN_PARAM_VALUE_OS = "android";

    public static final String REGISTER_PARAM_KEY_PHONE = "phone";
    public static final String REGISTER_PARAM_KEY_PWD = "password";
    public static final String REGISTER_PARAM_KEY_AUTHCODE = "authcode";
    public static final String REGISTER_PARAM_KEY_NICKNAME = "nickname";
    public static final String REGISTER_PARAM_KEY_GENDER = "gender";
    public static final String REGISTER_PARAM_KEY_AVATAR = "poster";
    public static final String REGISTER_PARAM_KEY_TYPE = "type";

    public static final String CHECK_PARAM_KEY_UID = "uid";
    public static final String CHECK_PARAM_KEY_TOKEN = "token";
    public static final String CHECK_PARAM_KEY_GUID = "guid";

    public static final String LOGOUT_PARAM_KEY_UID = "uid";


    /**
     * Listeners of the OnUserState sub-interfaces. Because the list is copy-on-write, the loops in
     * the call* methods walk a stable snapshot, and registerUserState keeps it free of duplicates.
     */
    private List<OnUserState> userStates = new CopyOnWriteArrayList<OnUserState>();

    /**
     * The current user, or null when nothing was ever saved. After logout the object stays with id
     * -1, so isLogin, not a null check, decides whether someone is signed in.
     */
    private User mCurUser;
    /**
     * Rebuilt from mCurUser on each getIchangUserInfo call while logged in, and set back to null
     * when logged out.
     */
    private AccessUserInfo mIchangUserInfo;
    private static UserManager mInstance;
    /**
     * Formats year-month-day in the device's default time zone, so the sign-in cache compares by
     * calendar day and two sign-ins on the same local day give equal strings.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Values for the third-party "source" parameter, chosen from a SHARE_MEDIA constant by
     * getSource(SHARE_MEDIA).
     */
    public static final String TLOGIN_PARAM_KEY_OPENID = "openId";
    public static final String TLOGIN_PARAM_KEY_SOURCE = "source";
    public static final String TLOGIN_PARAM_KEY_GUID = "guid";
    public static final String TLOGIN_PARAM_VALUE_SRC_WEIXIN = "weixin";
    public static final String TLOGIN_PARAM_VALUE_SRC_QQ = "tencent";
    public static final String TLOGIN_PARAM_VALUE_SRC_SINA = "sina";

    public static final String TREGISTER_PARAM_KEY_OPENID = "openId";
    public static final String TREGISTER_PARAM_KEY_SOUCE = "source";
    public static final String TREGISTER_PARAM_KEY_GENDER = "gender";
    public static final String TREGISTER_PARAM_KEY_POSTER = "poster";
    public static final String TREGISTER_PARAM_KEY_NICKNAME = "nickname";
    public static final String TREGISTER_PARAM_KEY_LOCATION = "location";


    public static final String TREGISTER_PARAM_KEY_NAME = "name";
    public static final String TREGISTER_PARAM_KEY_SCREENNAME = "screenName";
    public static final String TREGISTER_PARAM_KEY_PROFILE_IMG_URL = "profileImageUrl";
    public static final String TREGISTER_PARAM_KEY_PROVINCE = "province";
    public static final String TREGISTER_PARAM_KEY_CITY = "city";
    public static final String TREGISTER_PARAM_KEY_DESC = "description";
    public static final String TREGISTER_PARAM_KEY_AVATAR_LARGE
            = "avatarLarge";
    public static final String TREGISTER_PARAM_KEY_PROFILE_URL
            = "profileUrl";


    public static final String UID = "uid";

    public static final String REPORT_USER_ID = "rid";
    public static final String REPORT_USER_TYPE = "type";

    /**
     * Id that marks a signed-out user: clearCurUser writes it and isLogin checks against it.
     */
    public static final int DEFAULT_INVALID_UID = -1;

    public static final int MAX_NICKNAME = 20;
    public static final int MIN_NICKNAME = 3;
    public static final int MAX_SIGNATURE = 80;
    public static final int MIN_SIGNATURE = 0;

    /**
     * Restores the session from the first stored User row. The full object is parsed from the
     * row's json column rather than from its other columns, and the json string is set back on the
     * parsed object. With no rows, mCurUser stays null.
     */
    public UserManager() {

        List<User> list = DatabaseUtils.INSTANCE.queryAll(User.class);
        if (list != null && !list.isEmpty()) {
            User user = list.get(0);
            if (user != null) {
                mCurUser = JsonUtils.parseObject(user.getJson(), User.class);
                mCurUser.setJson(user.getJson());
            }
        }
    }

    /**
     * Device identifier computed once per instance from the application context and sent as "guid"
     * by login, phone-code login and both kinds of registration.
     */
    public final String GUID = HashUtils.getGuid(IchangApplication.getInstance().getApplicationContext());

    public static final int REQUEST_CODE_LOGIN = 0x111;


    public static final String ACCOUNT_TYPE_EMAIL = "email";

    public static final String ACCOUNT_TYPE_PHONE = "phone";


    /**
     * Creates the singleton lazily on the first call, which also runs the database read in the
     * constructor.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }


    /**
     * True only when a user object exists and its id is not -1; a user cleared by clearCurUser
     * keeps its object but fails this check.
     */
    public boolean isLogin() {
        return mCurUser != null && DEFAULT_INVALID_UID != mCurUser.getId();
    }

    /**
     * While logged in, returns one reused AccessUserInfo that is refilled from mCurUser on every
     * call, so it always reflects the latest cached user. When logged out, the cached instance is
     * dropped and null is returned.
     */
    public AccessUserInfo getIchangUserInfo() {
        if (isLogin()) {
            if (mIchangUserInfo == null) {
                mIchangUserInfo = new AccessUserInfo();
            }
            fillAiChangUserInfo();
        } else {
            mIchangUserInfo = null;
        }
        return mIchangUserInfo;
    }

    /**
     * Copies profile fields across. The uid goes in as a decimal string and the three counters are
     * turned into strings too, e.g. a fansNum of 12 becomes "12".
     */
    private void fillAiChangUserInfo() {
        mIchangUserInfo.setNickname(mCurUser.getNickname());
        mIchangUserInfo.setUcid(mCurUser.getUcid());
        mIchangUserInfo.setUserhashid(mCurUser.getUid() + "");
        mIchangUserInfo.setPhoneno(mCurUser.getPhone());
        mIchangUserInfo.setAppid("YOUR_APP_ID");
        mIchangUserInfo.setEmail(mCurUser.getEmail());
        mIchangUserInfo.setHeadIcon(mCurUser.getPoster());
        mIchangUserInfo.setGender(mCurUser.getGender());
        mIchangUserInfo.setBirthday(mCurUser.getBirthday());
        mIchangUserInfo.followusernum = String.valueOf(mCurUser.followNum);
        mIchangUserInfo.fansnum = String.valueOf(mCurUser.fansNum);
        mIchangUserInfo.covercount = String.valueOf(mCurUser.mvCount);
    }

    /**
     * Scans the bound-account sources for one fixed source string. Returns false when there is no
     * user, no list, or no match.
     */
    public boolean isBindTmall() {
        if (null != mCurUser && null != mCurUser.getBindAccounts()) {
            List<String> bindAccounts = mCurUser.getBindAccounts();
            if (null != bindAccounts) {
                for (String s : bindAccounts) {
                    if ("taobao".equals(s)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the login screen from whatever activity is on top of the stack; does nothing when the
     * stack is empty.
     */
    public void login() {
        Activity topActivity = ActivityStack.getInstance().peekTop();
        if (topActivity != null) {
            LoginActivity.start(topActivity);
        }
    }


    /**
     * Same as login(), but starts the screen for a result so the top activity receives requestCode
     * when the login screen closes.
     */
    public void login(int requestCode) {
        Activity topActivity = ActivityStack.getInstance().peekTop();
        if (topActivity != null) {
            LoginActivity.startForResult(topActivity, requestCode);
        }
    }


    public User getCurUser() {
        return mCurUser;
    }


    /**
     * While logged in, checks the saved token with the server and lets handleCLoginUIResult act on
     * the reply. Otherwise it finishes task 101 of the app-launch batch at once, as every branch
     * of the logged-in path also does once the reply arrives.
     */
    public void checkLoginStatus() {
        if (isLogin()) {
            this.checkLoginStatus(new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse httpResponse) {
                    handleCLoginUIResult(httpResponse);
                }
            });
        } else {
            AppTask appTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
            if (appTask != null) {
                appTask.finish();
            }
        }
    }

    /**
     * TODO 当前无判空, 请注意
     *
     * @param callback UiResultCallback
     */
    public void checkLoginStatus(UiResultCallback callback) {
        // Reads mCurUser directly, so callers must have confirmed isLogin first, as the
        // no-argument overload does.
        int uid = mCurUser.getId();
        String token = mCurUser.getToken();
        ApiRequest request = new ApiRequest(ApiUrls.checkLoginApi);
        request.putInt(CHECK_PARAM_KEY_UID, uid);
        request.putString(CHECK_PARAM_KEY_TOKEN, token);

        // TODO 经纬度是否组装..
        UserAddress addr = UserAddress.getMyAddress();
        // Coordinates are added only when a valid address is known; otherwise the server receives
        // just uid and token.
        if (addr != null && addr.addressIsValid()) {
            request.putDouble("lat", addr.latitude);
            request.putDouble("lng", addr.longitude);
        }

        // The url string becomes the tag, which result() matches against checkLoginApi to run
        // handleCLoginResult, separately from the caller's UI callback.
        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
                ApiUrls.checkLoginApi, getHttpAsyncThreadCallback(request), callback);
    }

    /**
     * Password login. The account type is derived from the username's format before sending, and a
     * status-200 reply is applied by handleLoginResult.
     */
    public void login(String username, String password, UiResultCallback callback) {
        String account = username;
        setAccountType(getSource(account));
        String guid = GUID;

        String apiUrl = ApiUrls.loginApi;
        ApiRequest request = new ApiRequest(apiUrl);
        request.putString(LOGIN_PARAM_KEY_USERNAME, account);
        request.putString(LOGIN_PARAM_KEY_PWD, password);
        request.putString(LOGIN_PARAM_KEY_GUID, guid);
        request.putString("os", LOGIN_PARAM_VALUE_OS);

        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
                apiUrl, getHttpAsyncThreadCallback(request), callback);
    }

    /**
     * Maps the platform to its source string first. A platform without a mapping sends a null
     * source and stores a null account type.
     */
    public void tlogin(String openId, SHARE_MEDIA platform, UiResultCallback callback) {
        tlogin(openId, getSource(platform), callback);
    }


    public void tlogin(String openId, String source, UiResultCallback callback) {
        String account = openId;
        // The third-party source doubles as the account type stamped on the user built from the
        // reply.
        setAccountType(source);
        String guid = GUID;

        String apiUrl = ApiUrls.tLoginApi;
        ApiRequest request = new ApiRequest(apiUrl);
        request.putString(TLOGIN_PARAM_KEY_OPENID, account);
        request.putString(TLOGIN_PARAM_KEY_GUID, guid);
        request.putString(TLOGIN_PARAM_KEY_SOURCE, source);
        request.putString("os", LOGIN_PARAM_VALUE_OS);

        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
                apiUrl, getHttpAsyncThreadCallback(request), callback);
    }

    // qlogin
    public void qlogin(Context context, String phone, String code, UiResultCallback callback) {
        setAccountType(getSource(phone));

        String apiUrl = ApiUrls.qLoginApi;
        ApiRequest request = new ApiRequest(apiUrl);
        request.putString("phone", phone);
        request.putString("code", code);
        request.putString(LOGIN_PARAM_KEY_GUID, GUID);
        request.putString("os", LOGIN_PARAM_VALUE_OS);
        request.putInt("serviceType", 104);

        // Sent with the caller's context rather than the application context.
        HttpRequestManager.sendRequestFull(context, request,
                apiUrl, getHttpAsyncThreadCallback(request), callback);
    }

    /**
     * Sent only while logged in. The local session is cleared in handleLogoutResult after a 200,
     * so a failed request leaves the user signed in locally.
     */
    public void logout(UiResultCallback callback) {
        if (isLogin()) {
            int uid = mCurUser.getId();
            // The literal "logout" is both the endpoint and the tag that result() compares
            // against.
            String apiUrl = "logout";
            ApiRequest request = new ApiRequest(apiUrl);
            request.putInt(LOGOUT_PARAM_KEY_UID, uid);

            HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
                    apiUrl, getHttpAsyncThreadCallback(request), callback);
        }
    }

    /**
     * Whatever the detected account type, the username goes out under the "phone" key. The code is
     * included only when it is non-empty, and miguParam must be non-null because it is converted
     * with toString.
     */
    public void register(String username, String password, String checkCode,
                         MiguParam miguParam, UiResultCallback callback) {

        String account = username;
        setAccountType(getSource(account));
        String guid = GUID;

        String apiUrl = ApiUrls.userRegisterServiceApi;
        ApiRequest request = new ApiRequest(apiUrl);
        request.putString(REGISTER_PARAM_KEY_PHONE, account);
        request.putString(REGISTER_PARAM_KEY_PWD, password);
        if (StringUtils.isNotEmpty(checkCode))
            request.putString("code", checkCode);
        request.putString(LOGIN_PARAM_KEY_GUID, guid);
        request.putString("os", LOGIN_PARAM_VALUE_OS);
        request.putString("miguParam", miguParam.toString());
        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
                apiUrl, getHttpAsyncThreadCallback(request), callback);
    }

    /**
     * Converts the platform to a source string and continues in the String overload.
     */
    public void tregister(SHARE_MEDIA platform, String poster, String gender,
                          String nickname, ShareContent account, UiResultCallback callback) {

        tregister(getSource(platform), poster, gender, nickname, account, callback);

    }

    public void tregister(String source, String poster, String gender, String nickname,
                          ShareContent account, UiResultCallback callback) {

        setAccountType(source);
        // The third-party open id comes from the ShareContent's content field and the location
        // from its location field.
        String openId = account.content;
        String location = account.location;

        String guid = GUID;

        String apiUrl = ApiUrls.tUserRegisterServiceApi;
        ApiRequest request = new ApiRequest(apiUrl);
        request.putString(TREGISTER_PARAM_KEY_OPENID, openId);
        request.putString(TREGISTER_PARAM_KEY_SOUCE, source);
        request.putString(TREGISTER_PARAM_KEY_NICKNAME, nickname);
        request.putString(TREGISTER_PARAM_KEY_GENDER, gender);
        request.putString(TREGISTER_PARAM_KEY_POSTER, poster);
        request.putString(TREGISTER_PARAM_KEY_LOCATION, location);
        request.putString(LOGIN_PARAM_KEY_GUID, guid);
        request.putString("os", LOGIN_PARAM_VALUE_OS);

        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
                apiUrl, getHttpAsyncThreadCallback(request), callback);
    }


    /**
     * Leaves birthday, city and signature empty and age at 0, so the full overload fills them from
     * the current user and address.
     */
    public void editUser(String nickname, String poster, String gender, UiResultCallback callback) {
        editUser(nickname, poster, gender, null, 0, null, null, callback);
    }

    /**
     * 修改用户信息接口
     *
     * @param nickname  昵称
     * @param poster    头像(图片地址)
     * @param gender    性别
     * @param birthday  生日
     * @param age       年龄
     * @param city      城市
     * @param signature 签名
     */
    public void editUser(String nickname, String poster, String gender, String birthday, int age,
                         String city, String signature, UiResultCallback callback) {

        // Does nothing when logged out, so the callback is never invoked in that case.
        if (isLogin()) {
            User me = UserManager.getInstance().getCurUser();
            UserAddress addr = UserAddress.getMyAddress();
            // Empty arguments are replaced by the current values, so the request always carries a
            // full profile. An empty birthday also brings back the saved age, so the caller's age
            // is used only together with a birthday.
            if (StringUtils.isEmpty(nickname)) nickname = me.getNickname();
            if (StringUtils.isEmpty(poster)) poster = me.getPoster();
            if (StringUtils.isEmpty(gender)) gender = me.getGender();
            if (StringUtils.isEmpty(birthday)) {
                birthday = me.getBirthday();
                age = me.getAge();
            }
            // City falls back to the cached address's city, not to the user's stored city.
            if (StringUtils.isEmpty(city)) city = addr.city;
            if (StringUtils.isEmpty(signature)) signature = me.getSignature();

            /*
             * TODO 万一说不支持编辑没有传的信息? so 填充上原有数据
             */

            Bundle bundle = new Bundle();
            bundle.putString("requestCode", ApiUrls.editUserApi);
            bundle.putString("nickname", nickname);
            bundle.putString("poster", poster);
            bundle.putString("gender", gender);
            bundle.putString("birthday", birthday);
            bundle.putInt("age", age);
            bundle.putString("city", city);
            bundle.putString("signature", signature);

            // Raw address and coordinates always come from UserAddress.getMyAddress(), whatever
            // the arguments.
            int uid = me.getId();
            String rawAddr = addr.address;
            double lng = addr.longitude;
            double lat = addr.latitude;
            ApiRequest request = new ApiRequest(ApiUrls.editUserApi);
            request.putInt("uid", uid);
            request.putString("nickname", nickname);
            request.putString("gender", gender);
            request.putString("birthday", birthday);
            request.putString("address", rawAddr);
            request.putInt("age", age);
            request.putString("signature", signature);
            request.putDouble("lng", lng);
            request.putDouble("lat", lat);
            request.putString("poster", poster);
            request.putString("city", city);

            HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(),
                    request, bundle, getHttpAsyncThreadCallback(request), callback);
        }

    }

    /**
     * 绑定第三方账号(新浪微博/腾讯微博/微信)
     *
     * @param uid     当前账户的用户id		Long    ( 是 )
     * @param name    新浪微博/腾讯微博/微信昵称		String
     * @param nick    新浪微博/腾讯微博/微信昵称		String
     * @param avatar  第三方用户的头像		String
     * @param source  第三方来源(新浪微博/腾讯微博/微信：sina/tencent/weixin)	String    ( 是 )
     * @param idStr   第三方用户id(绑定取发起绑定用户id，解绑取合作方发过来的绑定id)	String    ( 是 )
     * @param callback UiResultCallback
     */
    public void bindThirdPartyAccount(Context context, String uid, String name, String nick, String avatar,
                                      String source, String idStr, UiResultCallback callback) {
        // uid, source and idStr are required. An empty one throws IllegalArgumentException before
        // anything is sent; name, nick and avatar are optional.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(source) || StringUtils.isEmpty(idStr)) {
            throw new IllegalArgumentException("parameter uid, source and idStr is required!");
        }

        ApiRequest request = new ApiRequest(ApiUrls.userBindApi);
        if (StringUtils.isNotEmpty(name)) {
            request.putString("name", name);
        }
        if (StringUtils.isNotEmpty(nick)) {
            request.putString("screenName", nick);
        }
        if (StringUtils.isNotEmpty(avatar)) {
            request.putString("avatar", avatar);
        }
        request.putString("uid", uid);
        request.putString("source", source);

        // The id is prefixed with its source, e.g. source "s" and id "123" become "s_123".
        idStr = String.format("%s_%s", source, idStr);
        request.putString("idStr", idStr);

        // The source travels in the tag so that handleBindTAccountResult knows which entry to add.
        Bundle bundle = new Bundle();
        bundle.putString("requestCode", ApiUrls.userBindApi);
        bundle.putString("source", source);

        HttpRequestManager.sendRequestFull(context, request,
                bundle, getHttpAsyncThreadCallback(request), callback);
    }

    /**
     * 解绑第三方账号接口
     *
     * @param uid     当前登录用户id
     * @param source 第三方来源
     * @param callback UiResultCallback
     */
    public void unBindThirdPartyAccount(Context context, String uid, String source, UiResultCallback callback) {
        // Both uid and source are required; an empty one throws before sending.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(source)) {
            throw new IllegalArgumentException("parameter source and idStr is required!");
        }

        ApiRequest request = new ApiRequest(ApiUrls.unBindApi);
        request.putString("uid", uid);
        request.putString("source", source);

        // The tag carries the source for handleUnBindAccountResult to remove.
        Bundle bundle = new Bundle();
        bundle.putString("requestCode", ApiUrls.unBindApi);
        bundle.putString("source", source);

        HttpRequestManager.sendRequestFull(context, request,
                bundle, getHttpAsyncThreadCallback(request), callback);
    }

    /**
     * 上传个人头像
     *
     * @param filePath 文件路径
     * @param listener UploadListener
     */
    public void uploadAvatar(String filePath, UploadListener listener) {
        // The upload runs through AvatarUploadTask rather than getHttpAsyncThreadCallback, so no
        // handler is registered here and only the listener learns the outcome.
        ApiRequest request = new ApiRequest("uploadUserHeader");
        AvatarUploadTask task = new AvatarUploadTask(filePath, ApiUrls.getFileApiUrl(), request, listener);
        task.execute();
    }

    /**
     * 账号升级（咪咕）
     *
     * @param context  Activity
     * @param phone    String
     * @param email    String
     * @param password String
     * @param listener UiResultCallback
     */
    public void upgradePassport(Context context, String phone, String email, String password, MiguParam miguParam, UiResultCallback listener) {
        // Phone, email and miguParam are each optional, while the password is always sent. On
        // success, handlePassportUpgradeResult copies phone, email and passID back onto the user.
        ApiRequest request = new ApiRequest(ApiUrls.servicePassportUpgradeApi);
        if (StringUtils.isNotEmpty(phone)) {
            request.putString("phone", phone);
        }
        if (StringUtils.isNotEmpty(email)) {
            request.putString("email", email);
        }
        if (miguParam != null) {
            request.putObject("miguParam", miguParam);
        }
        request.putString("password", password);
        HttpRequestManager.sendRequestFull(context, request, ApiUrls.servicePassportUpgradeApi, getHttpAsyncThreadCallback(request), listener);
    }

    /**
     * Sorts an account string into a kind: a phone format gives "phone", an email format gives
     * "email", and anything else is returned unchanged, e.g. "abc" stays "abc". Empty or null
     * input is returned as it came.
     */
    private String getSource(String account) {
        if (!StringUtils.isEmpty(account)) {
            if (StringUtils.isPhone(account)) {
                account = ACCOUNT_TYPE_PHONE;
            } else if (StringUtils.isEmail(account)) {
                account = ACCOUNT_TYPE_EMAIL;
            }
        }
        return account;
    }

    /**
     * 获取第三方登录来源
     *
     * @param platform :{@link com.umeng.socialize.bean.SHARE_MEDIA}
     * @return 第三方登录来源
     */
    private String getSource(SHARE_MEDIA platform) {
        String source = null;
        switch (platform) {
            case WEIXIN:
                source = TLOGIN_PARAM_VALUE_SRC_WEIXIN;
                break;
            case QQ:
                source = TLOGIN_PARAM_VALUE_SRC_QQ;
                break;
            case SINA:
                source = TLOGIN_PARAM_VALUE_SRC_SINA;
                break;
        }

        return source;
    }

    /**
     * Registers the singleton in HandlerRegistry under the request's query string and returns it
     * as the ResultListener, so background results reach result(). Each caller invokes it after
     * every put, so the key reflects the complete parameter set.
     */
    private ResultListener getHttpAsyncThreadCallback(ApiRequest request) {
        HandlerRegistry.getInstance().register(request.buildQueryString(),
                UserManager.getInstance());
        return UserManager.getInstance();
    }


    /**
     * Empty strings are stored as null.
     */
    private void setAccountType(String source) {
        source = StringUtils.isEmpty(source) ? null : source;
        mAccountType = source;
    }

    @Override
    public void result(com.iflytek.alex.http.volley.VolleyError err, ApiResponse response2) {
        String requestCode = null;
        if (response2.tag instanceof String) {
            requestCode = (String) response2.tag;
        } else if (response2.tag instanceof Bundle) {
            requestCode = ((Bundle) response2.tag).getString("requestCode");
        }

        // ichang  login
        if (ApiUrls.loginApi.equals(requestCode)) {
            handleLoginResult(response2);
        }
        // ichang tologin
        else if (ApiUrls.tLoginApi.equals(requestCode)) {
            handleTLoginResult(response2);
        }
        // ichang register
        else if (ApiUrls.userRegisterServiceApi.equals(requestCode)) {
            handleRegisterResult(response2);
        }
        // ichang third party register
        else if (ApiUrls.tUserRegisterServiceApi.equals(requestCode)) {
            handleTRegisterResult(response2);
        }
        // ichang user logout
        else if ("logout".equals(requestCode)) {
            handleLogoutResult(response2);
        }
        // check login..
        else if (ApiUrls.checkLoginApi.equals(requestCode)) {
            handleCLoginResult(response2);
        }
        // user bind third party account
        else if (ApiUrls.userBindApi.equals(requestCode)) {
            handleBindTAccountResult(response2);
        }
        // user unbind third party account
        else if (ApiUrls.unBindApi.equals(requestCode)) {
            handleUnBindAccountResult(response2);
        }

        else if (ApiUrls.qLoginApi.equals(requestCode)) {
            handleQLoginResult(response2);
        }
        // modify user info
        else if (ApiUrls.editUserApi.equals(requestCode)) {
            handleEditUserResult(response2);
        }
        // 账号升级
        else if (ApiUrls.servicePassportUpgradeApi.equals(requestCode)) {
            handlePassportUpgradeResult(response2);
        }
    }

    /**
     * On success, adds the bound source once, then re-serialises the user, notifies data listeners
     * and saves the row. A source that is already listed changes nothing.
     */
    private void handleBindTAccountResult(ApiResponse response) {
        if (response.body.isSuccess()) {
            String source = ((Bundle) response.tag).getString("source");
            List<String> bindAccounts = mCurUser.getBindAccounts();
            if (bindAccounts == null) {
                // A missing list is created here and attached to the user by setBindAccounts
                // below.
                bindAccounts = new ArrayList<String>();
            }
            if (!bindAccounts.contains(source)) {
                bindAccounts.add(source);
                mCurUser.setBindAccounts(bindAccounts);
                enCodeCurUserInfo();
                callOnUserDataChanged();
                DatabaseUtils.INSTANCE.saveOrUpdate(mCurUser);
            }
        }
    }

    /**
     * Removes the source only if it is listed; otherwise nothing is saved or notified.
     */
    private void handleUnBindAccountResult(ApiResponse response) {
        if (response.body.isSuccess()) {
            String source = ((Bundle) response.tag).getString("source");
            List<String> bindAccounts = mCurUser.getBindAccounts();
            if (bindAccounts != null && bindAccounts.contains(source)) {
                bindAccounts.remove(source);
                mCurUser.setBindAccounts(bindAccounts);
                enCodeCurUserInfo();
                callOnUserDataChanged();
                DatabaseUtils.INSTANCE.saveOrUpdate(mCurUser);
            }
        }
    }

    /**
     * Background half of the login check: on status 200 it updates the passport upgrade status
     * when the body provides one.
     */
    private void handleCLoginResult(ApiResponse response) {
        if (200 == response.body.status) {
            String status = response.body.getBodyValue("servicePassportUpgradeStatus");
            if (StringUtils.isNotEmpty(status)) {
                refreshUserServicePassportUpgradeStatus(status);
            }
        }
    }


    /**
     * UI half of the login check. A 200 starts IM and analytics through startTcpClient and
     * finishes launch task 101. Statuses 307 and -100 end the session, each with its own message
     * resource. Any other status only finishes the task, and since dealWithLoginOutofDate also
     * finishes it, every branch releases task 101.
     */
    final void handleCLoginUIResult(ApiResponse response) {
        switch (response.body.status) {
            case 200:
                startTcpClient();
                AppTask appTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
                if (appTask != null) {
                    appTask.finish();
                }
                break;
            case 307:
                dealWithLoginOutofDate(2131230929);
                break;
            case -100:
                dealWithLoginOutofDate(2131230928);
                break;
            default:
                appTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
                if (appTask != null) {
                    appTask.finish();
                }
        }
    }

    /**
     * Forced sign-out: clears local state, notifies logout listeners, shows the given string
     * resource as a toast, and finishes launch task 101.
     */
    public void dealWithLoginOutofDate(int logoutCauseResId) {
        clearCurUser();
        callOnUserStateLogout();

        ToastUtils.show(IchangApplication.getInstance(), logoutCauseResId, 1);
        AppTask appTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
        if (appTask != null) {
            appTask.finish();
        }
    }

    /**
     * Deletes the stored row and sets the in-memory user's id to -1 rather than nulling it, so
     * data listeners still receive an object. It then clears works status, finished uploads, photo
     * uploads, the dynamics and room-message preferences and the push-token entry, and disconnects
     * IM. Requires a non-null mCurUser.
     */
    public void clearCurUser() {
        DatabaseUtils.INSTANCE.delete(mCurUser);
        mCurUser.setId(-1);

        callOnUserDataChanged();
        WorksManager.getInstance().clearWorksStatus();
        UploadManager.getInstance().removeFinishedUploads();

        PhotoUploadManager.getInstance().clear();

        IchangApplication.getAppContext();
        PreferenceUtils.getInstance().remove("new_dynamics_count");
        IchangApplication.getAppContext();
        PreferenceUtils.getInstance().remove("last_dynamics_update_time");
        IchangApplication.getAppContext();
        PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", false);
        IchangApplication.getAppContext();
        PreferenceUtils.getInstance().putLong("last_update_kroom_new_message", 0L);
        PreferenceUtils.getDefault().remove("upload_push_token");
        ImManager.getInstance().disconnect();
    }

    /**
     * Only a 200 clears the session and notifies logout listeners.
     */
    private void handleLogoutResult(ApiResponse response) {
        if (200 == response.body.status) {
            clearCurUser();
            callOnUserStateLogout();
        }
    }

    /**
     * Replaces mCurUser with the reply body and stamps the pending account type. It then
     * serialises the user, notifies data and passport listeners (login listeners are not called),
     * inserts the row and starts IM.
     */
    private void handleTRegisterResult(ApiResponse response) {
        if (200 == response.body.status) {
            mCurUser = response.body.getBody(User.class);
            mCurUser.setAccountType(mAccountType);
            enCodeCurUserInfo();
            callOnUserDataChanged();
            callOnUserPassportStateChanged();
            DatabaseUtils.INSTANCE.insert((mCurUser));
            startTcpClient();
        }
    }

    // 账号注册
    private void handleRegisterResult(ApiResponse response) {
        // Same sequence as third-party registration, with an analytics event recorded first.
        if (200 == response.body.status) {
            Analytics.onEvent("QJTJ004");
            mCurUser = response.body.getBody(User.class);
            mCurUser.setAccountType(mAccountType);
            enCodeCurUserInfo();
            callOnUserDataChanged();
            callOnUserPassportStateChanged();
            DatabaseUtils.INSTANCE.insert((mCurUser));
            startTcpClient();
        }
    }

    /**
     * The only handler that notifies login listeners. An empty city is filled from the cached
     * address after the listeners run and before the row is inserted.
     */
    private void handleLoginResult(ApiResponse response) {
        if (200 == response.body.status) {
            mCurUser = response.body.getBody(User.class);
            mCurUser.setAccountType(mAccountType);
            enCodeCurUserInfo();
            callOnUserStateLogin();
            callOnUserDataChanged();
            callOnUserPassportStateChanged();
            if(TextUtils.isEmpty(mCurUser.getCity())){
                mCurUser.setCity(UserAddress.getMyAddress().city);
            }
            DatabaseUtils.INSTANCE.insert((mCurUser));
            startTcpClient();
        }
    }

    /**
     * Accepts any reply where body.isSuccess() holds. Otherwise it follows handleLoginResult, but
     * without calling login listeners.
     */
    private void handleQLoginResult(ApiResponse response) {
        if (response.body.isSuccess()) {
            mCurUser = response.body.getBody(User.class);
            mCurUser.setAccountType(mAccountType);
            enCodeCurUserInfo();
            callOnUserDataChanged();
            callOnUserPassportStateChanged();
            if(TextUtils.isEmpty(mCurUser.getCity())){
                mCurUser.setCity(UserAddress.getMyAddress().city);
            }
            DatabaseUtils.INSTANCE.insert((mCurUser));
            startTcpClient();
        }
    }

    /**
     * 编辑用户信息
     *
     * @param response 返回的数据
     */
    public void handleEditUserResult(ApiResponse response) {
        if (response.body.isSuccess()) {
            Bundle b = (Bundle) response.tag;
            String nickname = b.getString("nickname");
            String poster = b.getString("poster");
            String gender = b.getString("gender");
            String birthday = b.getString("birthday");
            int age = b.getInt("age");
            String city = b.getString("city");
            String signature = b.getString("signature");
            refreshMyInfos(nickname, poster, gender, birthday, age, city, signature);
        }
    }


    /**
     * Takes phone, email and passID from the reply body and hands them to refreshPassport, which
     * notifies passport listeners.
     */
    private void handlePassportUpgradeResult(ApiResponse response) {
        if (response.body.isSuccess()) {
            String phone = response.body.getBodyValue("phone");
            String email = response.body.getBodyValue("email");
            String passId = response.body.getBodyValue("passID");
            refreshPassport(phone, email, passId);
        }
    }

    /**
     * Merges a freshly fetched user. First it copies newUser's fields over mCurUser, then it
     * restores the saved id, token, phone, email, ucid, account type, bindings, task counts,
     * passID and upgrade status. A null on either side makes it a no-op, and the row is updated,
     * never inserted.
     */
    public synchronized void refreshMyInfo(User newUser) {
        if (mCurUser == null || newUser == null) return;
        int uid = mCurUser.getId();
        String token = mCurUser.getToken();
        String phone = mCurUser.getPhone();
        String email = mCurUser.getEmail();
        String accountType = mCurUser.getAccountType();
        List<String> bindAccounts = mCurUser.getBindAccounts();

        String ucid = mCurUser.getUcid();
        int posCount = mCurUser.getTaskCount();
        int doneCount = mCurUser.getTaskDoneCount();
        int availCount = mCurUser.getTaskAwardAvailableCount();
        String passId = mCurUser.getPassID();

        String status = mCurUser.getServicePassportUpgradeStatus();


        FileUtils2.copyFields(newUser, mCurUser);

        mCurUser.setId(uid);
        // Both the id and the public uid field are set to the saved id.
        mCurUser.uid = uid;
        mCurUser.setToken(token);
        mCurUser.setPhone(phone);
        mCurUser.setUcid(ucid);
        mCurUser.setAccountType(accountType);
        mCurUser.setBindAccounts(bindAccounts);
        mCurUser.setEmail(email);
        mCurUser.setTaskDoneCount(doneCount);
        mCurUser.setTaskAwardAvailableCount(availCount);
        mCurUser.setTaskCount(posCount);
        mCurUser.setPassID(passId);
        mCurUser.setServicePassportUpgradeStatus(status);
        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    /**
     * Only non-empty values overwrite. A new poster is copied into all four poster sizes, and age
     * changes only together with a birthday, e.g. age 30 with an empty birthday is ignored.
     */
    public synchronized void refreshMyInfos(String nickname, String poster, String gender, String birthday,
                                            int age, String city, String signature) {
        if (mCurUser == null) return;

        if (StringUtils.isNotEmpty(poster)) {
            mCurUser.setPoster(poster);
            mCurUser.setPosterBig(poster);
            mCurUser.setPosterMiddle(poster);
            mCurUser.setPosterSmall(poster);
        }
        if (StringUtils.isNotEmpty(gender)) mCurUser.setGender(gender);
        if (StringUtils.isNotEmpty(birthday)) {
            mCurUser.setBirthday(birthday);
            mCurUser.setAge(age);
        }
        if (StringUtils.isNotEmpty(city)) mCurUser.setCity(city);
        if (StringUtils.isNotEmpty(nickname)) mCurUser.setNickname(nickname);
        if (StringUtils.isNotEmpty(signature)) mCurUser.setSignature(signature);

        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    /**
     * Poster and big poster take the url. The middle and small sizes get 320 and 160 pixel query
     * suffixes only when the url has no query yet, e.g. "/a.jpg" gives "/a.jpg?w=160&h=160". A url
     * that already contains "?", or a null url, leaves the previous sized posters in place.
     */
    public synchronized void refreshMyAvatar(String url) {
        if (mCurUser == null) return;
        mCurUser.setPoster(url);
        mCurUser.setPosterBig(url);

        if (url != null && url.indexOf("?") < 0) {
            mCurUser.setPosterMiddle(url + "?w=320&h=320");
            mCurUser.setPosterSmall(url + "?w=160&h=160");
        }

        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    /**
     * Notifies passport listeners, not data listeners.
     */
    public synchronized void refreshUserServicePassportUpgradeStatus(String status) {
        if (mCurUser == null) return;
        mCurUser.setServicePassportUpgradeStatus(status);
        enCodeCurUserInfo();
        callOnUserPassportStateChanged();
    }

    /**
     * Sets phone, email and passID exactly as given, nulls included. A non-empty passID also marks
     * the status "upgraded", while an empty one keeps the previous status.
     */
    public synchronized void refreshPassport(String phone, String email, String passId) {
        if (mCurUser == null) return;
        mCurUser.setPhone(phone);
        mCurUser.setEmail(email);
        mCurUser.setPassID(passId);
        if (StringUtils.isNotEmpty(passId)) {
            mCurUser.setServicePassportUpgradeStatus("upgraded");
        }
        enCodeCurUserInfo();
        callOnUserPassportStateChanged();
    }

    /**
     * Each single-field refresh from here down to refreshMySignature writes one field, persists
     * the user and notifies data listeners; a null user is ignored.
     */
    public synchronized void refreshPhone(String phone) {
        if (mCurUser == null) return;
        mCurUser.setPhone(phone);
        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    public synchronized void refreshEmail(String email) {
        if (mCurUser == null) return;
        mCurUser.setEmail(email);
        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    public synchronized void refreshMyNickname(String nickname) {
        if (mCurUser == null) return;
        mCurUser.setNickname(nickname);
        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    public synchronized void refreshMySignature(String signature) {
        if (mCurUser == null) return;
        mCurUser.setSignature(signature);
        enCodeCurUserInfo();
        callOnUserDataChanged();
    }

    /**
     * Same sequence as third-party registration: no login-listener call and no city fallback.
     */
    private void handleTLoginResult(ApiResponse response) {
        if (200 == response.body.status) {
            mCurUser = response.body.getBody(User.class);
            mCurUser.setAccountType(mAccountType);
            enCodeCurUserInfo();
            callOnUserDataChanged();
            callOnUserPassportStateChanged();
            DatabaseUtils.INSTANCE.insert((mCurUser));
            startTcpClient();
        }
    }

    /**
     * Starts the IM connection. Then, for a non-null user, it records an analytics event and
     * passes the id as a string, together with a map of nickname, poster, gender, channel and
     * phone, to Track.a before flushing analytics.
     */
    private void startTcpClient() {
        ImManager.getInstance().start();
        User user = getMyUserInfo();
        if (user != null) {
            Analytics.onEvent("QJTJ005");
            String id = user.getId() + "";
            Map<String, String> map = new HashMap<String, String>();
            map.put("nickname", user.getNickname());
            map.put("poster", user.getPoster());
            map.put("gender", user.getGender());
            map.put("channel", ViewUtils.getChannel());
            map.put("phone", user.getPhone());
            Track.a(id, map);
            Analytics.flush();
        }
    }


    /**
     * Reuses the current dialog only while it is showing; otherwise it builds a new one through
     * DialogUtils and keeps it for dismissDialog.
     */
    public Dialog showWiatDialog() {
        if (mWaitingDialog == null || !mWaitingDialog.isShowing()) {
            mWaitingDialog = DialogUtils.createWaitingDialog(null, null, false, null);
        }
        return mWaitingDialog;
    }

    /**
     * Exceptions thrown by dismiss are caught and dropped, so a failed dismissal does not reach
     * the caller.
     */
    public void dismissDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public static User getMyUserInfo() {
        return UserManager.getInstance().getCurUser();
    }

    /**
     * Builds the IM identity from id, small poster and nickname. Returns null only when no user
     * object exists; a signed-out user with id -1 still produces one.
     */
    public static ImUserInfo getImUserInfo() {
        User user = getMyUserInfo();
        if (user == null) {
            return null;
        }
        return new ImUserInfo(user.getId(), user.getPosterSmall(), user.getNickname());
    }

    /**
     * Clears json before serialising so the stored json does not embed the previous json string,
     * then updates the row matched by id. It only updates, so the row must already exist or be
     * inserted afterwards, as the login handlers do. Requires a non-null mCurUser.
     */
    public synchronized void enCodeCurUserInfo() {
        mCurUser.setJson("");
        String szJson = com.alibaba.fastjson.JSON.toJSONString(mCurUser);
        mCurUser.setJson(szJson);
        DatabaseUtils.INSTANCE.update(mCurUser, " id=? ", new String[]{String.valueOf(mCurUser.getId())});
    }


    /**
     * Adds a listener once; one that is equal to an already registered listener is ignored.
     */
    public void registerUserState(OnUserState userState) {
        synchronized (this) {
            if (!userStates.contains(userState)) {
                userStates.add(userState);
            }
        }
    }

    /**
     * Null is ignored; removing an unregistered listener has no effect.
     */
    public void unRegisterUserState(OnUserState userState) {
        synchronized (this) {
            if (userState != null) {
                userStates.remove(userState);
            }
        }
    }

    // user state listeners protection

    /**
     * 当用户登录之后调用
     */
    public void callOnUserStateLogin() {
        // Calls only listeners that implement OnUserStateLogin. The manager's lock is held
        // throughout, and Java monitors are reentrant, so a listener that calls synchronized
        // methods here on the same thread does not block.
        synchronized (this) {
            if (userStates.size() == 0) return;

            for (OnUserState userState : userStates) {
                if (userState instanceof OnUserStateLogin) {
                    ((OnUserStateLogin) userState).login();
                }
            }
        }
    }

    /**
     * 当用户登出之后调用
     */
    public void callOnUserStateLogout() {
        synchronized (this) {
            if (userStates.size() == 0) return;

            for (OnUserState userState : userStates) {
                if (userState instanceof OnUserStateLogout) {
                    ((OnUserStateLogout) userState).logout();
                }
            }
        }
    }

    /**
     * 用户发布了一首任务作品
     */
    public void callOnUserStatePublishWorks(final String kind) {
        synchronized (this) {
            if (userStates.size() == 0) return;

            if (StringUtils.isNotEmpty(kind)) {
                // 更改数值
                if ("chorus_song".equals(kind)) {
                    getMyUserInfo().chorusSongCount++;
                } else {
                    getMyUserInfo().mvCount++;
                }

                // 保存
                enCodeCurUserInfo();
            }

            // 通知更详细的类型
            for (OnUserState userState : userStates) {
                if (userState instanceof OnUserStatePublishWorks) {
                    ((OnUserStatePublishWorks) userState).publishedWorks();
                }
            }
        }
    }

    /**
     * Hands every OnUserDataChangedListener the current mCurUser object itself, which after
     * clearCurUser is the user with id -1.
     */
    public void callOnUserDataChanged() {
        synchronized (this) {
            if (userStates.size() == 0) return;

            for (OnUserState userState : userStates) {
                if (userState instanceof OnUserDataChangedListener) {
                    ((OnUserDataChangedListener) userState).onUserDataChanged(mCurUser);
                }
            }
        }
    }

    /**
     * Notifies only listeners that implement OnUserPassportStatusChanged; the callback carries no
     * arguments, so listeners read the state from getCurUser.
     */
    public void callOnUserPassportStateChanged() {
        synchronized (this) {
            if (userStates.size() == 0) return;
            for (OnUserState userState : userStates) {
                if (userState instanceof OnUserPassportStatusChanged) {
                    ((OnUserPassportStatusChanged) userState).onUserPassportStatusChanged();
                }
            }
        }
    }

    /**
     * Marker type. The call* methods pick listeners by which sub-interfaces they implement, so one
     * object can receive several kinds of notification.
     */
    public interface OnUserState {
    }

    public interface OnUserStateLogin extends OnUserState {
        void login();
    }

    public interface OnUserStateLogout extends OnUserState {
        void logout();
    }

    public interface OnUserDataChangedListener extends OnUserState {
        void onUserDataChanged(User user);
    }

    public interface OnUserPassportStatusChanged extends OnUserState {
        void onUserPassportStatusChanged();
    }

    public interface OnUserStatePublishWorks extends OnUserState {
        void publishedWorks();
    }

    /** Every change of the signed-in user: data, passport state, logout and published works. */
    public interface OnUserStateChanged extends OnUserDataChangedListener, OnUserPassportStatusChanged, OnUserStateLogout, OnUserStatePublishWorks {
    }

    /**
     * Sends no extra tag object.
     */
    public void getSignInfo(int uid, String token, UiResultCallback callback) {
        getSignInfo(uid, token, null, callback);
    }

    /**
     * Queries the sign-in state with encryption off, adding the callback's hashCode as
     * "callbackId" when a callback is given. The callback is wrapped in an anonymous callback of
     * the same kind, so the cache is updated before the caller is told. A null callback stays null
     * and the cache is not touched.
     */
    public void getSignInfo(final int uid, final String token, Object obj, final UiResultCallback callback) {
        ApiRequest request = new ApiRequest(ApiUrls.userSignInfoApi);
        request.putInt("uid", uid);
        request.putString("token", token);
        if (callback != null) {
            request.putInt("callbackId", callback.hashCode());
        }

        request.setEncrypted(false);
        UiResultCallback nextCallback = callback;
        // Immediate and Delayed callbacks are tested first. Both are subtypes of UiResultCallback,
        // since they are assigned to one, so the last test matches any non-null callback.
        if (callback instanceof ImmediateResultCallback) {
            nextCallback = new ImmediateResultCallback() {
                @Override
                public void resultUI(VolleyError err, ApiResponse response2) {
                    handleGetSignInfoResult(err, response2, callback, uid);
                }
            };
        } else if (callback instanceof DelayedResultCallback) {
            nextCallback = new DelayedResultCallback() {
                @Override
                public void resultUI(VolleyError err, ApiResponse response2) {
                    handleGetSignInfoResult(err, response2, callback, uid);
                }
            };
        } else if (callback instanceof UiResultCallback) {
            nextCallback = new UiResultCallback() {
                @Override
                public void resultUI(VolleyError err, ApiResponse response2) {
                    handleGetSignInfoResult(err, response2, callback, uid);
                }
            };
        }
        HttpRequestManager.sendRequestWithExtra(IchangApplication
                .getAppContext(), request, obj, nextCallback);
    }

    /**
     * When the reply succeeds and reports isSign true, caches gold, tomorrow's gold and total days
     * under today's date. An unsigned reply leaves the cache alone, and the callback always
     * receives the raw result.
     */
    final void handleGetSignInfoResult(VolleyError error, ApiResponse response, UiResultCallback callback, int uid) {
        if (response.body.isSuccess()) {
            boolean isSigned = response.body.getBodyBoolean("isSign", false);
            int gold = response.body.getBodyInt("gold", 0);
            int tomorrowGold = response.body.getBodyInt("tomorrowGold", 0);
            int totalDays = response.body.getBodyInt("day", 0); //累计签到天数
            if (isSigned) {
                doSignResult(uid, true, gold, tomorrowGold, totalDays);
            }
        }

        if (callback != null) callback.resultUI(error, response);
    }

    /**
     * True when the date stored for this uid equals today's formatted date, so the flag lapses at
     * local midnight. A uid that never signed has no matching date and yields false.
     */
    public boolean isSignedInCache(int uid) {
        IchangApplication.getAppContext();
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        String date = sdf.format(System.currentTimeMillis());
        String lastSignDate = prefs.getString("sign_last_date_" + uid);
        return date.equals(lastSignDate);
    }

    /**
     * Returns the value from the last cached sign-in, or 0 when absent; it is not checked against
     * today's date.
     */
    public int getSignedGoldInCache(int uid) {
        IchangApplication.getAppContext();
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        return prefs.getInt("sign_last_gold_" + uid, 0);
    }

    /**
     * Tomorrow's gold from the last cached sign-in, 0 when absent.
     */
    public int getSignedGoldTomorrowInCache(int uid) {
        IchangApplication.getAppContext();
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        return prefs.getInt("sign_last_gold_tomorrow_" + uid, 0);
    }

    /**
     * Total signed days from the last cached sign-in, 0 when absent.
     */
    public int getSingedDaysInCache(int uid) {
        IchangApplication.getAppContext();
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        return prefs.getInt("sign_last_days_" + uid, 0);
    }

    /**
     * 签到
     */
    public void doSign(final int uid, String token, final int gold, final int tomorrowGold, final int days, final UiResultCallback callback) {
        // The caller supplies gold, tomorrowGold and days; those figures are cached on success
        // rather than read from the reply. Callback wrapping follows getSignInfo, but the request
        // goes through sendRequest without an extra object.
        ApiRequest request = new ApiRequest(ApiUrls.userSignTableApi);
        request.putInt("uid", uid);
        request.putString("token", token);
        request.setEncrypted(false);
        UiResultCallback nextCallback = callback;
        if (callback instanceof ImmediateResultCallback) {
            nextCallback = new ImmediateResultCallback() {
                @Override
                public void resultUI(VolleyError err, ApiResponse response2) {
                    handleDoSignResult(err, response2, callback, uid, gold, tomorrowGold, days);
                }
            };
        } else if (callback instanceof DelayedResultCallback) {
            nextCallback = new DelayedResultCallback() {
                @Override
                public void resultUI(VolleyError err, ApiResponse response2) {
                    handleDoSignResult(err, response2, callback, uid, gold, tomorrowGold, days);
                }
            };
        } else if (callback instanceof UiResultCallback) {
            nextCallback = new UiResultCallback() {
                @Override
                public void resultUI(VolleyError err, ApiResponse response2) {
                    handleDoSignResult(err, response2, callback, uid, gold, tomorrowGold, days);
                }
            };
        }
        HttpRequestManager.sendRequest(IchangApplication.getAppContext(), request, nextCallback);
    }

    final void handleDoSignResult(VolleyError error, ApiResponse response, UiResultCallback callback,
                                  int uid, int gold, int tomorrowGold, int days) {
        // Status -512 also counts as signed, but only a success adds a day, e.g. days 4 caches 5
        // on success and stays 4 on -512.
        boolean isSigned = response.body.isSuccess() || response.body.status == -512;    // TODO 特殊返回 !!!
        if (isSigned) {
            int nextDays = response.body.isSuccess() ? days + 1 : days;
            doSignResult(uid, true, gold, tomorrowGold, nextDays);
        }

        if (callback != null) callback.resultUI(error, response);
    }

    /**
     * Keys carry the uid suffix so that each account on the device keeps its own record; nothing
     * is written unless signed is true.
     */
    private void doSignResult(int uid, boolean signed, int gold, int tomorrowGold, int days) {
        if (signed) {
            IchangApplication.getAppContext();
            PreferenceUtils prefs = PreferenceUtils.getInstance();
            String date = sdf.format(System.currentTimeMillis());

            prefs.putString("sign_last_date_" + uid, date);
            prefs.putInt("sign_last_gold_" + uid, gold);
            prefs.putInt("sign_last_gold_tomorrow_" + uid, tomorrowGold);
            prefs.putInt("sign_last_days_" + uid, days);
        }
    }

    /**
     * While logged in, appends uid and the URL-encoded token as query parameters, unless each is
     * already present, using "?" for the first parameter and "&" after it. E.g. "/p" with uid 7
     * becomes "/p?uid=7&uToken=…" and "/p?a=1" becomes "/p?a=1&uid=7&uToken=…". An empty url, or a
     * logged-out state, returns the url unchanged.
     */
    public String appendLinkWithUserInfo(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (isLogin()) {
            int uid = getCurUser().getId();
            String token = null;
            try {
                token = URLEncoder.encode(getCurUser().getToken(), "utf-8");
                StringBuilder builder = new StringBuilder(url);
                boolean hasParams = url.contains("?");
                //uid
                if (!url.contains("&uid=") && !url.contains("?uid=")) {
                    builder.append(hasParams ? "&uid=" + uid : "?uid=" + uid);
                }
                //token
                hasParams = builder.toString().contains("?");

                // Presence of uToken is checked against the original url, not against the builder.
                if (!url.contains("&uToken=") && !url.contains("?uToken=")) {
                    builder.append(hasParams ? "&uToken=" + token : "?uToken=" + token);
                }
                url = builder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Repeats the same steps with the token unencoded.
                token = getCurUser().getToken();
                StringBuilder builder = new StringBuilder(url);
                boolean hasParams = url.contains("?");
                //uid
                if (!url.contains("&uid=") && !url.contains("?uid=")) {
                    builder.append(hasParams ? "&uid=" + uid : "?uid=" + uid);
                }
                //token
                hasParams = builder.toString().contains("?");

                if (!url.contains("&uToken=") && !url.contains("?uToken=")) {
                    builder.append(hasParams ? "&uToken=" + token : "?uToken=" + token);
                }


                url = builder.toString();
            }
        }

        return url;
    }

    public static boolean isMiguUser(int uid) {
        // Compares against one hard-coded uid.
        return uid == 4322;
    }


    /**
     * Fetches the current user's own details by sending its id as both uid and oid, encrypted. The
     * result goes only to the callback, so mCurUser is not updated here.
     */
    public void requestMySelfDetails(Context context, UiResultCallback callback) {
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getCurUser();
            int uid = user.getId();
            ApiRequest request = new ApiRequest("showUserDetail", false);
            request.putInt("uid", uid);
            request.putInt("oid", uid);
            request.setEncrypted(true);
            HttpRequestManager.sendRequest(context, request, callback);
        }
    }

    /**
     * Sends the nearby-visibility flag as "gisInvisible" along with uid and token; does nothing
     * when logged out.
     */
    public void requestHideInNearby(boolean hideInNearby, UiResultCallback uiResultCallback) {
        if(isLogin()) {
            int uid = getCurUser().getId();
            String token = getCurUser().getToken();
            ApiRequest request = new ApiRequest(ApiUrls.opusInvisibleApi);
            request.putString("token", token);
            request.putInt("uid", uid);
            request.putBoolean("gisInvisible", hideInNearby);
            HttpRequestManager.sendRequest(IchangApplication.getAppContext(), request, uiResultCallback);
        }
    }

    /**
     * 账户是否已经绑定了手机号码
     *
     * @return true表明已绑定， 否则未绑定
     */
    public boolean isAccountPhoneBound() {
        // False when logged out or when the stored phone is empty.
        return isLogin() ? StringUtils.isNotEmpty(getCurUser().getPhone()) : false;
    }

    /**
     * 帐户是否已经绑定邮箱
     *
     * @return true表面已绑定，否则未绑定
     */
    public boolean isAccountEmailBound() {
        // False when logged out or when the stored email is empty.
        return isLogin() ? StringUtils.isNotEmpty(getCurUser().getEmail()) : false;
    }

}
