/*
 * Shows one dynamic post with a header and a paged list of its comments, and lets the user reply,
 * send flowers, delete or report comments, and return change flags to the caller. The static
 * launch helpers pack either a serialized post or just its id, plus optional reply data, into the
 * Intent, and getLayoutResId unpacks them before initData and setupList read the fields.
 * initListeners always asks the server for the post's details, and the list and adapter only exist
 * once setupList has run with a non-null dynamic. The items list is shared by the adapter and the
 * comment-count logic, and finish reports hasNewComments, hasNewFlowers and dynamicDeleted back as
 * result extras.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTargetType;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentTitleInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.CommentItemView;
import com.iflytek.ichang.items.CommentTitleItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseLoadingView;
import com.iflytek.ichang.views.DynamicHeaderView;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.dialog.CommentDialog;
import com.iflytek.ichang.views.dialog.CommentDialogListener;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends TitleBaseActivity implements View.OnClickListener ,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemClickCallback {

    /** 动态对象，没有则通过id从服务器获取 */
    PublicDynamicInfo dynamic;
    /**
     * Id from the Intent; initListeners replaces it with dynamic.uuid whenever a post object is
     * present, so both always name the same post.
     */
    private String dynamicId;
    /** 请求参数 */
    private int requestCode = -1;
    /** 是否首次获得焦点 */
    private boolean firstFocus = true;
    /** 评论页 */
    int page = 1;
    /** 选中的评论 */
    CommentInfo selectedComment;

    //------------------------- 控件 --------------------------
    private ListView listView;
    /**
     * replyButton opens the reply dialog with no selected comment, so the comment goes to the post
     * owner; flowerButton opens the controller's flower dialog.
     */
    private View bottomBar, replyButton, flowerButton;
    /** 送花界面 */
    View flowerView;
    TextView commentCountView;
    /** 回复弹窗 */
    private CommentDialog replyDialog;
    private BaseLoadingView loadingView;
    /**
     * Created lazily on the first showReplyDialog call and then kept, so every reply dialog shares
     * one listener.
     */
    private CommentDialogListener replyListener;
    //------------------------- 列表 --------------------------
    ListController listState;
    /**
     * Stays null until setupList runs with a post, so refreshCommentCount must not be called
     * before that.
     */
    ItemAdapter adapter;
    /**
     * Backing list shared with the adapter; when the count is positive, index 0 holds a
     * CommentTitleInfo and the comments follow it.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Built in initViews but only added to the list in setupList, as a header that cannot be
     * selected.
     */
    DynamicHeaderView headerView;

    //------------------------- 标记 --------------------------
    AbsDynamicController controller;
    /** 是否有新评论 */
    boolean hasNewComments = false;
    /** 是否有新红花 */
    boolean hasNewFlowers = false;
    /** 动态被删除 */
    boolean dynamicDeleted = false;
    /** 是否正在评论 */
    boolean sendingComment = false;

    /**
     * The controller is created at construction, before any lifecycle callback, so it already
     * exists when initViews or setupList hands it to the header.
     */
    public DynamicDetailActivity() {
        controller = new DynamicDetailController(this);
    }

    /**
     * 根据ID向服务器请求数据
     * @param context
     * @param dynamicId
     * @param requestCode
     */
    public static void launchById(Object context, String dynamicId, int requestCode) {
        // createIntent gives null when no Context can be taken from the argument, and then nothing
        // is started.
        Intent intent = createIntent(context);
        if (null != intent) {
            intent.putExtra("dynamicId", dynamicId);
            // With -1 the activity starts in a new task and clears any activities above an
            // existing instance.
            if (-1 == requestCode) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivityCompat(context, intent, requestCode);
        }
    }

    /**
     * 打开动态详情页并评论
     * @param context
     * @param dynamicId         动态id
     * @param commentUuid       要回复的评论id
     * @param nickname          要回复的评论
     */
    public static void launchToComment(Object context, String dynamicId, String commentUuid, int uid, String nickname) {
        // Puts request 1 so the reply dialog opens on first focus, already aimed at the given
        // comment; the activity always starts with request code 102.
        Intent intent = createIntent(context);
        if (null != intent) {
            intent.putExtra("dynamicId", dynamicId);
            intent.putExtra("request", 1);
            intent.putExtra("commentUuid", commentUuid);
            intent.putExtra("commentUid", uid);
            intent.putExtra("commentNickname", nickname);
            startActivityCompat(context, intent, 102);
        }
    }

    /**
     * 根据动态实例显示详情页
     * @param context
     * @param dynamic
     * @param requestCode   请求参数
     * @param resultCode    请求处理完后是否需要调用方处理返回结果
     */
    public static void launchWithInfo(Object context, PublicDynamicInfo dynamic, int requestCode, int resultCode) {
        // requestCode goes into the "request" extra (1 opens the reply dialog, 2 the flower
        // dialog), while resultCode is the code the activity is started with.
        Intent intent = createIntent(context);
        if (null != intent) {
            intent.putExtra("dynamic", dynamic);
            intent.putExtra("request", requestCode);
            if (-1 == resultCode) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivityCompat(context, intent, resultCode);
        }
    }

    private static Intent createIntent(Object obj) {
        Context context = getAppContext(obj);
        return null != context ? new Intent(context, DynamicDetailActivity.class) : null;
    }

    @Override
    protected final int getLayoutResId() {
        // The Intent extras are read here because this runs before initData and setupList, which
        // depend on dynamic, dynamicId and selectedComment.
        dynamic = (PublicDynamicInfo) getIntent().getSerializableExtra("dynamic");
        dynamicId = getIntent().getStringExtra("dynamicId");
        // With neither a post nor an id there is nothing to load, so the activity finishes.
        if (null == dynamic && StringUtils.isEmpty(dynamicId)) {
            finish();
        }
        requestCode = getIntent().getIntExtra("request", requestCode);
        String commentUuid = getIntent().getStringExtra("commentUuid");
        int commentUid = getIntent().getIntExtra("commentUid", -1);
        String commentNickname = getIntent().getStringExtra("commentNickname");
        // A comment to reply to is only prefilled when uuid, nickname and a positive uid are all
        // present; a missing uid reads as -1, so the reply falls back to the post owner.
        if (StringUtils.isNotEmpty(commentUuid) && StringUtils.isNotEmpty(commentNickname) &&
                commentUid > 0 ) {
            selectedComment = new CommentInfo();
            selectedComment.from = commentUid;
            selectedComment.fromName = commentNickname;
            selectedComment.uuid = commentUuid;
        }
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.list);
        bottomBar = findViewById(R.id.layout_function);
        replyButton = findViewById(R.id.reply_button);
        flowerButton = findViewById(R.id.flower_button);
        flowerView = findViewById(R.id.flower_view);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        loadingView = (BaseLoadingView) findViewById(R.id.loading_view);

        headerView = new DynamicHeaderView(this);
    }

    @Override
    protected final void initData() {
        setTitle(R.string.title_dynamic_detail);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.icon_title_more_white);
        // With only an id, the list is hidden and the loading view shown until the detail request
        // answers; with a post object, the list is built at once.
        if (null == dynamic) {
            if (StringUtils.isEmpty(dynamicId)) {
                finish();
            } else {
                setContentVisible(false);
            }
        } else {
            setContentVisible(true);
            setupList();
        }
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);

        // Comment paging always restarts at page 1 when listeners are attached.
        page = 1;		//评论的页数,通常为1
        if (dynamic != null) {
            dynamicId = dynamic.uuid;
        }
        // The detail request is sent even when a post object was passed, so the post is also
        // fetched from the server.
        if (!StringUtils.isEmpty(dynamicId)) {
            ApiRequest request = new ApiRequest(ApiUrls.dynamicDetailApi);
            request.putString("did", dynamicId);
            HttpRequestManager.sendRequest(context, request, new DynamicDetailLoadCallback(this));
        }
    }

    void setContentVisible(boolean visible) {
        // Skips view changes once the activity is finishing, for example when a response arrives
        // after the user left.
        if (!isFinishing()) {
            if (visible) {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs dynamic to be set; when it is null nothing is built and adapter and listState stay
     * null.
     */
    final void setupList() {
        if (null != dynamic) {
            headerView.bindData(dynamic, controller);
            // The header is added before setAdapter because older Android versions refuse
            // addHeaderView after an adapter is set.
            listView.addHeaderView(headerView, null, false);

            adapter = new ItemAdapter(context, items);
            adapter.registerItem(R.layout.item_comment, CommentItemView.class, new Object[0]);
            adapter.registerItem(R.layout.item_comment_title, CommentTitleItem.class, new Object[0]);

            // listState must exist before updateCommentTitle below, which calls showEmpty or
            // showLoaded on it.
            listState = new ListHelper(loadCallback).attach(listView, adapter, null);
            listState.setOnClickListener(moreClickListener);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setAdapter(adapter);
            updateCommentTitle(dynamic.dCommentCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Field initializers run at construction, so both listeners exist before setupList passes them
     * to the list helper.
     */
    private ActionListener loadCallback = new CommentListActionListener(this);

    private View.OnClickListener moreClickListener = new CommentMoreClickListener(this);

    /**
     * 删除评论
     */
    void deleteComment(int uid, CommentInfo comment) {
        // Shows a progress dialog first; the request carries the current user's token, and the
        // callback receives the comment being deleted.
        showMessageDialog("删除中...", true, null);
        ApiRequest request = new ApiRequest(ApiUrls.dynamicCommentDelApi);
        request.putInt("uid", uid);
        request.putString("dcid", comment.uuid);
        request.putString("token", UserManager.getMyUserInfo().getToken());
        HttpRequestManager.sendRequest(context, request, new CommentDeleteCallback(this, comment));
    }

    /**
     * 举报评论
     */
    void reportComment(CommentInfo comment) {
        ReportListActivity.start(context, comment.uuid, ReportTargetType.dynamicComment);
    }

    /**
     * 发送评论，有选中的评论时作为回复
     */
    void sendComment(String content) {
        // Without a post there is no id or owner to send to, so only a toast is shown.
        if (dynamic == null) {
            ToastUtils.show("评论失败,请稍后重试!");
            return;
        }
        showMessageDialog("正在加载", true, null);
        // While a send is in progress, further calls only show the loading dialog and send
        // nothing; no code in this class sets the flag back to false.
        if (!sendingComment) {
            sendingComment = true;
            ApiRequest request = new ApiRequest(ApiUrls.dynamicCommentApi);
            request.putString("sn", DeviceUtils.getSerialNumber(getApplicationContext()));
            // A reply goes to the selected comment's author with that comment's uuid as pid;
            // otherwise the comment goes to the post owner.
            if (selectedComment != null) {
                request.putInt("to", selectedComment.from);
                request.putString("pid", selectedComment.uuid);
            } else {
                request.putInt("to", dynamic.uid);
            }
            // The sender id is added only when a user is logged in.
            if (UserManager.getInstance().isLogin()) {
                request.putInt("from", UserManager.getInstance().getCurUser().getId());
            }
            request.putString("did", dynamic.uuid);
            request.putString("content", content);
            HttpRequestManager.sendRequest(context, request, new CommentPostCallback(this));
        }
    }

    /**
     * 加载当前页的评论
     */
    void loadComments() {
        // Uses the current page and needs listState and dynamic, so it only works after setupList.
        if (!listState.isLoading()) {
            listState.setLoadState(LoadState.load);
        }
        ApiRequest request = new ApiRequest(ApiUrls.dynamicCommentListApi);
        request.putString("did", dynamic.uuid);
        request.putInt("page", page);
        HttpRequestManager.sendRequest(context, request, new CommentListCallback(this));
    }

    /**
     * 按列表中的评论数修正评论总数并刷新
     */
    void refreshCommentCount() {
        // The stored total is raised to the list size but never lowered: with 3 stored and 5
        // comments listed it becomes 5, with 10 stored and 2 listed it stays 10.
        int count = getCommentCount();
        if (dynamic.dCommentCount < count) {
            dynamic.dCommentCount = count;
        }
        updateCommentTitle(dynamic.dCommentCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取评论数
     * @return
     */
    final int getCommentCount() {
        // Counts list entries minus the title row: [title, c1, c2] gives 3 - 1 = 2, and an empty
        // list gives 0.
        int totalCount = StringUtils.size(items);
        if (totalCount > 0) {
            if (items.get(0) instanceof CommentTitleInfo) {
                totalCount--;
            }
        }
        return totalCount;
    }

    /**
     * 更新评价标题
     * @param totalCount
     */
    void updateCommentTitle(long totalCount) {
        // Zero or negative removes the title row and shows the empty state; a positive count
        // updates or inserts the title at index 0, e.g. 12 gives "最新评论(12)", and reports the page
        // and total to the list helper.
        if (totalCount <= 0) {
            if (StringUtils.isNotEmpty(items) && (items.get(0) instanceof CommentTitleInfo)) {
                items.remove(0);
            }
            listState.showEmpty(0, false, 1, 0, "还没有人发言哦~");
        } else {
            String title = String.format("最新评论(%d)", totalCount);
            boolean existTitle = !StringUtils.isEmpty(items) &&
                    items.get(0) instanceof CommentTitleInfo;
            if (existTitle) {
                CommentTitleInfo info = (CommentTitleInfo) items.get(0);
                info.msg = title;
            }

            if (!existTitle) {
                CommentTitleInfo commentTitle = new CommentTitleInfo();
                commentTitle.index = 0;
                commentTitle.msg = title;
                items.add(0, commentTitle);
            }
            listState.showLoaded(true, page, (int) totalCount, "还没有人发言哦~");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Dialogs requested by the launcher are opened on the first window focus, once the window
        // exists; firstFocus stops them from opening again when focus comes back.
        if (hasFocus && firstFocus) {
            firstFocus = false;
            if (1 == requestCode) {
                showReplyDialog();
            }
            if (2 == requestCode) {
                controller.showSendFlowerDialog(dynamic);
            }
        }
    }

    @Override
    protected void onPause() {
        // The flower UI is hidden whenever the activity leaves the foreground.
        if (null != flowerView) {
            controller.hideSendFlowerUI(flowerView);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (11 == requestCode) {
                if  (null != data && data.getExtras().containsKey("uuid")) {
                    data.getStringExtra("uuid");
                }
            }
         }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // RESULT_OK is returned only when something changed; the deleted flag also needs a post,
        // and the post itself is always attached in that case.
        if ((dynamicDeleted && dynamic != null) || hasNewFlowers || hasNewComments) {
            Intent returnIntent = new Intent();
            if (dynamicDeleted && dynamic != null) {
                returnIntent.putExtra("deleted", true);
            }

            if (hasNewComments) {
                returnIntent.putExtra("newComments", true);
            }

            if (hasNewFlowers) {
                returnIntent.putExtra("newFlowers", true);
            }
            returnIntent.putExtra("dynamicInfo", dynamic);
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        Analytics.onEvent("DTXQ_015");
        // getItemAtPosition counts the header, which was added with null data, so the header and
        // any item that is not a CommentInfo are ignored.
        Object object = parent.getItemAtPosition(position);
        if (null != object && object instanceof CommentInfo) {
            CommentInfo comment = (CommentInfo) object;
            selectedComment = comment;
            showReplyDialog();
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onEvent("DTXQ_016");
        // The menu depends on the user's role: the comment's author gets delete only (tag 0), the
        // post owner gets report and delete (tag 1), and everyone else, logged out users included,
        // gets report only (tag 1).
        Object object = parent.getItemAtPosition(position);
        if (null != object && object instanceof CommentInfo) {
            CommentInfo comment = (CommentInfo) object;
            if (!isFinishing()) {
                selectedComment = comment;
                if (UserManager.getInstance().isLogin()) {
                    int uid = UserManager.getMyUserInfo().getId();
                    if (comment.from == uid) {
                        DialogUtils.showOptionsDialog(new String[]{"删除"}, "取消", this, 0);
                        return true;
                    } else if (uid == dynamic.uid) {
                        DialogUtils.showOptionsDialog(new String[]{ "举报","删除"}, "取消", this, 1);
                        return true;
                    }
                }
                DialogUtils.showOptionsDialog(new String[]{ "举报" }, "取消", this, 1);
            }
        }
        // Always true, so the long press is consumed and no normal click follows it.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            Analytics.onEvent("DTXQ_001");
            finish();
        } else if (view == rightButton) {
            Analytics.onEvent("DTXQ_017");
            controller.showDynamicBottomMenu(dynamic);
        } else if (view == replyButton) {
            Analytics.onEvent("DTXQ_009");
            selectedComment = null;
            showReplyDialog();
        } else if (view == flowerButton) {
            Analytics.onEvent("DTXQ_010");
            controller.showSendFlowerDialog(dynamic);
        }
    }

    @Override
    public void onClickItem(View view, int which, Object data) {
        // data is the tag passed to showOptionsDialog and which is the button index; tag 0 index 0
        // is delete, tag 1 index 0 is report and index 1 is delete; a confirmation dialog comes
        // before either action on selectedComment.
        if (null != selectedComment) {
            switch ((Integer) data) {
                case 0:         //我的评论 - 删除
                    if (0 == which) {
                        if (UserManager.getInstance().isLogin()) {
                            com.iflytek.ichang.views.dialog.DialogUtils.showDialog(null, "确认要删除这条该评论吗？", new String[]{"取消", "确定"}, new DeleteCommentListener(this), true, true, null);
                        }
                    }
                    break;
                case 1:         //他的评论 - 举报、删除
                    if (0 == which) {       // - 举报
                        com.iflytek.ichang.views.dialog.DialogUtils.showDialog(null, "确认要举报这条评论吗？", new String[]{"取消", "确定"}, new ReportCommentListener(this), true, true, null);
                    } else if (1 == which) {        // - 删除
                        com.iflytek.ichang.views.dialog.DialogUtils.showDialog(null, "确认要删除这条该评论吗？", new String[]{"取消", "确定"}, new DeleteCommentListener(this), true, true, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示回复弹窗
     */
    private void showReplyDialog() {
        // The dialog is built once and reused; with a selected comment it opens as a reply with
        // the author's nickname as the prompt, otherwise as a plain comment.
        if (!isFinishing()) {
            if (null == replyDialog) {
                if (null == replyListener) {
                    replyListener = new DynamicCommentSendListener(this);
                }
                replyDialog = new CommentDialog(this, replyListener);
            }
            if (selectedComment != null) {
                replyDialog.showReply(selectedComment, "回复 " + selectedComment.fromName + ":");
            } else {
                replyDialog.show();
            }
        }
    }
}
