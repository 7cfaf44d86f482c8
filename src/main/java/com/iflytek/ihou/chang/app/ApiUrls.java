package com.iflytek.ihou.chang.app;

import com.iflytek.ichang.config.UrlConfig;
import com.iflytek.ichang.utils.StringUtils;

public final class ApiUrls {
    /**
     * Non-final and null until assigned elsewhere. getApiUrl, getFileApiUrl, getCopyrightPageUrl
     * and getShareUrl read it on every call, so reassigning it redirects all later addresses
     * without rebuilding anything.
     */
    public static String baseUrl = null;
    /**
     * Read only by getSecureApiUrl in this class; it is kept separate from baseUrl so secure calls
     * can go to a different host.
     */
    public static String secureBaseUrl = null;
    public static int retryCount = 0;
    public static String fallbackUrl = null;
    /**
     * Public and non-final, so other code may replace the 52222 default at runtime.
     */
    public static int socketPort = 52222;
    /**
     * Static fields initialize in declaration order at class load. Calling the static
     * buildVersionedApiName here is valid even though it is declared further down. For example,
     * ("login", "3.0") gives "login_v3.0".
     */
    public static final String loginApi = buildVersionedApiName("login", "3.0");
    public static final String tLoginApi = buildVersionedApiName("tLogin", "3.0");
    public static final String qLoginApi = buildVersionedApiName("qLogin", "3.0");
    public static final String veriCodeLocalUseApi = buildVersionedApiName("getVeriCodeLocalUse", "2.0");
    private static String mgacUrl = "http://portal.example/app/page.html";
    public static final String verificationCodeApi = buildVersionedApiName("getVerificationCode", "3.0");
    public static final String accountVerifyApi = buildVersionedApiName("accountVerify", "3.0");
    public static final String userRegisterServiceApi = buildVersionedApiName("userRegisterService", "3.0");
    public static final String tUserRegisterServiceApi = buildVersionedApiName("tUserRegisterService", "3.0");
    public static final String listRecommendUserApi = buildVersionedApiName("listRecommendUser", "3.0");
    public static final String resetPasswordApi = buildVersionedApiName("resetPassword", "3.0");
    public static final String editUserApi = buildVersionedApiName("editUser", "3.0");
    public static final String listFollowUserApi = buildVersionedApiName("listFollowUser", "3.0");
    public static final String checkLoginApi = buildVersionedApiName("checkLogin", "3.0");
    /**
     * The version is chosen per method, so this one gives "servicePassportUpgrade_v4.0" while most
     * account calls stay on "_v3.0". Changing a version string affects only that one constant.
     */
    public static final String servicePassportUpgradeApi = buildVersionedApiName("servicePassportUpgrade", "4.0");
    public static final String changeBindAccountApi = buildVersionedApiName("changeBindAccount", "3.0");
    public static final String kRoomMessagesApi = buildVersionedApiName("kRoomMessages", "3.0");
    public static final String listActivityApi = buildVersionedApiName("listActivity", "4.0");
    public static final String listBannerApi = buildVersionedApiName("listBanner", "3.0");
    public static final String goldUserRecommendApi = buildVersionedApiName("goldUserRecommend", "3.0");
    public static final String goldTipApi = buildVersionedApiName("goldTip", "3.0");
    public static final String listSongListApi = buildVersionedApiName("listSongList", "2.0");
    public static final String searchSongAllApi = buildVersionedApiName("searchSongAll", "2.0");
    public static final String modifyPasswordApi = buildVersionedApiName("modifyPassword", "3.0");
    public static final String bindPhoneApi = buildVersionedApiName("bindPhone", "3.0");
    public static final String bindEmailApi = buildVersionedApiName("bindEmail", "3.0");
    public static final String userBindApi = buildVersionedApiName("userBind", "3.0");
    public static final String unBindApi = buildVersionedApiName("unBind", "3.0");
    public static final String splashPicApi = buildVersionedApiName("splashPic", "2.0");
    public static final String goldDetailApi = buildVersionedApiName("goldDetail", "3.0");
    public static final String goldTrendApi = buildVersionedApiName("goldTrend", "3.0");
    public static final String goldSongListApi = buildVersionedApiName("goldSongList", "3.0");
    public static final String goldEndApi = buildVersionedApiName("goldEnd", "3.0");
    public static final String goldStartApi = buildVersionedApiName("goldStart", "3.0");
    public static final String guideTipApi = buildVersionedApiName("guideTip", "3.0");
    public static final String opusRankingListApi = buildVersionedApiName("opusRankingList", "3.0");
    public static final String delMVApi = buildVersionedApiName("delMV", "3.0");
    public static final String userSignInfoApi = buildVersionedApiName("userSignInfo", "3.0");
    public static final String userSignTableApi = buildVersionedApiName("userSignTable", "3.0");
    public static final String taskListApi = buildVersionedApiName("taskList", "4.0");
    public static final String taskCheckApi = buildVersionedApiName("taskCheck", "4.0");
    public static final String taskHandlerApi = buildVersionedApiName("taskHandler", "4.0");
    public static final String incInviteApi = buildVersionedApiName("incInvite", "3.0");
    public static final String goldFlowerApi = buildVersionedApiName("goldFlower", "3.0");
    public static final String shareOpusApi = buildVersionedApiName("shareOpus", "3.0");
    public static final String opusGisSearchApi = buildVersionedApiName("opusGisSearch", "3.0");
    public static final String userGisSearchApi = buildVersionedApiName("userGisSearch", "2.0");
    public static final String friendChorusListApi = buildVersionedApiName("friendChorusList", "4.0");
    public static final String hotChorusListApi = buildVersionedApiName("hotChorusList", "4.0");
    public static final String starSongListApi = buildVersionedApiName("starSongList", "4.0");
    public static final String opusListByCidApi = buildVersionedApiName("opusListByCid", "4.0");
    public static final String inviteChorusApi = buildVersionedApiName("inviteChorus", "4.0");
    public static final String listMVBySongApi = buildVersionedApiName("listMVBySong", "4.0");
    public static final String chorusListBySidApi = buildVersionedApiName("chorusListBySid", "4.0");
    public static final String dynamicPubApi = buildVersionedApiName("dynamicPub", "4.0");
    public static final String dynamicFlowerApi = buildVersionedApiName("dynamicFlower", "4.0");
    public static final String dynamicDetailApi = buildVersionedApiName("dynamicDetail", "4.0");
    public static final String dynamicCommentListApi = buildVersionedApiName("dynamicCommentList", "4.0");
    public static final String dynamicFlowerStatApi = buildVersionedApiName("dynamicFlowerStat", "4.0");
    public static final String dynamicCommentApi = buildVersionedApiName("dynamicComment", "4.0");
    public static final String dynamicCommentDelApi = buildVersionedApiName("dynamicCommentDel", "4.0");
    public static final String listFavoriteMVApi = buildVersionedApiName("listFavoriteMV", "4.0");
    public static final String messageNotifyListApi = buildVersionedApiName("messageNotifyList", "4.0");
    public static final String messageNotifyCountApi = buildVersionedApiName("messageNotifyCount", "4.0");
    public static final String getVersionableResourceApi = buildVersionedApiName("getVersionableResource", "4.0");
    public static final String searchUserApi = buildVersionedApiName("searchUser", "4.0");
    public static final String listCommentServiceApi = buildVersionedApiName("listCommentService", "3.0");
    public static final String flowerApi = buildVersionedApiName("flower", "3.0");
    public static final String listUserSongApi = buildVersionedApiName("listUserSong", "4.0");
    /**
     * Version strings are passed through as written: this gives "dynamicCount_v5.0".
     */
    public static final String dynamicCountApi = buildVersionedApiName("dynamicCount", "5.0");
    public static final String feedbackTypeListApi = buildVersionedApiName("feedbackTypeList", "4.0");
    public static final String opusInvisibleApi = buildVersionedApiName("opusInvisible", "3.0");
    public static final String listFriendsDynamicApi = buildVersionedApiName("listFriendsDynamic", "5.0");
    public static final String listUserDynamicApi = buildVersionedApiName("listUserDynamic", "5.0");
    public static final String dynamicUserAboutListApi = buildVersionedApiName("dynamicUserAboutList", "4.0");
    /**
     * Versions need not be whole numbers: this yields "pluginSearchSongAndArtist_v2.1".
     */
    public static final String pluginSearchSongAndArtistApi = buildVersionedApiName("pluginSearchSongAndArtist", "2.1");
    public static final String commentPraiseListApi = buildVersionedApiName("commentPraiseList", "3.0");
    public static final String commentPraiseApi = buildVersionedApiName("commentPraise", "3.0");
    public static final String latestSongListApi = buildVersionedApiName("latestSongList", "3.0");
    public static final String historyPushApi = buildVersionedApiName("historyPush", "3.0");
    public static final String addFavoriteMVApi = buildVersionedApiName("addFavoriteMV", "4.0");
    public static final String removeFavoriteMVApi = buildVersionedApiName("removeFavoriteMV", "4.0");
    public static final String favoredMVCheckApi = buildVersionedApiName("favoredMVCheck", "4.0");
    public static final String rankFlowerSentApi = buildVersionedApiName("rankFlowerSent", "2.0");
    public static final String rankChorusListApi = buildVersionedApiName("rankChorusList", "2.0");
    public static final String rankPlayCountApi = buildVersionedApiName("rankPlayCount", "2.0");
    public static final String autoCompleteApi = buildVersionedApiName("autoComplete", "3.0");
    public static final String homepageApi = buildVersionedApiName("homepage", "2.0");
    public static final String rankCityMVListApi = buildVersionedApiName("rankCityMVList", "2.0");
    public static final String searchSongApi = buildVersionedApiName("searchSong", "3.0");
    public static final String searchArtistApi = buildVersionedApiName("searchArtist", "3.0");
    public static final String reportBannerClickApi = buildVersionedApiName("reportBannerClick", "2.0");
    public static final String listFriendApi = buildVersionedApiName("listFriend", "2.0");
    public static final String rankCityChorusSongListApi = buildVersionedApiName("rankCityChorusSongList", "2.0");
    public static final String rankChorusSongListApi = buildVersionedApiName("rankChorusSongList", "2.0");
    public static final String reportSplashClickApi = buildVersionedApiName("reportSplashClick", "2.0");
    public static final String addBlacklistApi = buildVersionedApiName("addBlacklist", "2.0");
    public static final String delBlacklistApi = buildVersionedApiName("delBlacklist", "2.0");
    public static final String blacklistApi = buildVersionedApiName("blacklist", "2.0");
    public static final String specialFollowSwitchApi = buildVersionedApiName("specialFollowSwitch", "2.0");
    public static final String personalRecommendSongListApi = buildVersionedApiName("personalRecommendSongList", "2.0");
    public static final String addSingRecordApi = buildVersionedApiName("addSingRecord", "2.0");
    public static final String specialFollowUserListApi = buildVersionedApiName("specialFollowUserList", "2.0");
    public static final String specialFollowUserApi = buildVersionedApiName("specialFollowUser", "2.0");
    public static final String specialFollowUserRemoveApi = buildVersionedApiName("specialFollowUserRemove", "2.0");
    /**
     * Builds the same string as specialFollowSwitchApi, "specialFollowSwitch_v2.0", so both
     * constants name the same server method.
     */
    public static final String specialFollowSwitchV2Api = buildVersionedApiName("specialFollowSwitch", "2.0");
    public static final String recommendNotifyApi = buildVersionedApiName("recommendNotify", "3.0");
    public static final String listThemeApi = buildVersionedApiName("listTheme", "3.0");
    public static final String exchangeFlowerApi = buildVersionedApiName("exchangeFlower", "3.0");
    /**
     * The field name differs from the server method name. The value sent is "submitOpus_v3.0", so
     * search for that string when matching server logs.
     */
    public static final String worksSubmitApi = buildVersionedApiName("submitOpus", "3.0");

