/*
 * Builds the "find" tab: a set of entry tiles that each open another screen, plus badges and tips
 * refreshed on every resume. onResume reads remote config to decide whether to show the
 * recommended-app tile. For a logged-in user it shows the KTV-room new-message dot from a stored
 * flag and polls a message-count API at most once every 60 seconds. It also loads the last nearby
 * user's avatar. onClick sends each tile to its screen, putting a login step first where the
 * feature needs an account. The first-visit marker on the KTV live tile is stored in preferences,
 * set in initData and cleared on the first click.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.CodeScanActivity;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.activity.LSKTVActivity;
import com.iflytek.ichang.activity.NearbyFindActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.activity.studio.SingForGoldActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.AppConfig;

public class MainFindTabFragment extends BaseFragment implements View.OnClickListener {
    ImageView kroomDot;
    TextView nearbyText;
    TextView tipText;

    private View rootView;
    private View shareView;
    private View singForGoldView;
    private View ktvRoomView;
    private View lsktvView;
    private View nearbyView;
    private View recommendView;
    private View recommendContainer;

    private ImageView nearbyAvatar;

    private String familyKtvData;

    /**
     * Taken from AppConfig.projectConfig on each resume when that config exists; otherwise the
     * previous value stays.
     */
    private boolean recommendOpen = false;

    /**
     * 推荐APP状态
     */
    private int recommendStatus = 0;
    /**
     * Target of the recommend tile, parsed from the "recommendApp" config together with
     * recommendStatus.
     */
    private String recommendUrl;

    private View ktvHomeView;
    private TextView ktvText;
    /**
     * True until the user first opens KTV live; it controls the marker drawable on ktvText.
     */
    private boolean firstInKtv;

    /**
     * Plays the tip animation, then posts KtvLiveTipHideTask to run 3 seconds later on the tip
     * view.
     */
    void startTipAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getHostContext(), 2130968644);
        this.tipText.startAnimation(animation);
        this.tipText.postDelayed(new KtvLiveTipHideTask(this), 3000L);
    }

    @Override
    protected final int getLayoutId() {
        return 2130903072;
    }

    @Override
    protected final void initViews() {
        this.singForGoldView = (View) findView(R.id.sing_for_gold_layout);
        this.lsktvView = (View) findView(R.id.lsktv_layout);
        this.shareView = (View) findView(R.id.recommend_iv);
        this.nearbyText = (TextView) findView(R.id.nearby_txt);
        this.rootView = (View) findView(R.id.fragment_find_root);
        this.kroomDot = (ImageView) findView(R.id.find_ktvroom_iv_tips);
        this.ktvRoomView = (View) findView(R.id.ktv_living_room_layout);
        this.tipText = (TextView) findView(R.id.find_ktvlive_tips);
        this.recommendContainer = (View) findView(R.id.recommend_layout);
        this.recommendView = (View) findView(R.id.recommend_layout2);
        this.nearbyView = (View) findView(R.id.nearby_user_layout);
        this.ktvHomeView = (View) findView(R.id.ktv_live_layout);
        this.ktvText = (TextView) findView(R.id.ktv_live_info);
        this.nearbyAvatar = (ImageView) findView(R.id.nearby_avatar);
        BaseFragmentActivity.applyStatusBarPadding((View) findView(R.id.ll_main_find_root));
    }

    @Override
    protected final void initData() {
        getHostContext();
        // Defaults to true, so a fresh install shows the marker.
        firstInKtv = PreferenceUtils.getInstance().getBoolean("is_first_in_ktv", true);
        if (firstInKtv) {
            Drawable ktv = getResources().getDrawable(2130838910);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size before it is placed on the right of the text.
            ktv.setBounds(0, 0, ktv.getMinimumWidth(), ktv.getMinimumHeight());
            ktvText.setCompoundDrawables(null, null, ktv, null);
        }
    }

    @Override
    protected final void initListeners() {
        this.singForGoldView.setOnClickListener(this);
        this.lsktvView.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        ktvHomeView.setOnClickListener(this);
        this.ktvRoomView.setOnClickListener(this);
        this.nearbyView.setOnClickListener(this);
        // The nearby tip waits for layout so the text view has its size. The listener is
        // registered only while the common preference flag is still true.
        if (PreferenceUtils.getCommonInstance().getBoolean("find_nearby_tip_boolean", true)) {
            this.nearbyText.getViewTreeObserver().addOnGlobalLayoutListener(new NearbyTipLayoutListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null rootView means the views have not been set up, so the whole refresh is skipped.
        if (this.rootView != null) {
            this.familyKtvData = AppConfig.getValue("familyKTV");
            // The recommend config is parsed only while recommendStatus is 0. Once a non-zero
            // status is read, later resumes keep the cached status and URL.
            if (this.recommendStatus == 0) {
                String content = AppConfig.getValue("recommendApp");
                if (content != null) {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    if (jsonObject != null) {
                        if (jsonObject.containsKey("status")) {
                            this.recommendStatus = jsonObject.getIntValue("status");
                        }
                        if (jsonObject.containsKey("url")) {
                            this.recommendUrl = jsonObject.getString("url");
                        }
                    }
                }
            }
            if (AppConfig.projectConfig != null) {
                this.recommendOpen = AppConfig.projectConfig.isOpenRecommend;
            }
            // All three recommend views are shown only when the feature is switched on, the status
            // is non-zero and a URL exists. Any missing condition hides all three.
            if (this.recommendOpen && this.recommendStatus != 0 && !StringUtils.isEmpty(recommendUrl)) {
                this.shareView.setVisibility(0);
                this.recommendContainer.setVisibility(0);
                recommendView.setVisibility(View.VISIBLE);
            } else {
                this.shareView.setVisibility(View.GONE);
                this.recommendContainer.setVisibility(View.GONE);
                recommendView.setVisibility(View.GONE);
            }
            KRoomMessageCountCallback callback;
            long currentTime;
            long messageTime;
            long time;
            if (UserManager.getInstance().isLogin()) {
                getHostContext();
                if (PreferenceUtils.getInstance().getBoolean("has_kroom_new_message", false)) {
                    if (this.kroomDot.getVisibility() != View.VISIBLE) {
                        this.kroomDot.setVisibility(View.VISIBLE);
                    }
                } else if (4 != this.kroomDot.getVisibility()) {
                    this.kroomDot.setVisibility(View.INVISIBLE);
                }
                callback = new KRoomMessageCountCallback(this);
                // Timestamps are in seconds. Example: now 1000 and last update 970 gives 30 < 60,
                // so no request; at 1060 or later the message count is fetched.
                currentTime = ViewUtils.currentTimeSeconds();
                getHostContext();
                messageTime = PreferenceUtils.getInstance().getLong("last_update_kroom_new_message", 0L);
                time = currentTime - messageTime;
                // The login check repeats the outer one. A short interval only logs and skips the
                // request.
                if (!UserManager.getInstance().isLogin() || time < 60L) {
                    LogUtils.debug("kroomMessage", "no Login or duration =" + time);
                } else {
                    int uid = UserManager.getInstance().getCurUser().getId();
                    ApiRequest request = new ApiRequest(ApiUrls.kRoomMessagesApi);
                    request.putInt("uid", uid);
                    HttpRequestManager.sendRequest(getHostContext(), request, callback);
                }
            } else if (4 != this.kroomDot.getVisibility()) {
                this.kroomDot.setVisibility(View.INVISIBLE);
            }

            String lastHeader = PreferenceUtils.getCommonInstance().getString("last_nearby_user_header");
            // Only a stored http(s) URL is shown as the avatar; anything else hides the image
            // view.
            if (lastHeader != null && URLUtil.isNetworkUrl(lastHeader)) {
                this.nearbyAvatar.setVisibility(View.VISIBLE);
                // dropPicture is given 60 by 60 along with the stored URL to build the address
                // that is loaded.
                ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(lastHeader, 60, 60), this.nearbyAvatar);
            } else {
                this.nearbyAvatar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sing_for_gold_layout:
                Analytics.onEvent("JB001");
                SingForGoldActivity.start(getHostActivity());
                return;
            case R.id.lsktv_layout:
                // Requires login first. Once logged in, a missing codeResult sends the user to the
                // code scanner instead of straight to LSKTVActivity.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login();
                    return;
                }
                Analytics.onEvent("ENTER_LEISHI_COUNT");
                if (IchangApplication.getInstance().codeResult == null) {
                    CodeScanActivity.start(this.getHostActivity());
                    return;
                } else {
                    LSKTVActivity.start(this.getHostActivity());
                    return;
                }
            case R.id.recommend_iv:
                Analytics.onEvent("FXDJ_001");
                TitleWebActivity.launch(getHostContext(), this.recommendUrl, "大家都在玩");
                return;
            case R.id.ktv_living_room_layout:
                Analytics.onEvent("C008");
                KTVRoomMainActivity.start(getHostContext());
                return;
            case R.id.nearby_user_layout:
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login();
                    return;
                } else {
                    NearbyFindActivity.launch(this.getHostActivity());
                    return;
                }
            case R.id.ktv_live_layout:
                // The first click clears the stored first-visit flag and removes the marker
                // drawable. The in-memory firstInKtv stays true, so later clicks in this instance
                // repeat the same harmless clear.
                if (firstInKtv) {
                    getHostContext();
                    PreferenceUtils.getInstance().putBoolean("is_first_in_ktv", false);
                    ktvText.setCompoundDrawables(null, null, null, null);
                }
                Analytics.onEvent("C0011");
                ActivityStack.getInstance().startTopActivity(KtvHomeActivity.class);
                return;
            default:
                return;
        }
    }
}
