/*
 * Shows the detail page of one work (a song, MV or chorus). The static start methods put a uuid
 * with autoplay and animation flags, or a whole serialized WorksInfo, into the intent extras, and
 * getLayoutResId reads them back before the layout is set. initData then binds a works object it
 * already has, or asks for it by uuid, and it always asks for the first comment page. The works,
 * dataList and adapter fields are shared by the click handlers, the comment, flower and delete
 * requests, and onActivityResult. The workUpdated, praiseChanged and commentAdded flags decide in
 * finish what result goes back to the caller.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentTitleInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.items.CommentItemView;
import com.iflytek.ichang.items.CommentTitleItem;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.utils.ActionItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.MediaPlayView;
import com.iflytek.ichang.views.ShareContent;
import com.iflytek.ichang.views.ShareDialog;
import com.iflytek.ichang.views.StateListener;
import com.iflytek.ichang.views.WorksDetailHeader;
import com.iflytek.ichang.views.dialog.GiveFlowerDialog;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.share.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品详情页
 * 
 */
public class WorksDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** 列表数据源 */
    List<Object> dataList;
    /** 适配器 */
    ItemAdapter adapter;
    /** 传递过来的作品UUID */
    String uuid;
    /** 要显示的作品 */
    WorksInfo works;

    private View commentButton, giftButton, shareButton;

    private ImageView backButton;
    private View loadingView;
    private TextView titleText;
    private TextView chorusButton;
    /** 是否启动播放器-进行自动播放 */
    private boolean autoPlay = true;
    private ListView listView;
    private ShareDialog shareHelper;
    /** 作品信息头部 */
    WorksDetailHeader header;

    View headerDivider;

    RelativeLayout rootLayout;

    /**
     * Extra keys shared by the start methods and getLayoutResId. Renaming one side alone loses the
     * value silently, and the defaults in getLayoutResId take over.
     */
    private static final String EXTRA_UUID = "uuid";
    private static final String EXTRA_ALLOW_AUTOPLAY = "isAutoPlay";
    private static final String EXTRA_HAS_ANIMATION = "hasAnimation";
    private static final String EXTRA_WORKS = "WorksInfo";
    /** 评论分页起始 */
    int page = 1;
    /** MV模式 */
    boolean isMvMode = false;
    int pendingFlowers = 0;
    int lastFlowerCount = 0;

    /**
     * Launches with autoplay and the enter animation on. requestCode -1 means no result is wanted,
     * so launchIntent uses a plain startActivity with NEW_TASK|CLEAR_TOP.
     */
    public static void start(Object ctx, String uuid) {
        startWithAutoPlay(ctx, uuid, true, -1);
    }

    public static void startWithUuid(Object ctx, String uuid) {
        start(ctx, uuid);
    }

    /**
     * 不需要切换动画效果
     */
    public static void startWithoutAnimation(Object ctx, String uuid) {
        // hasAnimation=false makes getLayoutResId call overridePendingTransition(0, 0), so the
        // page appears with no transition.
        startWithOptions(ctx, uuid, true, false, -1);
    }

    public static void startWithoutAutoPlay(Object ctx, String uuid) {
        startWithAutoPlay(ctx, uuid, false, -1);
    }

    public static void startForResult(Object ctx, String uuid, int requestCode) {
        startWithAutoPlay(ctx, uuid, true, requestCode);
    }

    /**
     * Every caller of this helper gets the enter animation, because hasAnimation is fixed to true
     * here.
     */
    private static void startWithAutoPlay(Object ctx, String uuid, boolean isAutoPlay,
            int requestCode) {
        startWithOptions(ctx, uuid, isAutoPlay, true, requestCode);
    }

    private static void startWithOptions(Object ctx, String uuid, boolean isAutoPlay,
            boolean hasAnimation, int requestCode) {
        // Only an Activity or a Fragment is accepted. Any other object, a plain Context included,
        // yields null, and nothing is launched. The application context only builds the intent.
        // The launch goes through the original ctx, so a for-result request is delivered back to
        // that caller.
        Context cx = (ctx == null ? null : ctx instanceof Activity ? ((Activity) ctx)
                .getApplicationContext() : ctx instanceof Fragment ? ((Fragment) ctx).getActivity()
                .getApplicationContext() : null);
        if (cx != null) {
            Intent intent = new Intent(cx, WorksDetailsActivity.class);
            Bundle bb = new Bundle();
            bb.putString(EXTRA_UUID, uuid);
            bb.putBoolean(EXTRA_ALLOW_AUTOPLAY, isAutoPlay);
            bb.putBoolean(EXTRA_HAS_ANIMATION, hasAnimation);
            intent.putExtras(bb);
            launchIntent(ctx, intent, requestCode);
        }
    }

    private static void launchIntent(Object ctx, Intent intent, int requestCode) {
        // -1 is the "no result" sentinel. The NEW_TASK and CLEAR_TOP flags go only on this path,
        // because Android answers a startActivityForResult with NEW_TASK at once with
        // RESULT_CANCELED.
        if (-1 == requestCode) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivity(intent);
            } else if (ctx instanceof Fragment) {
                ((Fragment) ctx).startActivity(intent);
            }
        } else {
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else if (ctx instanceof Fragment) {
                ((Fragment) ctx).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Hands over the whole works, so initData binds it directly without a detail request. No
     * autoplay extra is written, so getLayoutResId falls back to true.
     */
    public static void startWithWorks(Object ctx, WorksInfo works) {
        Context c = (ctx instanceof Activity ? ((Activity) ctx).getApplicationContext()
                : ctx instanceof Fragment ? ((Fragment) ctx).getActivity().getApplicationContext()
                        : null);
        if (c != null) {
            Intent intent = new Intent(c, WorksDetailsActivity.class);
            Bundle bb = new Bundle();
            bb.putSerializable(EXTRA_WORKS, works);
            intent.putExtras(bb);
            launchIntent(ctx, intent, -1);
        }
    }

    @Override
    protected final int getLayoutResId() {
        // Extras are read here because requestWindowFeature only works before the content view is
        // set. This method must therefore run before the layout is inflated and before initData
        // uses uuid and works.
        Bundle params = getIntent().getExtras();
        if (null != params) {
            uuid = params.getString(EXTRA_UUID);
            autoPlay = params.getBoolean(EXTRA_ALLOW_AUTOPLAY, true);
            works = (WorksInfo) params.getSerializable(EXTRA_WORKS);
            if (works != null) {
                // A passed works wins over any uuid extra. From here on every request uses
                // works.uuid.
                uuid = works.uuid;
            }
            if (!params.getBoolean(EXTRA_HAS_ANIMATION, true)) {
                // overridePendingTransition(0, 0) replaces the enter animation with none.
                overridePendingTransition(0, 0);
            }
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return (R.layout.act_works_detail);
    }

    /** content视图 */
    FrameLayout contentLayout;
    MediaPlayView mediaPlayView;
    private ImageView backgroundImage;
    /** 评论标题 */
    CommentTitleInfo commentTitle;

    @Override
    protected final void initViews() {
        contentLayout = findViewByIdTyped(R.id.acWorksDetailLayout_content);
        mediaPlayView = findViewByIdTyped(R.id.acWorksDetailLayout_pal);
        listView = findViewByIdTyped(R.id.acWorksDetailLayout_listview);
        backButton = findViewByIdTyped(R.id.fgm_worksDetail_btn_back);
        titleText = findViewByIdTyped(R.id.fgm_worksDetail_title);
        chorusButton = findViewByIdTyped(R.id.acWorksDetailLayout_btnChorus);
        headerDivider = findViewById(R.id.acWorksDetailLayout_headerDivider);
        rootLayout = (RelativeLayout) findViewByIdTyped(R.id.acWorksDetailLayout_rootView);
        // Hidden until bindWorks sees a song-type works with a non-empty sid.
        chorusButton.setVisibility(View.GONE);

        loadingView = findViewById(R.id.acWorksDetailLayout_loading);

        giftButton = findViewById(R.id.acWorksDetailLayout_gift);
        commentButton = findViewById(R.id.acWorksDetailLayout_comment);
        shareButton = findViewById(R.id.acWorksDetailLayout_share);
        backgroundImage = findViewByIdTyped(R.id.acWorksDetail_background);
        flowerView = findViewById(R.id.acWorksDetailLayout_anim_flower);
        flowerCountText = findViewByIdTyped(R.id.acWorksDetailLayout_flowerCount);

        // The background starts fully transparent. setHeaderAlpha raises it later, for example to
        // 255 in MV mode.
        ViewUtils.setBackgroundAlpha(backgroundImage, 0);
        backgroundImage.invalidate();
        Analytics.onEvent("T001");

        MusicPlayer.getInstance().resume();
    }

    private List<String> songTitles;

    @Override
    protected final void initData() {
        dataList = new ArrayList<Object>();
        songTitles = new ArrayList<String>();
        adapter = new ItemAdapter(context, dataList);
        // Comment rows are registered with the shared songTitles list as an extra argument. Title
        // rows get none.
        adapter.registerItem(R.layout.item_comment, CommentItemView.class, songTitles);
        adapter.registerItem(R.layout.item_comment_title, CommentTitleItem.class);

        header = new WorksDetailHeader(context);
        // Added as a non-selectable header before setAdapter. On older Android versions a header
        // added after setAdapter is rejected.
        listView.addHeaderView(header, null, false);
        header.getHeaderView().setListener(new HeaderActionListener(this));

        // loadingController wraps the list and adapter and drives the load, retry and more state
        // of the comment footer. The retry listener is what calls onHeaderClick.
        loadingController = new ListHelper(new ListLoadCallback(this)).attach(listView, adapter,
                new ListItemCallback(this));
        loadingController.setRetryListener(new WorksDetailsHeaderClickListener(this));

        listView.setOnItemClickListener(new CommentItemClickListener(this));
        listView.setAdapter(adapter);

        boolean isLoadComplete = false;
        // The works comes from one of three places, in this order: the extras; the player's
        // current works when it has the same uuid and coverType "song" (for example, uuid "a" is
        // playing as a song and this page opened for "a", so no network is needed); otherwise an
        // encrypted showMVDetail request by uuid.
        if (works != null) {
            bindWorks(works);
            isLoadComplete = true;
            showContentView();
        } else {
            PlaybackBroadcaster.getInstance();
            WorksInfo work = MusicPlayer.getInstance().getCurrentWorks();
            if (null != work && work.uuid.equals(uuid) && "song".equals(work.coverType)) {
                bindWorks(work);
                isLoadComplete = true;
                showContentView();
            }
        }
        if (!isLoadComplete) {
            ApiRequest request = new ApiRequest("showMVDetail");
            request.putString("uuid", uuid);
            request.setEncrypted(true);
            HttpRequestManager.sendRequest(context, request, new ShowMvDetailCallback(this));
        }

        // The footer shows loading before the first comment request goes out, whichever path bound
        // the works.
        loadingController.setState(LoadState.load);

        // The first comment page is always requested by uuid, even when the works was already
        // bound locally.
        ApiRequest request = new ApiRequest(ApiUrls.commentPraiseListApi);
        request.putString("uuid", uuid);
        request.putInt("page", 1);
        HttpRequestManager.sendRequestWithExtra(context, request, false, commentCallback);

        // These three player actions are handled by PlaybackReceiver. The receiver is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.ichang.player.service.music.stop");
        intentFilter.addAction("com.iflytek.ichang.player.service.music.pause");
        intentFilter.addAction("com.iflytek.ichang.player.service.music.restart");
        registerReceiver(broadcastReceiver, intentFilter);

        ActivityStack.getInstance().finishDuplicates(WorksDetailsActivity.class);

        if (isLoadComplete) {
            showContentView();
        }
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        chorusButton.setOnClickListener(this);

        giftButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
        // getPlayerCallback creates the listener lazily. onBackPressed reads the same
        // playerCallback field.
        mediaPlayView.setStateListener(getPlayerCallback());
    }

    /**
     * 列表控制
     */
    ListController loadingController;

    /**
     * Binds a loaded works to the title, the header and the chorus button. It can run from
     * initData or from the detail callback.
     */
    void bindWorks(WorksInfo works) {
        /** 如果是MV则修改布局让列表悬浮 */
        if ("mv".equals(works.coverType)) {
            // In MV mode the list is re-added at index 0, which is the bottom of the z-order. Its
            // rules stretch it between the header and footer dividers, so later children draw over
            // it. The header background is then made fully opaque.
            rootLayout.removeView(listView);
            isMvMode = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.acWorksDetailLayout_headerDivider);
            params.addRule(RelativeLayout.ABOVE, R.id.acWorksDetailLayout_footerDivider);
            rootLayout.addView(listView, 0, params);
            // 设置完全不透明
            setHeaderAlpha(255);
        }

        // The works is stamped with the uuid this page was opened with, so later requests and the
        // result in finish use the same id.
        works.uuid = uuid;
        this.works = works;
        titleText.setText(works.name);
        header.bindWorks(works, autoPlay);
        // The chorus button is only changed for "song", "tvMV" or any coverType that starts with
        // "song" in any case. It is shown only when sid is non-empty. For other types it keeps its
        // earlier visibility, which is GONE from initViews.
        if ("song".equals(works.coverType) || "tvMV".equals(works.coverType)
                || (works.coverType != null && works.coverType.toLowerCase().startsWith("song"))) {
            if (StringUtils.isNotEmpty(works.sid)) {
                chorusButton.setVisibility(View.VISIBLE);
            } else {
                chorusButton.setVisibility(View.GONE);
            }
        }

        // This has no effect until commentTitle is set, because updateCommentCount returns early
        // while it is null.
        updateCommentCount(works.commentCount);

        adapter.notifyDataSetChanged();
        // 有合唱发起人时改为加入合唱
        if (works.subIrc == 0 && works.cUser != null && works.cUser.uid.intValue() != 0) {
            chorusButton.setText("加入合唱");
        }
    }

    /**
     * 在作品信息加载完成后显示页面
     */
    final void showContentView() {
        // Skipped while finishing, so the loading view is not swapped on a page that is closing.
        if (loadingView != null && !isFinishing()) {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored count never goes down. A higher count replaces it, and a lower positive count is
     * replaced by the stored one. With 5 stored: 7 stores 7 and shows "最新评论(7)", while 3 shows
     * "最新评论(5)". 0 shows the empty-comment prompt even when 5 is stored. This is synchronized on
     * the activity, the same monitor as onDestroy.
     */
    synchronized void updateCommentCount(long count) {
        if (works == null || commentTitle == null) {
            return;
        }
        if (count > works.commentCount) {
            works.commentCount = count;
        } else if (count > 0 && count < works.commentCount) {
            count = works.commentCount;
        }
        if (count == 0) {
            commentTitle.msg = "唱的咋样，给点评论吧~";
        } else {
            commentTitle.msg = "最新评论(" + count + ")";
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden content layout means the plain page is showing, so back closes it. Otherwise
        // back is handed to the player callback. While that callback is still null, back does
        // nothing.
        if (contentLayout.getVisibility() == View.GONE) {
            finish();
        } else {
            if (playerCallback != null) {
                playerCallback.onBack();
            }
        }
    }

    @Override
    public void finish() {
        // Result precedence: workUpdated sends only the uuid. Otherwise a praise or comment change
        // sends the whole works under "work". With neither flag set no result is set, so a
        // for-result caller sees the default RESULT_CANCELED.
        header.onFinish();
        if (workUpdated) {
            Intent data = new Intent();
            data.putExtra("uuid", works.uuid);
            setResult(RESULT_OK, data);
        } else {
            if (praiseChanged || commentAdded) {
                Intent data = new Intent();
                data.putExtra("work", works);
                setResult(RESULT_OK, data);
            }
        }
        super.finish();
    }

    /** header alpha 值过渡 */
    int headerAlpha;

    public final void setHeaderAlpha(int alpha) {
        // The divider is hidden only when the alpha is 0 and showHeaderDivider is false. Any other
        // alpha shows it.
        if (alpha == 0 && !showHeaderDivider) {
            headerDivider.setVisibility(View.GONE);
        } else {
            headerDivider.setVisibility(View.VISIBLE);
        }
        headerAlpha = alpha;
        ViewUtils.setBackgroundAlpha(backgroundImage, alpha);
        backgroundImage.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Back works even before the works is loaded. All other buttons are ignored until
        // bindWorks has set works.
        if (v == backButton) {
            finish();
            return;
        } else if (works == null) {
            return;
        }
        if (v == chorusButton) {
            Analytics.onEvent("T0012");

            // The "加入合唱" label, or a works with opusType "chorus_star", opens the chorus list and
            // closes this page. Any other case fetches the song detail by sid, sent under the
            // "uuid" key, behind a loading dialog.
            if ("加入合唱".equals(chorusButton.getText().toString())) {
                Analytics.onEvent("JRBY_005");
                ChorusListActivity.start(WorksDetailsActivity.this, works);
                finish();
            } else {
                if ("chorus_star".equals(works.opusType)) {
                    Analytics.onEvent("JRBY_005");
                    ChorusListActivity.start(WorksDetailsActivity.this, works);
                    finish();
                    return;
                }
                if (works.subIrc != 0) {
                    Analytics.onEvent("JRBY_015");
                }

                String sid = works.sid;
                showMessageDialog("加载中...", false, null);
                ApiRequest request = new ApiRequest("showSongDetail");
                request.putString("uuid", sid);
                HttpRequestManager.sendRequestWithExtra(WorksDetailsActivity.this, request,
                        null, new SongDetailCallback(this, sid));
            }
        } else if (v == giftButton) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                // sendingFlowers stays true from sendFlowers until onSendFlowerFinished, so a
                // second send cannot overlap. The dialog is kept so onResume can refresh its
                // flower count.
                if (sendingFlowers) {
                    ToastUtils.showToast("当前正在赠送鲜花中。。。");
                    return;
                }
                shareDialog = new GiveFlowerDialog(context);
                shareDialog.setCallback(new FlowerDialogCallback(this));
                shareDialog.show();
            }
        } else if (v == commentButton) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().login();
            } else {
                Analytics.onEvent("T0010");
                // Request code 101 is the one onActivityResult checks to insert the new comment.
                WorksCommentActivity.start(WorksDetailsActivity.this, 101, uuid, 0);
            }
        } else if (v == shareButton) {
            Analytics.onEvent("T0011");
            boolean isMyWorks;
            boolean isMv;
            // The works counts as the user's own only when a user is logged in and that user's id
            // equals works.uid. This picks the first-person texts below.
            isMyWorks = (UserManager.getInstance().isLogin() && UserManager.getInstance()
                    .getCurUser().getId().intValue() == works.uid);
            isMv = "mv".equals(works.coverType);
            // Created once and reused for later shares. onDestroy cancels any share it has in
            // progress.
            if (null == shareHelper) {
                shareHelper = new ShareDialog(this);
            }
            // 用于存储各个分享平台的自定义分享内容
            Map shareContents = new HashMap();
            // 构建分享的内容
            StringBuffer msgBuilder = new StringBuffer();
            if (isMyWorks) {
                if (isMv) {
                    msgBuilder.append("我制作了一个超赞的MV《");
                    msgBuilder.append(works.name);
                    msgBuilder.append("》，快来围观吧！");
                } else if (works.isChorusWork()) {
                    boolean hasCUser = works.cUser != null
                            && StringUtils.hasText(works.cUser.nickname);
                    if (hasCUser) {
                        msgBuilder.append(String.format("我与%s合唱了一首歌《%s》，快来听听吧！", works.cUser.nickname,
                                works.name));
                    } else {
                        msgBuilder.append("我合唱了一首歌，快来听听吧！");
                    }
                } else if (works.isChorusSongWork()) {
                    msgBuilder.append(String.format("我发起了《%s》的合唱邀请，快来和我一起合唱吧！", works.name));
                } else {
                    msgBuilder.append(String.format("我唱了一首歌《%s》，快来听听吧！", works.name));
                }
            } else {
                if (isMv) {
                    msgBuilder.append("我分享了");
                    msgBuilder.append(works.nickname);
                    msgBuilder.append("的MV《");
                    msgBuilder.append(works.name);
                    msgBuilder.append("》，快来围观吧！");
                } else if (works.isChorusWork()) {
                    msgBuilder.append(String.format("分享%s合唱的一首歌《%s》，快来听听吧！", works.nickname, works.name));
                } else if (works.isChorusSongWork()) {
                    msgBuilder.append(String.format("%s发起《%s》的合唱邀请，快来一起合唱吧！", works.nickname, works.name));
                } else {
                    msgBuilder.append(String.format("我分享了%s唱的一首歌《%s》，快来听听吧！", works.nickname, works.name));
                }
            }
            // 新浪和短信使用的分享内容
            ShareContent sinaShare = new ShareContent();
            sinaShare.content = msgBuilder.toString();
            shareContents.put(SHARE_MEDIA.SINA, sinaShare);
            shareContents.put(SHARE_MEDIA.SMS, sinaShare);

            // The buffer is emptied so the default text does not carry the SINA text along.
            msgBuilder.delete(0, msgBuilder.length());
            ShareContent defaultShare = new ShareContent();
            defaultShare.sourceName = works.name;
            if (isMyWorks) {
                if (isMv) {
                    msgBuilder.append("我制作了一个超赞的MV《");
                    msgBuilder.append(works.name);
                    msgBuilder.append("》，快来围观吧！");
                } else if (works.isChorusWork()) {
                    boolean hasCUser = works.cUser != null
                            && StringUtils.hasText(works.cUser.nickname);
                    if (hasCUser) {
                        msgBuilder.append(String.format("我与%s合唱了一首歌，快来听听吧！", works.cUser.nickname));
                    } else {
                        msgBuilder.append("我合唱了一首歌，快来听听吧！");
                    }
                } else if (works.isChorusSongWork()) {
                    msgBuilder.append(String.format("我发起了《%s》的合唱邀请，快来一起合唱吧！", works.name));
                } else {
                    msgBuilder.append(String.format("我唱了一首歌《%s》，快来听听吧！", works.name));
                }
            } else {
                if (isMv) {
                    msgBuilder.append("我分享了");
                    msgBuilder.append(works.nickname);
                    msgBuilder.append("的MV《");
                    msgBuilder.append(works.name);
                    msgBuilder.append("》，快来围观吧！");
                } else if (works.isChorusWork()) {
                    msgBuilder.append(String.format("分享%s合唱的一首歌，快来听听吧！", works.nickname));
                } else if (works.isChorusSongWork()) {
                    msgBuilder.append(String.format("%s发起了《%s》的合唱邀请，快来一起合唱吧！", works.nickname, works.name));
                } else {
                    msgBuilder.append(String.format("我分享了%s唱的一首歌《%s》，快来听听吧！", works.nickname, works.name));
                }
            }
            // 获取封面：没有封面地址时使用默认图片
            Object bitmap = null;
            if (StringUtils.isEmpty(works.posterSmall)) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_small);
            } else {
                bitmap = works.posterSmall;
            }
            defaultShare.content = msgBuilder.toString();
            shareContents.put("def_content_key", defaultShare);
            shareHelper.setSnsListener(shareListener);
            // An MV shares works.url with type 2. Any other works shares getMp3() with type 1.
            shareHelper.showShare(uuid, isMv ? works.url : works.getMp3(), bitmap, shareContents,
                    isMv ? 2 : 1, isMyWorks);
            shareHelper.setClickListener(itemClickListener);
        }
    }

    /** 评论列表回调 */
    UiResultCallback commentCallback = new CommentListCallback(this);
    /**
     * Guards loadMoreComments so only one page request is in flight. onHeaderClick clears it to
     * force a retry.
     */
    boolean loadingComments = false;

    /** 从最后一条评论开始加载更多评论 */
    void loadMoreComments() {
        if (!loadingComments) {
            loadingComments = true;
            loadingController.setState(LoadState.load);
            ApiRequest request = new ApiRequest(ApiUrls.listCommentServiceApi);
            request.putString("rid", uuid);
            String lastObjId = null;
            if (StringUtils.isNotEmpty(dataList)) {
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    Object item = dataList.get(i);
                    if (item instanceof CommentInfo) {
                        lastObjId = ((CommentInfo) item).objId;
                        break;
                    }
                }
            }
            if (lastObjId != null) {
                request.putString("lastObjId", lastObjId);
            }
            HttpRequestManager.sendRequestWithExtra(context, request, true, commentCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the header or the visible player view is resumed, whichever is showing.
        if (contentLayout.getVisibility() == View.GONE) {
            header.onResume();
        } else {
            mediaPlayView.refreshLikeState();
            mediaPlayView.setVisibility(View.VISIBLE);
        }
        if (shareDialog != null) {
            shareDialog.refreshFlowerCount();
        }
        ViewUtils.attachActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentLayout.getVisibility() == View.GONE) {
            header.onPause();
        } else {
            // The player view is idled and hidden while paused. onResume makes it visible again.
            MediaPlayView.onIdle();
            mediaPlayView.setVisibility(View.GONE);
        }
        ViewUtils.detachActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops every header's playback when the page is no longer visible.
        WorksDetailHeader.stopAll();
    }

    @Override
    protected synchronized void onDestroy() {
        header.onDestroy();
        // Only pauses the player view while its content layout is showing.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            mediaPlayView.pause();
        }
        if (null != shareHelper) {
            shareHelper.cancelShare();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so failure is caught here to let super.onDestroy still run.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // works is cleared after destroy. onClick and onActivityResult check works for null before
        // using it.
        works = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享
        if (shareHelper != null) {
            // Share results are forwarded to the static ShareHelper only once a share dialog has
            // been created.
            ShareHelper.onActivityResult(requestCode, resultCode, data);
        }

        // The new comment goes right after the title row whose index is 1. For [title(0),
        // title(1), c1] it becomes [title(0), title(1), new, c1]. Without such a row it is not
        // inserted, but the count still grows.
        if (requestCode == 101 && resultCode == RESULT_OK) {// 作品评论
            Bundle bd = data.getExtras();
            if (bd != null) {
                CommentInfo comment = (CommentInfo) bd.getSerializable("data");
                if (comment != null && works != null && dataList != null && adapter != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) instanceof CommentTitleInfo
                                && ((CommentTitleInfo) dataList.get(i)).index == 1) {
                            dataList.add(i + 1, comment);
                            break;
                        }
                    }

                    commentAdded = true;
                    works.commentCount += 1;
                    updateCommentCount(works.commentCount);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Result flags read by finish. workUpdated takes precedence over the other two.
     */
    boolean workUpdated = false, praiseChanged = false, commentAdded = false;
    boolean showHeaderDivider = true;

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new PlaybackReceiver(this);

    /**
     * 播放器回调
     */
    private StateListener playerCallback = null;

    /**
     * Creates the listener on first call and caches it in playerCallback.
     */
    public final StateListener getPlayerCallback() {
        return playerCallback != null ? playerCallback : (playerCallback = new PlayerStateListener(
                this));
    }

    // 分享结果回调
    private SocializeListeners.SnsPostListener shareListener = new ShareSnsListener(this);

    Handler handler = new WorksDetailsHandler(this);

    TextView flowerCountText;

    View flowerView;

    AnimationSet flowerAnimation;

    boolean sendingFlowers = false;
    private GiveFlowerDialog shareDialog;

    /**
     * Sends count flowers from the sender id to the works owner, tagged with this page's uuid. It
     * does nothing while a send is pending. The application context is used, so the request is not
     * tied to this activity's lifecycle.
     */
    void sendFlowers(int from, long count) {
        if (!sendingFlowers) {
            sendingFlowers = true;
            ApiRequest request = new ApiRequest(ApiUrls.flowerApi);
            request.putInt("from", from);
            request.putInt("to", works.uid);
            request.putLong("count", count);
            request.putString("mvid", uuid);
            HttpRequestManager.sendRequest(context.getApplicationContext(), request,
                    new SendFlowerCallback(this, count));
        }
    }

    /** A send succeeded: the works goes back to the caller with its new flower count. */
    void onSendFlowerSuccess() {
        praiseChanged = true;
    }

    /**
     * Shows the new total with the flower animation.
     */
    void onFlowerAdded(long count) {
        showFlowerAnimation(count);
    }

    /** Lets the next send go out; called on every outcome. */
    void onSendFlowerFinished() {
        sendingFlowers = false;
    }

    /** Tap on the comment list footer: loads the comments again from the last one shown. */
    void onHeaderClick() {
        loadingComments = false;
        loadMoreComments();
    }

    /**
     * The view with viewId must be an ImageView, or the cast fails.
     */
    void setViewImage(int viewId, int resId) {
        ((ImageView) findViewById(viewId)).setImageResource(resId);
    }

    /** 显示送花数量并播放鲜花动画 */
    void showFlowerAnimation(long count) {
        // The first call builds and starts the set, and sets an image once. Later calls only
        // restart the cached set. The set scales 0.4 to 1.0 around the centre with deceleration
        // while fading 1.0 to 0.0, both over 2000 ms. shareInterpolator=false keeps the
        // deceleration on the scale only.
        flowerCountText.setText(count + "朵鲜花");
        if (flowerAnimation != null) {
            flowerView.clearAnimation();
            flowerView.startAnimation(flowerAnimation);
        } else {
            setViewImage(2131166027, 2130838065);
            flowerAnimation = new AnimationSet(false);
            flowerAnimation.setAnimationListener(new FlowerAnimationListener(this));
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(2000L);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(2000L);
            flowerAnimation.addAnimation(scaleAnimation);
            flowerAnimation.addAnimation(alphaAnimation);
            flowerView.clearAnimation();
            flowerView.setVisibility(View.VISIBLE);
            flowerView.startAnimation(flowerAnimation);
        }
    }

    /**
     * Factories for the long-click menu actions of a comment. Each action is bound to this
     * activity and that comment.
     */
    ActionItem createReplyAction(CommentInfo comment) {
        return new ReplyCommentAction(this, comment);
    }

    ActionItem createCopyAction(CommentInfo comment) {
        return new CopyCommentAction(this, comment);
    }

    ActionItem createDeleteAction(CommentInfo comment) {
        return new DeleteCommentAction(this, comment);
    }

    /**
     * Asks a logged-out user to log in instead of deleting. Otherwise it shows a cancellable
     * dialog and deletes by the comment's uuid.
     */
    void deleteComment(CommentInfo comment) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else {
            showMessageDialog("删除中...", true, null);
            ApiRequest request = new ApiRequest("delComment");
            request.putInt("uid", UserManager.getInstance().getCurUser().getId());
            request.putString("uuid", comment.uuid);
            HttpRequestManager.sendRequest(context, request, new DeleteCommentCallback(this, comment));
        }
    }

    /**
     * uid and token are added only for a logged-in user. The request always carries this page's
     * uuid as a one-item array.
     */
    void deleteWorks() {
        showMessageDialog("提交中...", true, null);
        ApiRequest request = new ApiRequest(ApiUrls.delMVApi);
        if (UserManager.getInstance().isLogin()) {
            request.putInt("uid", UserManager.getInstance().getCurUser().getId());
            request.putString("token", UserManager.getInstance().getCurUser().getToken());
        }
        request.putStringArray("uuids", new String[] { uuid });
        HttpRequestManager.sendRequest(context, request, new WorksSubmitCallback(this));
    }

    /**
     * Here uuid is the comment's id, which hides the works uuid field. Every matching comment gets
     * the new praise value, and the list is refreshed only when at least one matched.
     */
    public final void updatePraise(String uuid, int praise) {
        int praiseCount = 0;
        for (Object infoObj : dataList) {
            if (infoObj instanceof CommentInfo) {
                CommentInfo comment = (CommentInfo) infoObj;
                if (uuid.equals(comment.uuid)) {
                    comment.praise = praise;
                    praiseCount++;
                }
            }
        }
        if (praiseCount > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handed to the share dialog each time it is shown.
     */
    private View.OnClickListener itemClickListener = new WorksActionClickListener(this);

}
