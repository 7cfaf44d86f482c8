/*
 * Shows a user's profile page: a header view (PersonCenterTitle) above a pull-to-refresh list
 * whose adapter holds dynamics, works or songs depending on tabIndex (0, 1, 2). Each list has its
 * own page counter and busy flag, and it is loaded through HttpRequestManager with the refresh
 * flag as the request tag. The static helpers taking the activity let listener and callback
 * classes reset those flags, load data or change the header. Follow, unfollow and relation
 * requests are guarded by their own flags so a second tap sends nothing while one is pending.
 * onActivityResult updates the lists after detail screens return, and it chains photo pick, crop
 * and avatar upload.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.items.ChorusCardItem;
import com.iflytek.ichang.items.TextDynamicItem;
import com.iflytek.ichang.items.GoldBattleItem;
import com.iflytek.ichang.items.HintItem;
import com.iflytek.ichang.items.JoinActivityItem;
import com.iflytek.ichang.items.KRoomItem;
import com.iflytek.ichang.items.NoticeItem;
import com.iflytek.ichang.items.PhotoGridItem;
import com.iflytek.ichang.items.PhotoListItem;
import com.iflytek.ichang.items.SinglePhotoItem;
import com.iflytek.ichang.items.TipItem;
import com.iflytek.ichang.items.WorksItem;
import com.iflytek.ichang.items.MyWorksItem;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.UserIdUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.PersonCenterTitle;
import com.iflytek.ichang.views.ShowTipsView;
import com.iflytek.ichang.views.ActionCallback;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonCenterActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set when the own follows list is opened from openFollows; while it is true, each onResume
     * reloads the profile so changed follow counts show.
     */
    private boolean followsChanged = false;
    private ImageLoadingListener blurImageLoader;
    private View actionBar;
    private View bottomBar;
    /**
     * Created once on first use in initListeners and registered on the pull list.
     */
    private com.handmark.pulltorefresh.library.m<ListView> refreshListener;
    private com.handmark.pulltorefresh.library.h scrollListener;
    /**
     * Profile owner's id from the intent's "uid" extra (0 when absent); sent with every profile
     * and list request.
     */
    protected int userId;
    protected PersonCenterTitle titleView;
    User user;
    /**
     * Taken from the "resultFollow" extra that only startForResult sets; finish uses it to decide
     * whether to return the follow status.
     */
    private boolean returnFollowStatus = false;
    /**
     * In onClick, "right" or "none" starts a follow, any other non-null value asks to confirm an
     * unfollow, and null triggers a new relation query.
     */
    String followStatus;
    /**
     * True only while someone is logged in and their id equals userId; onResume recomputes it in
     * case the login changed while the page was hidden.
     */
    boolean isSelf = false;
    private String avatarPath;
    /**
     * Passed to every ApiRequest built here; it stays false unless a subclass changes it.
     */
    protected boolean cacheEnabled = false;
    ItemAdapter songAdapter;
    List<Object> songList;
    private View chatButton;
    private View followButton;
    TextView countText;
    private ImageView backButton;
    protected ItemAdapter dynamicAdapter;
    protected AbsDynamicController dynamicController = new PersonDynamicController(this);
    ImageView editButton;
    View emptyTipsView;
    View flowerView;
    int scrollPosition;
    private ImageView rightIcon;
    protected ItemAdapter worksAdapter;
    ListView listView;
    ViewGroup headerContainer;
    TextView nameText;
    private ImageView tintImage;
    TextView topLabel;
    PullToRefreshListView pullListView;
    ListController stateView;
    List<Object> worksList;
    List<Object> dynamicList;
    Handler handler;
    DisplayImageOptions displayOptions;
    String coverUrl;
    String poster;
    String largePoster;
    /**
     * Selects the loader in loadTabData and the list that onActivityResult edits: 0 dynamics, 1
     * works, 2 songs.
     */
    int tabIndex = 0;
    int worksPage = 1;
    int songsPage;
    /**
     * Shared by follow and unfollow, so only one of them can be in flight at a time.
     */
    boolean followRequesting = false;

    // Resizes the header once the title view has been laid out.
    static void observeTitleLayout(PersonCenterActivity activity) {
        // titleView is only assigned in initViews via initTitle, so a call before that registers
        // nothing.
        if (activity.titleView != null) {
            activity.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(activity));
        }
    }

    /**
     * Lets code that holds the activity reset the follow busy flag; it returns false, the value
     * just stored, as the similar helpers below do.
     */
    static boolean clearFollowRequesting(PersonCenterActivity activity) {
        activity.followRequesting = false;
        return false;
    }

    static boolean clearSongsLoading(PersonCenterActivity activity) {
        activity.songsLoading = false;
        return false;
    }

    static boolean clearWorksLoading(PersonCenterActivity activity) {
        activity.worksLoading = false;
        return false;
    }

    static boolean clearDynamicLoading(PersonCenterActivity activity) {
        activity.dynamicLoading = false;
        return false;
    }

    // Sends the user's profile with the new poster to the server.
    static void updatePoster(PersonCenterActivity activity) {
        // Nothing is sent until the profile is loaded, because nickname and gender are resent
        // unchanged next to the new poster.
        if (activity.user != null) {
            ApiRequest request = new ApiRequest(ApiUrls.editUserApi);
            request.putInt("uid", activity.userId);
            request.putString("nickname", activity.user.getNickname());
            request.putString("poster", activity.poster);
            request.putString("gender", activity.user.getGender());
            activity.showMessageDialog(null, true, null);
            HttpRequestManager.send(activity.context, request, new AvatarSaveCallback(activity));
        }
    }

    /**
     * The edit button is highlighted over a black mask. The icon is handed to the tips listener.
     */
    static void showEditTips(PersonCenterActivity activity, int iconResId, ActionCallback dismissCallback) {
        // Opaque black overlay; GuideTipsShower receives the icon id and is called back when the
        // tip lays out.
        new ShowTipsView(activity).setAnchorView(activity.editButton).setOverlayColor(Color.rgb(0, 0, 0)).dimBackground()
                .setLayoutCallback(new GuideTipsShower(activity, iconResId)).setDismissListener(dismissCallback).show(activity);
    }

    static void setHeaderHeight(PersonCenterActivity activity, int height) {
        // Non-positive heights are ignored, so a measurement of 0 taken before layout leaves the
        // header at its current size.
        if (height > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.headerContainer.getLayoutParams();
            layoutParams.height = height;
            activity.headerContainer.setLayoutParams(layoutParams);
        }
    }

    // Loads the list of the current tab: 0 dynamics, 1 works, 2 songs.
    static void loadTabData(PersonCenterActivity activity, boolean refresh) {
        switch (activity.tabIndex) {
            case 0:
                activity.loadDynamics(refresh);
                break;
            case 1:
                // The busy flag drops a request while another is in flight, so two quick pulls
                // send one request. A refresh resets the page to 1; a load-more sends the current
                // page, which is not advanced here.
                if (!activity.worksLoading) {
                    if (refresh) {
                        activity.worksPage = 1;
                    }
                    activity.worksLoading = true;
                    activity.stateView.setState(LoadState.load);
                    ApiRequest request = new ApiRequest(activity.getWorksListMethod(), activity.cacheEnabled);
                    request.putInt("uid", activity.userId);
                    request.putInt("page", activity.worksPage);
                    request.putStringArray("status", new String[]{"active"});
                    if (activity.isSelf) {
                        // Only the owner's own list is encrypted, and only on refresh; later pages
                        // go out unencrypted.
                        request.setEncrypted(refresh);
                    }
                    // The refresh flag rides along as the tag so the callback knows whether to
                    // replace the list or append a page.
                    HttpRequestManager.sendWithTag(activity.context, request, Boolean.valueOf(refresh), activity.worksCallback);
                }
                break;
            case 2:
                if (!activity.songsLoading) {
                    if (refresh) {
                        activity.songsPage = 1;
                    }
                    activity.songsLoading = true;
                    activity.stateView.setState(LoadState.load);
                    ApiRequest request = new ApiRequest(ApiUrls.listUserSongApi, activity.cacheEnabled);
                    request.putInt("uid", activity.userId);
                    request.putInt("page", activity.songsPage);
                    // Songs ask for a fixed 20 per page; works and dynamics send no limit.
                    request.putInt("limit", 20);
                    if (activity.isSelf) {
                        request.setEncrypted(refresh);
                    }
                    HttpRequestManager.sendWithTag(activity.context, request, Boolean.valueOf(refresh), activity.songsCallback);
                }
                break;
            default:
                break;
        }
    }

    static void unfollowUser(PersonCenterActivity activity) {
        if (!activity.followRequesting) {
            activity.followRequesting = true;
            activity.showMessageDialog("请求中...", true, null);
            // fid is the profile owner and uid the logged-in viewer, the same layout as the follow
            // request in onClick.
            ApiRequest request = new ApiRequest(activity.getUnfollowMethod(), activity.cacheEnabled);
            request.putInt("fid", activity.userId);
            request.putObject("uid", UserManager.getInstance().getCurUser().getId());
            HttpRequestManager.send(activity.context, request, new UnfollowCallback(activity));
        }
    }

    static boolean clearRelationChecking(PersonCenterActivity activity) {
        activity.relationChecking = false;
        return false;
    }

    static void resetTitleBar(PersonCenterActivity activity) {
        // Color 0 is fully transparent, so this clears the tint; 8 is View.GONE. Together with the
        // zero top margin, the title bar returns to its unscrolled look.
        activity.setTintColor(0);
        activity.topLabel.setVisibility(8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.headerContainer.getLayoutParams();
        layoutParams.topMargin = 0;
        activity.headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * These protected getters supply the API method names for the relation, follow, detail and
     * list requests, so a subclass can point the same screen at other endpoints.
     */
    protected String getRelationMethod() {
        return "checkRelation";
    }

    protected String getFollowMethod() {
        return "followUser";
    }

    protected String getUnfollowMethod() {
        return "unFollowUser";
    }

    protected String getUserDetailMethod() {
        return "showUserDetail";
    }

    protected String getWorksListMethod() {
        return "listUserMV";
    }

    protected String getDynamicListMethod() {
        return ApiUrls.listUserDynamicApi;
    }

    @Override
    protected final int getLayoutResId() {
        // Besides naming the layout, this prepares state that initViews needs: the three lists
        // must exist before adapters wrap them. Feature 1 is Window.FEATURE_NO_TITLE, which takes
        // effect only before content is set. isSelf stays false when nobody is logged in; e.g. uid
        // 42 with own id 42 gives true, with own id 7 gives false.
        boolean z = true;
        requestWindowFeature(1);
        this.dynamicList = new ArrayList();
        this.worksList = new ArrayList();
        this.songList = new ArrayList();
        Intent intent = getIntent();
        this.userId = intent.getIntExtra("uid", 0);
        this.returnFollowStatus = intent.getBooleanExtra("resultFollow", false);
        if (UserManager.getInstance().isLogin()) {
            if (this.userId != UserManager.getMyUserInfo().getId().intValue()) {
                z = false;
            }
            this.isSelf = z;
        }
        return R.layout.activity_person_center2;
    }

    public static void start(Context context, int userId) {
        // Ids rejected by UserIdUtils open nothing and give no message; the same check guards
        // startForResult.
        if (!UserIdUtils.isInvalidId(userId)) {
            Intent intent = new Intent(context, PersonCenterActivity.class);
            intent.putExtra("uid", userId);
            context.startActivity(intent);
        }
    }

    public static void startForResult(Activity activity, int userId, int requestCode) {
        if (!UserIdUtils.isInvalidId(userId)) {
            Intent intent = new Intent(activity, PersonCenterActivity.class);
            intent.putExtra("uid", userId);
            // Makes finish hand back uid and followStatus to the caller.
            intent.putExtra("resultFollow", true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; cancelled or failed results are ignored for every request code.
        if (resultCode == -1) {
            String uuid;
            // Code 11 comes from openWorksDetail. A non-empty "uuid" extra removes that work from
            // the current tab's list and from the dynamics.
            if (requestCode == 11) {
                uuid = data.getStringExtra("uuid");
                if (StringUtils.isNotEmpty(uuid)) {
                    if (this.tabIndex == 1) {
                        for (Object object : this.worksList) {
                            if (object instanceof WorksInfo) {
                                WorksInfo delWorks = (WorksInfo) object;
                                if (uuid.equals(delWorks.uuid)) {
                                    this.worksList.remove(delWorks);
                                    // The break is needed because removing from a list during a
                                    // for-each and then continuing would throw
                                    // ConcurrentModificationException; only the first match is
                                    // removed.
                                    break;
                                }
                            }
                        }
                        removeWorkDynamic(uuid);
                        this.worksAdapter.notifyDataSetChanged();
                    } else if (this.tabIndex == 2) {
                        for (Object object : this.songList) {
                            if (object instanceof Song) {
                                Song delSong = (Song) object;
                                if (uuid.equals(delSong.uuid)) {
                                    this.songList.remove(delSong);
                                    break;
                                }
                            }
                        }
                        removeWorkDynamic(uuid);
                        this.songAdapter.notifyDataSetChanged();
                    } else if (this.tabIndex == 0) {
                        removeWorkDynamic(uuid);
                        this.dynamicAdapter.notifyDataSetChanged();
                    }
                    // Re-binds the header to the logged-in user's info so its counts follow the
                    // removal.
                    if (UserManager.getInstance().isLogin()) {
                        this.titleView.setUser(UserManager.getMyUserInfo());
                    }
                } else if (data.getExtras().containsKey("work")) {
                    if (data.getSerializableExtra("work") != null) {
                        WorksInfo worksInfo = (WorksInfo) data.getSerializableExtra("work");
                        this.dynamicController.refreshDynamicFromWorkDetail(worksInfo.flowerCount, worksInfo.commentCount);
                    }
                }
            } else if (requestCode == 9527) {
                // 9527 crops the photo PhotoUtils captured; 9528 crops the picture returned in
                // data; both crops return under code 9530.
                PhotoUtils.startCrop(this, PhotoUtils.capturedPhoto, 0);
            } else if (requestCode == 9528) {
                PhotoUtils.startCropFromResult(this, data, 0);
            } else if (requestCode == 9530) {
                this.avatarPath = PhotoUtils.getCropPath(this);
                // The uuid variable is reused here to hold the cropped file path that is uploaded
                // as the avatar.
                uuid = this.avatarPath;
                showMessageDialog("头像上传中...", true, null);
                Analytics.onEvent("UPLOAD_USER_HEAD");
                UserManager.getInstance().uploadAvatar(uuid, new AvatarUploadListener(this));
            } else if (requestCode == 4660) {
                if (data.getBooleanExtra("refresh", false)) {
                    loadUserDetail();
                }
            } else if (requestCode == 9029) {
                loadUserDetail();
            } else if (requestCode == 13398) {
                if (data != null) {
                    PublicDynamicInfo dynamicInfo;
                    // A "deleted" flag removes the dynamic; otherwise new flowers or comments
                    // refresh it in place through the controller.
                    if (data.getBooleanExtra("deleted", false)) {
                        if (data.getSerializableExtra("dynamicInfo") != null) {
                            dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
                            removeDynamic(dynamicInfo);
                        }
                    } else if ((data.getBooleanExtra("newFlowers", false) || data.getBooleanExtra("newComments", false)) && data.getSerializableExtra("dynamicInfo") != null) {
                        dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
                        this.dynamicController.refreshDynamicFromDynamicDetail(dynamicInfo);
                    }
                }
            } else if (requestCode == 257) {
                if (data != null) {
                    if (data.getExtras().containsKey("data")) {
                        CommentInfo comment = (CommentInfo) data.getSerializableExtra("data");
                        if (comment != null) {
                            this.dynamicController.refreshDynamicFromWorkComment();
                        }
                    }
                }
            } else if (requestCode == 17) {
                // Code 17 re-opens the album or camera choice.
                showSelectMenu();
            }
        }
    }

    /**
     * Removes the first dynamic whose payload is a WorksInfo with this uuid, and lowers the
     * header's dynamic total only when the remove succeeds. It does not notify any adapter;
     * callers do that.
     */
    private void removeWorkDynamic(String uuid) {
        if (uuid != null) {
            for (Object object : this.dynamicList) {
                if (object instanceof PublicDynamicInfo) {
                    PublicDynamicInfo info = (PublicDynamicInfo) object;
                    if (info.infoData == null) {
                        // getViewId() is invoked on entries whose infoData is still null before
                        // infoData is read.
                        info.getViewId();
                    }
                    Object infoData = info.infoData;
                    if (infoData instanceof WorksInfo && uuid.equals(((WorksInfo) infoData).uuid)) {
                        if (this.dynamicList.remove(object)) {
                            this.titleView.setDynamicTotal(this.titleView.getDynamicTotal() - 1L);
                        }
                        // Returning right after the remove keeps the for-each from advancing over
                        // a changed list.
                        return;
                    }
                }
            }
        }
    }

    protected void openWorksDetail(WorksInfo works) {
        if (works != null) {
            if (StringUtils.isNotEmpty(works.uuid)) {
                // Request code 11 routes the detail screen's result to the works branch of
                // onActivityResult.
                WorksDetailsActivity.startForResult(this, works.uuid, 11);
            }
        }
    }

    @Override
    protected void initViews() {
        this.pullListView = (PullToRefreshListView) findViewByIdTyped(R.id.pull_list);
        this.listView = (ListView) this.pullListView.i();
        this.listView.setDividerHeight(0);
        // 2 is View.OVER_SCROLL_NEVER.
        this.listView.setOverScrollMode(2);
        this.pullListView.B();
        this.tintImage = (ImageView) findViewByIdTyped(R.id.toptitle_color_tint);
        this.rightIcon = (ImageView) findViewByIdTyped(R.id.right_icon);
        this.headerContainer = (ViewGroup) findViewById(R.id.id_container);
        this.chatButton = findViewById(R.id.chatBtn);
        this.followButton = findViewById(R.id.followBtn);
        this.actionBar = findViewById(R.id.actionBar);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.editButton = (ImageView) findViewById(R.id.right_btn);
        this.emptyTipsView = findViewById(R.id.id_empty);
        this.topLabel = (TextView) findViewByIdTyped(R.id.topTitle);
        this.nameText = (TextView) findViewByIdTyped(R.id.id_name);
        this.bottomBar = findViewById(R.id.id_bottom_bar);
        this.flowerView = findViewById(R.id.flower_view);
        this.countText = (TextView) findViewById(R.id.dynWorkComCountText);
        // HintItem is registered in all three adapters, so a hint card can sit in any tab's list.
        this.songAdapter = new ItemAdapter(this.context, this.songList);
        this.songAdapter.registerItem(R.layout.chorus_card_item, ChorusCardItem.class, new Object[0]);
        this.songAdapter.registerItem(R.layout.hint_card_item, HintItem.class, new Object[0]);
        initTitle();
        this.titleView.setOnTabChangeListener(new PersonCenterTabListener(this));
        // The header goes in before any adapter is set and is not selectable (false), so item
        // clicks on it are not reported as list rows.
        this.listView.addHeaderView(this.titleView, null, false);
        this.dynamicAdapter = new ItemAdapter(this.context, this.dynamicList);
        // Every dynamic item type gets the same controller and the value 1, so all of them report
        // flower, comment and detail actions to one PersonDynamicController.
        this.dynamicAdapter.registerItem(R.layout.dynamic_card3, TextDynamicItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_work_item, WorksItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_gold_battle_item, GoldBattleItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_krromlive2, KRoomItem.class, new Object[]{this.dynamicController, Integer.valueOf(1), new KRoomAuthorityManager()});
        this.dynamicAdapter.registerItem(R.layout.dynamic_join_item, JoinActivityItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_notice, NoticeItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_photo2, SinglePhotoItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_four_photo, PhotoGridItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.dynamic_tip, TipItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.listview_photo_item, PhotoListItem.class, new Object[]{this.dynamicController, Integer.valueOf(1)});
        this.dynamicAdapter.registerItem(R.layout.hint_card_item, HintItem.class, new Object[0]);
        this.worksAdapter = new ItemAdapter(this.context, this.worksList);
        // Work cards receive the activity itself, which is how they can reach openWorksDetail and
        // other activity methods.
        this.worksAdapter.registerItem(R.layout.works_chorus_card_item3, MyWorksItem.class, new Object[]{this, Integer.valueOf(1)});
        this.worksAdapter.registerItem(R.layout.hint_card_item, HintItem.class, new Object[0]);
        // The state helper is attached with the dynamics adapter because tab 0 is what the list
        // shows first.
        this.stateView = new ListHelper(new PersonCenterRetryCallback(this)).attach(this.listView, this.dynamicAdapter, new PersonCenterScrollListener(this));
        this.stateView.setOnRetryClickListener(new PersonCenterRetryClickListener(this));
        this.listView.setAdapter(this.dynamicAdapter);
        this.topLabel.setVisibility(8);
        setTintColor(0);
    }

    /**
     * Protected so a subclass can supply its own header; it must assign titleView, since initViews
     * uses it on the next line.
     */
    protected void initTitle() {
        this.titleView = new PersonCenterTitle(this, this.userId);
    }

    @Override
    protected final void initData() {
        this.displayOptions = ViewUtils.buildDisplayOptions(R.drawable.person_default_head);
        // Created here, after initViews; onResume skips the relation query until it exists, and
        // onDestroy clears it.
        this.handler = new Handler(getMainLooper());
    }

    @Override
    protected final void initListeners() {
        this.chatButton.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(new PersonCenterItemClickListener(this));
        PullToRefreshListView pullToRefreshListView = this.pullListView;
        // Lazy creation means a second call to initListeners reuses the same listener objects.
        if (this.scrollListener == null) {
            this.scrollListener = new HeaderScrollListener(this);
        }
        pullToRefreshListView.a(this.scrollListener);
        pullToRefreshListView = this.pullListView;
        if (this.refreshListener == null) {
            this.refreshListener = new PersonCenterRefreshListener(this);
        }
        pullToRefreshListView.a(this.refreshListener);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstFocus makes this run only on the first time the window gains focus, not on every
        // return from a dialog or another screen.
        if (hasFocus && this.firstFocus) {
            this.firstFocus = false;
            this.pullListView.s();
        }
    }

    private boolean firstFocus = true;

    protected void onResume() {
        if (UserManager.getInstance().isLogin()) {
            boolean z;
            if (this.userId == UserManager.getMyUserInfo().getId().intValue()) {
                // Recomputed on each resume because the user may have logged in or out on another
                // screen.
                z = true;
            } else {
                z = false;
            }
            this.isSelf = z;
            // Other users' follow relation is queried again on every resume, so a follow made
            // elsewhere shows up.
            if (!(this.isSelf || this.handler == null)) {
                queryRelation(this.userId);
            }
            if (this.followsChanged) {
                loadUserDetail();
            }
        }
        if (this.isSelf) {
            this.backButton.setVisibility(0);
            this.editButton.setVisibility(0);
            this.actionBar.setVisibility(8);
            User myUserInfo = UserManager.getMyUserInfo();
            // When the loaded profile's poster differs from the logged-in user's current one, the
            // big poster is loaded again through the blur listener to redraw the background.
            if (this.user != null && !this.user.getPoster().equals(myUserInfo.getPoster())) {
                ImageLoader.getInstance().loadImage(myUserInfo.getPosterBig(), getBlurLoader());
            }
        } else {
            this.actionBar.setVisibility(0);
            this.backButton.setVisibility(0);
            // On other users' pages the edit button shows a report icon instead.
            this.editButton.setImageResource(R.drawable.person_ic_report);
            this.editButton.setVisibility(0);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (this.flowerView != null) {
            this.dynamicController.hideSendFlowerUI(this.flowerView);
        }
        super.onPause();
    }

    protected synchronized void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // Drops pending posts so none runs against views of a destroyed activity; nulling the
            // handler also stops onResume-style checks from using it.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.user != null) {
            // The activity is removed from User.changeInstance only when a user was loaded.
            User.changeInstance.remove(this);
        }
    }

    public final void showSelectMenu() {
        // Option 0 is the album and option 1 the camera, in array order;
        // PersonCenterMenuItemHandler receives the choice.
        com.iflytek.ichang.utils.DialogUtils.showResourceOptionsDialog(new int[]{R.string.image_select_from_album, R.string.image_select_from_camera}, new PersonCenterMenuItemHandler(this), null);
    }

    /** Opens the album / camera choice to change the avatar. */
    public final void changeAvatar() {
        showSelectMenu();
    }

    /** Loads the current tab's list; true starts again from page 1. */
    final void loadDataList(boolean refresh) {
        loadTabData(this, refresh);
    }

    /** Set once the profile is loaded: when the pull comes to rest the header is measured again. */
    boolean pendingRefresh = false;

    public final void startRefreshTask() {
        // Only registers the header layout listener; the resize runs later, once the title view is
        // laid out.
        observeTitleLayout(this);
    }

    final void loadUserDetail() {
        // Here uid is the profile owner and oid the viewer, the reverse of queryRelation, where
        // uid is the viewer. oid is omitted for guests, and the request is encrypted only on the
        // own profile.
        ApiRequest request = new ApiRequest(getUserDetailMethod(), this.cacheEnabled);
        request.putInt("uid", this.userId);
        if (UserManager.getInstance().isLogin()) {
            request.putObject("oid", UserManager.getInstance().getCurUser().getId());
        }
        if (this.isSelf) {
            request.setEncrypted(true);
        }
        HttpRequestManager.send(this.context, request, new PersonInfoLoadCallback(this));
    }

    public void onBackPressed() {
        // Routed through finish so the follow result is set before leaving.
        finish();
    }

    public void onClick(View v) {
        // Chat and follow do nothing until the profile has loaded; guests are sent to login
        // instead.
        if (v == this.chatButton && this.user != null) {
            if (UserManager.getInstance().isLogin()) {
                if (this.user != null) {
                    UserChatActivity.startChat(this.context, new ImUserInfo(Integer.valueOf(this.userId), this.user.getPosterSmall(), this.user.getNickname()));
                }
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == this.followButton && this.user != null) {
            if (UserManager.getInstance().isLogin()) {
                if ("right".equals(this.followStatus) || "none".equals(this.followStatus)) {
                    if (!this.followRequesting) {
                        this.followRequesting = true;
                        Analytics.onEvent("T005");
                        showMessageDialog("请求中...", true, null);
                        ApiRequest request = new ApiRequest(getFollowMethod(), this.cacheEnabled);
                        request.putInt("fid", this.userId);
                        request.putObject("uid", UserManager.getInstance().getCurUser().getId());
                        HttpRequestManager.send(this.context, request, new FollowCallback(this));
                        return;
                    }
                    return;
                } else if (this.followStatus != null) {
                    // Unfollow needs a confirmation; PersonCenterDialogListener handles the
                    // answer.
                    DialogUtils.showConfirmDialog(null, "确定不再关注此人？", new String[]{"取消", "确定"}, new PersonCenterDialogListener(this), true, true, null);
                    return;
                } else {
                    // Status still unknown, so the tap only asks the server for the relation
                    // again.
                    queryRelation(this.userId);
                    return;
                }
            }
            UserManager.getInstance().login();
        } else if (v == this.backButton) {
            finish();
        } else if (v == this.editButton && this.user != null) {
            // The owner edits their own info and the result comes back to onActivityResult; for
            // others the same button opens PersonInfoEditActivity with that user.
            if (this.isSelf) {
                PersonInfoEditActivity.launchSelfForResult(this);
            } else {
                PersonInfoEditActivity.launchForUser(this, this.user);
            }
        }
    }

    public void finish() {
        // A result is set only for callers that came in through startForResult and only after the
        // follow status is known; otherwise the caller gets no data.
        if (this.returnFollowStatus && this.followStatus != null) {
            Intent intent = new Intent();
            intent.putExtra("uid", this.userId);
            intent.putExtra("followStatus", this.followStatus);
            setResult(-1, intent);
        }
        super.finish();
    }

    /**
     * Hides follow controls for ids that the UserManager check in queryRelation screens out; null
     * checks allow calls before the views are bound.
     */
    final void hideFollowViews() {
        if (this.followButton != null) {
            this.followButton.setVisibility(8);
        }
        if (this.bottomBar != null) {
            this.bottomBar.setVisibility(8);
        }
    }

    boolean relationReady = false;
    boolean relationChecking = false;
    int scrollY = 0;
    /**
     * Guests send nothing. relationChecking stops duplicate queries until the callback clears it
     * through clearRelationChecking; the target goes out as a one-element oids array.
     */
    private void queryRelation(int targetId) {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.isMiguUser(targetId)) {
                hideFollowViews();
            } else if (!this.relationChecking) {
                this.relationChecking = true;
                ApiRequest request = new ApiRequest(getRelationMethod(), this.cacheEnabled);
                request.putObject("uid", UserManager.getInstance().getCurUser().getId());
                request.putIntArray("oids", new int[]{targetId});
                HttpRequestManager.send(this.context, request, new FriendStatusLoadCallback(this));
            }
        }
    }

    protected void openFollows() {
        // On the own profile the editable follows list opens and followsChanged forces a profile
        // reload on return; everyone else sees the read-only follow list.
        if (UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId().intValue() == this.userId) {
            this.followsChanged = true;
            MyFollowsListActivity.start((Context) this);
            return;
        }
        FollowsListActivity.startFollowList(this, this.userId);
    }

    protected void openFans() {
        FollowsListActivity.startFanList(this, this.userId);
    }

    public final int getDynamicCount() {
        return this.titleView.getTitleHeight();
    }

    public final int getUserId() {
        return this.userId;
    }

    final ImageLoadingListener getBlurLoader() {
        // Built once and reused, so every poster load blurs into rightIcon with the same settings.
        if (this.blurImageLoader == null) {
            this.blurImageLoader = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(12, 0.43f, true, this.rightIcon);
        }
        return this.blurImageLoader;
    }

    public final void setTintColor(int color) {
        ViewUtils.setColorTint(this.tintImage, color);
        // Forces a redraw so a tint change during scrolling shows at once.
        this.tintImage.invalidate();
    }

    public final void setGenderIcon(String gender) {
        // "left" and "both" get the male icon; "right" and any other value, including null (equals
        // on the literal tolerates null), get the female icon.
        if ("left".equals(gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.male);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.nameText.setCompoundDrawables(drawable, null, null, null);
        } else if ("right".equals(gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.female);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.nameText.setCompoundDrawables(drawable, null, null, null);
        } else if ("both".equals(gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.male);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.nameText.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.female);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.nameText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public final void removeDynamic(PublicDynamicInfo dynamicInfo) {
        // Null dynamics or empty uuids are ignored. Every entry with the same uuid is removed
        // through the iterator, which allows removal while looping.
        if (dynamicInfo != null && !StringUtils.isEmpty(dynamicInfo.uuid)) {
            Iterator<Object> iterator = this.dynamicList.iterator();
            boolean deleted = false;
            while (iterator.hasNext()) {
                Object dynamic = iterator.next();
                if (dynamic != null && (dynamic instanceof PublicDynamicInfo)) {
                    PublicDynamicInfo targetDynamic = (PublicDynamicInfo) dynamic;
                    if (dynamicInfo.uuid.equals(targetDynamic.uuid)) {
                        iterator.remove();
                        deleted = true;
                    }
                }
            }
            if (deleted) {
                // The total drops by one even if several duplicates were removed.
                this.titleView.setDynamicTotal(this.titleView.getDynamicTotal() - 1L);
                if (this.tabIndex == 0) {
                    this.dynamicAdapter.notifyDataSetChanged();
                    // When the last dynamic goes, page 1 is fetched again so the list shows new
                    // data or its empty state.
                    if (this.dynamicList.isEmpty()) {
                        loadDynamics(true);
                    }
                }
            }
        }
    }

    /**
     * Built at field initialization with this activity; it receives the refresh tag from
     * loadDynamics.
     */
    private UiResultCallback dynamicCallback = new PersonDynamicLoadCallback(this);

    boolean dynamicLoading = false;

    /**
     * Starts at 1; a refresh resets it to 1 and it is sent as the page parameter.
     */
    int dynamicPage = 1;

    private void loadDynamics(boolean refresh) {
        // Same pattern as the works and songs loaders: the busy flag blocks overlapping requests
        // until clearDynamicLoading runs, and encryption applies only to the own profile on
        // refresh.
        if (!this.dynamicLoading) {
            this.dynamicLoading = true;
            if (refresh) {
                this.dynamicPage = 1;
            }
            this.stateView.setState(LoadState.load);
            ApiRequest request = new ApiRequest(getDynamicListMethod(), this.cacheEnabled);
            request.putInt("uid", this.userId);
            request.putInt("page", this.dynamicPage);
            if (this.isSelf) {
                request.setEncrypted(refresh);
            }
            HttpRequestManager.sendWithTag(this.context, request, Boolean.valueOf(refresh), this.dynamicCallback);
        }
    }

    /**
     * Callback for song pages; it gets the refresh tag from loadTabData.
     */
    UiResultCallback songsCallback = new SongsLoadCallback(this);

    boolean songsLoading = false;

    /**
     * Callback for works pages; it gets the refresh tag from loadTabData.
     */
    UiResultCallback worksCallback = new WorksLoadCallback(this);

    boolean worksLoading = false;

}
