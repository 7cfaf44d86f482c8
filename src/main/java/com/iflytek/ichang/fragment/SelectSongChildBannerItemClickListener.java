/*
 * Sends a tap on a banner to the screen that its type names. The tapped index is wrapped onto the
 * fragment's banner list, and the click is reported with a one-based slot number and counted. The
 * banner's info JSON is then parsed into the object that the chosen screen needs. An empty banner
 * list does nothing at all. A type that no branch matches is only reported and counted.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.activity.ThemeSongSortedActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.migu.music.MusicEntryActivity;

import java.util.HashMap;

final class SelectSongChildBannerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SelectSongChildFragment fragment;

    SelectSongChildBannerItemClickListener(SelectSongChildFragment selectsongchildfragment) {

        fragment = selectsongchildfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // This check guards the modulo below, because with no banners the size would be zero and
        // the remainder would throw.
        if (!StringUtils.isEmpty(fragment.banners)) {
            // The banner list scrolls endlessly, so wrap the position
            BannerInfo bannerinfo = (BannerInfo) fragment.banners.get(i % fragment.banners.size());
            // Example: with 3 banners and i = 7, the banner at index 1 is used and slot 2 is
            // reported.
            ReportApi.reportBannerOrder(bannerinfo.uuid, bannerinfo.bannerType, 1 + i % fragment.banners.size());
            Analytics.onEvent("S007");
            if ("wap".equals(bannerinfo.bannerType)) {
                // For web banners, the info JSON supplies the page title from name and the address
                // to load from wapUrl.
                JSONObject jsonobject = JSONObject.parseObject(bannerinfo.info);
                String s = jsonobject.getString("name");
                String s2 = jsonobject.getString("wapUrl");
                TitleWebActivity.start(fragment.getHostContext(), s2, s);
            } else {
                // Each remaining type returns after it is handled, so at most one branch runs per
                // click.
                if ("kroom".equals(bannerinfo.bannerType)) {
                    KRoom kroom = (KRoom) JsonUtils.fromJson(bannerinfo.info, com.iflytek.ichang.domain.KRoom.class);
                    // A null parse result skips entering the room and shows nothing.
                    if (kroom != null) {
                        fragment.getAuthorityManager().enterRoom(kroom);
                    }
                    return;
                }
                if ("activity".equals(bannerinfo.bannerType)) {
                    ActivityInfo activityinfo = (ActivityInfo) JsonUtils.fromJson(bannerinfo.info, com.iflytek.ichang.domain.ActivityInfo.class);
                    if (activityinfo != null) {
                        ActDetailActivity.open(activityinfo);
                        // The click is reported with the source banner only after the detail page
                        // is opened.
                        ReportApi.reportActivityClick(activityinfo.uuid, activityinfo.name, "banner");
                    }
                    return;
                }
                if ("invite".equals(bannerinfo.bannerType)) {
                    ActivityInfo activityinfo1 = (ActivityInfo) JsonUtils.fromJson(bannerinfo.info, com.iflytek.ichang.domain.ActivityInfo.class);
                    // Logged-in users go straight to the detail page. Other users go through the
                    // host's banner handler with the flag set. Here the host activity must be a
                    // HomeActivity, or the cast throws.
                    if (UserManager.getInstance().isLogin()) {
                        if (activityinfo1 != null) {
                            ActDetailActivity.open(activityinfo1);
                            ReportApi.reportActivityClick(activityinfo1.uuid, activityinfo1.name, "banner");
                        }
                    } else {
                        ((HomeActivity) fragment.getHostActivity()).openActivityBanner(activityinfo1, true);
                    }
                    return;
                }
                if ("songList".equals(bannerinfo.bannerType)) {
                    ThemeInfo themeinfo = (ThemeInfo) JsonUtils.fromJson(bannerinfo.info, com.iflytek.ichang.domain.ThemeInfo.class);
                    if (themeinfo != null) {
                        // A category theme opens the sorted theme screen. Any other type is
                        // rewritten to normal and given the banner's poster before the theme list
                        // opens.
                        if ("category".equals(themeinfo.type)) {
                            ThemeSongSortedActivity.start((Context) fragment.getHostActivity());
                        } else {
                            themeinfo.type = "normal";
                            themeinfo.poster = bannerinfo.poster;
                            ThemeSongListActivity.start(fragment.getHostActivity(), 32768, themeinfo);
                        }
                    }
                    return;
                }
                if ("tag".equals(bannerinfo.bannerType)) {
                    JSONObject jsonobject1 = JSON.parseObject(bannerinfo.info);
                    String s3;
                    String s4;
                    String s5;
                    String s6;
                    String s7;
                    String s9;
                    RecommendTagContent recommendtagcontent;
                    HashMap hashmap;
                    // Each field missing from the info JSON stays null instead of failing, so the
                    // tag content can be built from partial data.
                    if (jsonobject1.containsKey("name")) {
                        s3 = jsonobject1.getString("name");
                    } else {
                        s3 = null;
                    }
                    if (jsonobject1.containsKey("poster")) {
                        s4 = jsonobject1.getString("poster");
                    } else {
                        s4 = null;
                    }
                    if (jsonobject1.containsKey("desc")) {
                        s5 = jsonobject1.getString("desc");
                    } else {
                        s5 = null;
                    }
                    if (jsonobject1.containsKey("isHot")) {
                        s6 = jsonobject1.getString("isHot");
                    } else {
                        s6 = null;
                    }
                    if (jsonobject1.containsKey("isHotOpus")) {
                        s7 = jsonobject1.getString("isHotOpus");
                    } else {
                        s7 = null;
                    }
                    if (jsonobject1.containsKey("isRecommend")) {
                        s9 = jsonobject1.getString("isRecommend");
                    } else {
                        s9 = null;
                    }
                    recommendtagcontent = new RecommendTagContent(s3, s4, s5, s6, s7, s9);
                    // The application-wide tag map keeps the first content seen for each name. A
                    // later banner with the same name does not replace it.
                    hashmap = IchangApplication.getInstance().recommendTags;
                    if (!hashmap.containsKey(recommendtagcontent.name))
                        hashmap.put(recommendtagcontent.name, recommendtagcontent);
                    // isHot is checked before isRecommend, and Y is matched ignoring case.
                    // Anything else, including null, opens the plain listMV list. Example: isHot N
                    // with isRecommend y picks listRecommendTagMV.
                    if ("Y".equalsIgnoreCase(s6))
                        HotTopicWorksActivity.startWithCountUrl(fragment.getHostContext(), recommendtagcontent.name, "listHotTagMV");
                    else
                    if ("Y".equalsIgnoreCase(s9))
                        HotTopicWorksActivity.startWithCountUrl(fragment.getHostContext(), recommendtagcontent.name, "listRecommendTagMV");
                    else
                        HotTopicWorksActivity.startWithCountUrl(fragment.getHostContext(), recommendtagcontent.name, "listMV");
                    return;
                }
                if ("sound_box".equals(bannerinfo.bannerType)) {
                    // With no current user, an empty phone string is passed instead of null.
                    User user = UserManager.getInstance().getCurUser();
                    String s1;
                    if (user != null) {
                        s1 = user.getPhone();
                    } else {
                        s1 = "";
                    }
                    MusicEntryActivity.launchWithCode(fragment.getHostContext(), s1);
                    return;
                }
                // Artist banners with empty info match no branch and do nothing.
                if ("artist".equals(bannerinfo.bannerType) && StringUtils.isNotEmpty(bannerinfo.info)) {
                    Singer singer = (Singer) JsonUtils.fromJson(bannerinfo.info, com.iflytek.ichang.domain.studio.Singer.class);
                    if (singer != null) {
                        // The singer name goes through both Song helpers. The singer list opens
                        // only if the result is non-empty.
                        String s8 = Song.formatArtisString(Song.getArtistString(singer.name));
                        if (!StringUtils.isEmpty(s8))
                            SingerSongListActivity.start(fragment.getHostContext(), 0, s8, singer.poster);
                    }
                    return;
                }
            }
        }
    }
}
