/*
 * Binds one row of the user task list to a task item and handles taps on its buttons. refreshItem
 * draws either a single task or, for a parent-list task, up to three sub-task rows held in a
 * lazily inflated stub. onClick and the sub-task listeners start the task's action or send a
 * reward request, and the shared requesting flag blocks new taps until a reply callback clears it.
 * inflateUI must run before refreshItem, and refreshItem before any click, because those steps
 * fill the views and the item that clicks read.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.PersonInfoEditActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.LinkShareDialog;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.List;

public class TaskItemView implements View.OnClickListener, AdapterItem {
    /**
     * Built on the first invite tap and reused for later invite taps from this row.
     */
    LinkShareDialog shareDialog;
    /**
     * Taken from the row's view in inflateUI; later steps use it for strings, resources, starting
     * screens and the application context of requests.
     */
    Context context;
    private View rootLayout;

    private View normalContent;
    private ImageView iconView;
    private TextView titleView;
    private TextView rewardView;
    private TextView descView;
    private Button actionButton;
    /**
     * The task item currently drawn; each refreshItem call replaces it, and onClick and the reply
     * callbacks read it and redraw from it.
     */
    UserTaskItem item;
    /**
     * Receives the gold gained after a successful reward or sign-in; set by initObj and null when
     * no init value was given.
     */
    IndexCallback listener;
    /**
     * True from the moment onClick accepts a tap until the outcome is known. onClick clears it on
     * its own exits, and SignTaskCallback and TaskRewardCallback clear it on their replies. While
     * it is true, taps are ignored and sub-row texts are not refreshed.
     */
    boolean requesting;

    /**
     * The inflated sub-task layout, null until the first parent-list task is drawn;
     * subViewsInflated records that inflation, because a ViewStub can be inflated only once.
     */
    private View subTaskContainer;
    private boolean subViewsInflated = false;

    /**
     * Reads only the first init value, which must be an IndexCallback or the cast throws; extra
     * values are ignored, and an empty call leaves the listener unchanged.
     */
    @Override
    public void initObj(Object... initValues) {
        if (initValues.length > 0) {
            listener = (IndexCallback) initValues[0];
        }
    }


    @Override
    public int layoutId() {
        return R.layout.list_item_usertask;
    }

    /**
     * Looks up the row's views once per convertView and must run before refreshItem. Only the main
     * button gets this object as its click handler; sub-task buttons get their own listeners in
     * refreshItem.
     */
    @Override
    public void inflateUI(View convertView) {
        context = convertView.getContext();
        rootLayout = convertView.findViewById(R.id.tasklayout);
        normalContent = convertView.findViewById(R.id.normal_content);
        iconView = (ImageView) convertView.findViewById(R.id.item_icon);
        titleView = (TextView) convertView.findViewById(R.id.item_title);
        rewardView = (TextView) convertView.findViewById(R.id.item_reward);
        descView = (TextView) convertView.findViewById(R.id.item_desc);

        actionButton = (Button) convertView.findViewById(R.id.item_state_info);
        actionButton.setOnClickListener(this);
    }

    /**
     * Redraws the row for itemData, which must be a UserTaskItem or the cast throws. pd and
     * position are never read, so the callbacks pass 0 for both. A parent-list task hides the
     * normal content and fills up to three sub-rows; any other type hides the sub-task container
     * if it exists and fills the normal content.
     */
    @Override
    public void refreshItem(Object itemData, int pd, int position) {
        item = (UserTaskItem) itemData;

        if (item.task.getUserTaskType() == UserTask.UserTaskType.USER_TASK_TYPE_PARENT_LIST) {
            List<UserTask> subTaskList = item.task.getSubTaskList();
            int subTaskCount = subTaskList.size();
            // Inflation happens on the first parent-list task only; later calls reuse
            // subTaskContainer.
            if (!subViewsInflated) {
                subViewsInflated = true;
                subTaskContainer = ((ViewStub) rootLayout.findViewById(R.id.stub_child_tasks)).inflate();
            }
            // Shows one sub-row per sub-task, up to three. For example, two sub-tasks show ll_sub1
            // and ll_sub2 and hide ll_sub3, five show all three, and an empty list hides all three
            // while the container is still made visible.
            if (subTaskCount >= 3) {
                subTaskContainer.findViewById(R.id.ll_sub1).setVisibility(View.VISIBLE);
                subTaskContainer.findViewById(R.id.ll_sub2).setVisibility(View.VISIBLE);
                subTaskContainer.findViewById(R.id.ll_sub3).setVisibility(View.VISIBLE);
            } else if (subTaskCount >= 2) {
                subTaskContainer.findViewById(R.id.ll_sub1).setVisibility(View.VISIBLE);
                subTaskContainer.findViewById(R.id.ll_sub2).setVisibility(View.VISIBLE);
                subTaskContainer.findViewById(R.id.ll_sub3).setVisibility(View.GONE);
            } else if (subTaskCount > 0) {
                subTaskContainer.findViewById(R.id.ll_sub1).setVisibility(View.VISIBLE);
                subTaskContainer.findViewById(R.id.ll_sub2).setVisibility(View.GONE);
                subTaskContainer.findViewById(R.id.ll_sub3).setVisibility(View.GONE);
            } else {
                subTaskContainer.findViewById(R.id.ll_sub1).setVisibility(View.GONE);
                subTaskContainer.findViewById(R.id.ll_sub2).setVisibility(View.GONE);
                subTaskContainer.findViewById(R.id.ll_sub3).setVisibility(View.GONE);
            }
            normalContent.setVisibility(View.GONE);
            subTaskContainer.setVisibility(View.VISIBLE);
            // Indexes 0 to 2 map to ll_sub1 to ll_sub3; for a fourth or later sub-task subView
            // stays null and that entry is skipped.
            for (int i = 0; i < subTaskList.size(); i++) {
                UserTask task = subTaskList.get(i);
                View subView = null;
                if (i == 0) {
                    subView = subTaskContainer.findViewById(R.id.ll_sub1);
                } else if (i == 1) {
                    subView = subTaskContainer.findViewById(R.id.ll_sub2);
                } else if (i == 2) {
                    subView = subTaskContainer.findViewById(R.id.ll_sub3);
                }
                if (subView != null) {
                    subView.findViewById(R.id.item_icon);
                    TextView title = (TextView) subView.findViewById(R.id.item_title);
                    TextView reward = (TextView) subView.findViewById(R.id.item_reward);
                    TextView desc = (TextView) subView.findViewById(R.id.item_desc);
                    Button btn = (Button) subView.findViewById(R.id.item_state_info);
                    // A sub-row's texts, button and listener are set only while a user is signed
                    // in and no request is in flight; otherwise the sub-row keeps what it showed
                    // before.
                    User user = UserManager.getMyUserInfo();
                    if (user != null && !requesting) {
                        title.setText(task.show);
                        reward.setText(this.context.getString(R.string.hb_get, task.gold));
                        desc.setText(task.desc);
                        String statusDesc = "";
                        // Only the three known statuses give a label; any other status leaves
                        // statusDesc empty, which hides the button below.
                        switch (task.getUserTaskStatus()) {
                            case USER_TASK_STATUS_UNDONE:
                                statusDesc = this.context.getString(R.string.hb_get_toget);
                                break;
                            case USER_TASK_STATUS_DONE_NOT_GET:
                                statusDesc = this.context.getString(R.string.hb_give);
                                break;
                            case USER_TASK_STATUS_DONE:
                                statusDesc = this.context.getString(R.string.hb_get_done);
                                break;
                        }
                        if (StringUtils.isEmpty(statusDesc)) {
                            btn.setVisibility(View.GONE);
                        } else {
                            btn.setVisibility(View.VISIBLE);
                            btn.setText(statusDesc);
                        }
                        // Done and undone sub-tasks share the borderless white style,
                        // done-but-not-collected gets the yellow style, and any other status gets
                        // the bordered style.
                        if (task.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE ||
                                task.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_UNDONE) {
                            btn.setBackgroundResource(R.drawable.bg_white_no_border_circle_all);
                            btn.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                        } else if (task.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                            btn.setBackgroundResource(R.drawable.ic_bt_yellow_single);
                            btn.setTextColor(this.context.getResources().getColor(R.color.colorOffWhite));
                        } else {
                            btn.setBackgroundResource(R.drawable.bg_white_border_circle_all);
                            btn.setTextColor(this.context.getResources().getColor(R.color.colorOffWhite));
                        }
                        // A new listener is attached on every redraw, so a tap acts on the
                        // sub-task object drawn last.
                        btn.setOnClickListener(new SubTaskClickListener(this, task));
                    }
                }
            }
        } else {
            // The sub-task container, if it was ever inflated, is hidden here so a row that
            // earlier showed a parent-list task does not keep its sub-rows.
            normalContent.setVisibility(View.VISIBLE);
            if (subViewsInflated) {
                subTaskContainer.setVisibility(View.GONE);
            }

            // The first switch picks the icon by type; a type not listed leaves iconResId at 0,
            // which makes the icon invisible further down.
            int iconResId = 0;
            String statusDesc = "";
            switch (item.task.getUserTaskType()) {
                case USER_TASK_TYPE_CHORUS:
                    iconResId = R.drawable.ic_ht1;
                    break;
                case USER_TASK_TYPE_COMMENT:
                    iconResId = R.drawable.ic_ht2;
                    break;
                case USER_TASK_TYPE_DYNAMIC_PUB:
                    iconResId = R.drawable.ic_ht3;
                    break;
                case USER_TASK_TYPE_FAVOR_MV:
                    iconResId = R.drawable.ic_ht4;
                    break;
                case USER_TASK_TYPE_INVITE:
                    iconResId = R.drawable.ic_ht5;
                    break;
                case USER_TASK_TYPE_SHARE:
                    iconResId = R.drawable.ic_ht6;
                    break;
                case USER_TASK_TYPE_SIGN:
                    iconResId = R.drawable.ic_ht7;
                    break;
                case USER_TASK_TYPE_SING:
                    iconResId = R.drawable.ic_ht8;
                    break;
                case USER_TASK_TYPE_USER_FOLLOW:
                    iconResId = R.drawable.ic_ht9;
                    break;
                case USER_TASK_TYPE_USER_INFO:
                    iconResId = R.drawable.ic_ht10;
                    break;
                default:
                    break;
            }

            // The second switch picks the button label. Sign shows one label when undone or
            // done-but-not-collected and another once done, and the other listed types give each
            // status its own label. An unlisted type, or a status no case matches, leaves
            // statusDesc empty and the button invisible.
            switch (item.task.getUserTaskType()) {
                case USER_TASK_TYPE_SIGN:
                    iconResId = R.drawable.ic_ht7;
                    switch (item.task.getUserTaskStatus()) {
                        case USER_TASK_STATUS_UNDONE:
                        case USER_TASK_STATUS_DONE_NOT_GET:
                            iconResId = R.drawable.ic_ht7;
                            statusDesc = this.context.getString(2131231442);
                            break;
                        case USER_TASK_STATUS_DONE:
                            statusDesc = this.context.getString(R.string.hb_get_normal);
                            break;
                    }
                    break;
                case USER_TASK_TYPE_CHORUS:
                case USER_TASK_TYPE_SING:
                case USER_TASK_TYPE_COMMENT:
                case USER_TASK_TYPE_SHARE:
                case USER_TASK_TYPE_INVITE:
                case USER_TASK_TYPE_USER_FOLLOW:
                case USER_TASK_TYPE_FAVOR_MV:
                case USER_TASK_TYPE_DYNAMIC_PUB:
                case USER_TASK_TYPE_USER_INFO:
                    switch (item.task.getUserTaskStatus()) {
                        case USER_TASK_STATUS_UNDONE:
                            statusDesc = this.context.getString(R.string.hb_get_donow);
                            break;
                        case USER_TASK_STATUS_DONE_NOT_GET:
                            statusDesc = this.context.getString(R.string.hb_give);
                            break;
                        case USER_TASK_STATUS_DONE:
                            statusDesc = this.context.getString(R.string.hb_get_done);
                            break;
                    }
                    break;
                default:
                    break;
            }

            // Button style depends on status alone: done-but-not-collected is yellow, done is
            // white without a border, and undone or any other status gets the bordered style.
            if (item.task.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE) {
                actionButton.setBackgroundResource(R.drawable.bg_white_no_border_circle_all);
                actionButton.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
            } else if (item.task.getUserTaskStatus() == UserTask.UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                actionButton.setBackgroundResource(R.drawable.ic_bt_yellow_single);
                actionButton.setTextColor(this.context.getResources().getColor(R.color.colorOffWhite));
            } else {
                actionButton.setBackgroundResource(R.drawable.bg_white_border_circle_all);
                actionButton.setTextColor(this.context.getResources().getColor(R.color.colorOffWhite));
            }

            // INVISIBLE, unlike GONE, keeps the icon's space in the layout; the button below is
            // handled the same way.
            if (iconResId != 0) {
                iconView.setImageResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils.isEmpty(statusDesc)) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(statusDesc);
            } else {
                actionButton.setVisibility(View.INVISIBLE);
            }

            titleView.setText(item.task.show);
            rewardView.setText(this.context.getString(R.string.hb_get, item.task.gold));
            descView.setText(item.task.desc);
        }
    }

    /**
     * Handles the main action button. It ignores taps while no user is signed in or a request is
     * in flight, shows a toast when the network is down, and otherwise sets requesting before
     * branching on status and type. Branches that send a request return early and leave the flag
     * to their callback; every other path clears it itself or reaches the reset at the end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_state_info:
                User user = UserManager.getMyUserInfo();
                if (user != null && !requesting) {
                    // The network is checked before requesting is set, so this early return leaves
                    // the flag clear and a later tap can try again.
                    if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                        ToastUtils.show(R.string.msg_netnull);
                        return;
                    }
                    requesting = true;
                    switch (item.task.getUserTaskStatus()) {
                        case USER_TASK_STATUS_UNDONE:
                            // For an undone task, sign sends a request, invite opens the share
                            // dialog and user info opens the profile editor. The other listed
                            // types open a screen, most of them with the task's description as a
                            // toast.
                            switch (item.task.getUserTaskType()) {
                                case USER_TASK_TYPE_SIGN:
                                    Analytics.onEvent("WDEW_002");
                                    // the sign callback clears the requesting flag
                                    UserManager.getInstance().doSign(user.getId(), user.getToken(), item.task.gold, item.task.goldTomorrow, item.task.days,
                                            new SignTaskCallback(this, user));
                                    return;
                                case USER_TASK_TYPE_CHORUS:
                                    SelectSongFragment.start(context);
                                    ToastUtils.showMessage(item.task.desc);
                                    break;
                                case USER_TASK_TYPE_SING:
                                    Analytics.onEvent("WDEW_004");
                                    ToastUtils.showMessage(item.task.desc);
                                    SelectSongFragment.start(context);
                                    break;
                                case USER_TASK_TYPE_COMMENT:
                                    Analytics.onEvent("WDEW_005");
                                    ToastUtils.showMessage(item.task.desc);
                                    HomeActivity.startAtTab(context, 2130903253);
                                    break;
                                case USER_TASK_TYPE_DYNAMIC_PUB:
                                    HomeActivity.startAtTab(context, 2130903251);
                                    ToastUtils.showMessage(item.task.desc);
                                    break;
                                case USER_TASK_TYPE_USER_FOLLOW:
                                    HomeActivity.startAtTab(context, 2130903253);
                                    ToastUtils.showMessage(item.task.desc);
                                    break;
                                case USER_TASK_TYPE_FAVOR_MV:
                                    HomeActivity.startAtTab(context, 2130903253);
                                    break;
                                case USER_TASK_TYPE_SHARE:
                                    Analytics.onEvent("WDEW_006");
                                    ToastUtils.showMessage(item.task.desc);
                                    HomeActivity.startAtTab(context, 2130903253);
                                    break;
                                case USER_TASK_TYPE_INVITE:
                                    Analytics.onEvent("WDEW_007");
                                    // The dialog is built once and reused, and a fresh
                                    // ShareCompleteListener is set on every tap. Only a share
                                    // reported with code 200 goes on to send the invite request.
                                    if (shareDialog == null) {
                                        shareDialog = new LinkShareDialog(context);
                                    }
                                    String title = context.getString(R.string.share_title);
                                    String shareUrl = context.getString(R.string.share_url);
                                    String content = context.getString(R.string.share_content);
                                    Bitmap bs = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
                                    shareDialog.setSnsListener(new ShareCompleteListener(this));
                                    shareDialog.showShare(title, content, bs, shareUrl);
                                    break;
                                case USER_TASK_TYPE_USER_INFO:
                                    Analytics.onEvent("WDEW_003");
                                    // The profile editor needs an Activity: the row's context is
                                    // used when it is one, otherwise the top of ActivityStack, and
                                    // when that is null nothing opens.
                                    Activity activity = null;
                                    if (context instanceof Activity) {
                                        activity = (Activity) context;
                                    } else {
                                        activity = ActivityStack.getInstance().peekTop();
                                    }

                                    if (activity != null) {
                                        PersonInfoEditActivity.launchForUser(activity, UserManager.getMyUserInfo());
                                    }
                                    // Cleared here because this branch returns before the shared
                                    // reset at the end.
                                    requesting = false;
                                    return;
                                default:
                                    requesting = false;
                                    break;
                            }
                            break;
                        case USER_TASK_STATUS_DONE_NOT_GET:
                            // Only these five types send an analytics event; every
                            // done-but-not-collected task, whatever its type, then goes to
                            // submitTask and skips the reset below.
                            switch (item.task.getUserTaskType()) {
                                case USER_TASK_TYPE_SING:
                                    Analytics.onEvent("WDEW_0041");
                                    break;
                                case USER_TASK_TYPE_COMMENT:
                                    Analytics.onEvent("WDEW_0051");
                                    break;
                                case USER_TASK_TYPE_SHARE:
                                    Analytics.onEvent("WDEW_0061");
                                    break;
                                case USER_TASK_TYPE_INVITE:
                                    Analytics.onEvent("WDEW_0071");
                                    break;
                                case USER_TASK_TYPE_USER_INFO:
                                    Analytics.onEvent("WDEW_0031");
                                    break;
                            }
                            // the reward callback clears the requesting flag
                            submitTask(user, item.task);
                            return;
                        case USER_TASK_STATUS_DONE:
                            ToastUtils.show(R.string.task_reward_done2);
                            break;
                    }
                    // Shared reset for each branch above that sent no request and did not return.
                    requesting = false;
                }
                break;

        }
    }


    /**
     * Sends an unencrypted request to the task-handler API with the user's id, token and the value
     * of the task's type. The reply goes to TaskRewardCallback, which applies it to this task
     * object and redraws owner.item.
     */
    final void submitTask(User user, final UserTask task) {
        ApiRequest request = new ApiRequest(ApiUrls.taskHandlerApi);
        request.putString("uid", user.getId());
        request.putString("token", user.getToken());
        request.putString("type", task.getUserTaskType().getValue());
        request.setEncrypted(false);
        HttpRequestManager.sendRequest(context.getApplicationContext(), request, new TaskRewardCallback(this, user, task));
    }
}