    /**
     * Rebuilt from the current baseUrl on each call. "/do" is appended as is, so baseUrl is
     * expected without a trailing slash; with one, the result would contain "//do".
     */
    public static final String getApiUrl() {
        return baseUrl + "/do";
    }

    /**
     * Same "/do" suffix as getApiUrl, but built on secureBaseUrl, which is assigned independently.
     */
    public static final String getSecureApiUrl() {
        return secureBaseUrl + "/do";
    }

    /**
     * File requests use baseUrl with "/do_file", not the secure base.
     */
    public static final String getFileApiUrl() {
        return baseUrl + "/do_file";
    }

    /**
     * Plain concatenation with no validation. For example, ("taskList", "4.0") gives
     * "taskList_v4.0".
     */
    private static String buildVersionedApiName(String apiName, String version) {
        return apiName + "_v" + version;
    }

    public static String getCopyrightUrl() {
        String configuredUrl = UrlConfig.getInstance(IchangApplication.getInstance()).getCopyrightUrl();
        return StringUtils.isEmpty(configuredUrl)
                ? "http://copyright.example/copyright/index.shtml"
                : configuredUrl;
    }

    /**
     * Unlike getCopyrightUrl, this ignores configuration and derives the page from the current
     * baseUrl.
     */
    public static final String getCopyrightPageUrl() {
        return baseUrl + "/copyright/index.shtml";
    }

    /**
     * recId is inserted without encoding. For example, recId "123" gives baseUrl +
     * "/share/123.shtml".
     */
    public static final String getShareUrl(String recId) {
        return baseUrl + "/share/" + recId + ".shtml";
    }
}
