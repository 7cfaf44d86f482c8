/*
 * Runs the friends-dynamics list screen. Pending upload tasks from UploadManager and pages of
 * PublicDynamicInfo fetched from the server are merged into one shared mDynamicList, which an
 * ItemAdapter renders with upload rows ahead of dynamic rows. initListAdapter must run first: it
 * creates mAdapter and mListFooter and registers the upload, logout and push-message listeners
 * that later callbacks use, and onDestroy removes those listeners. Pull-to-refresh, push messages
 * and onResume call requestNewDynamicCount, whose answer leads to requestLatestDynamics reloading
 * page 1 and re-merging upload rows through refreshByUploadTasks. mMvProcessTaskMap records the
 * list index of each waiting upload task and must be rebuilt or shifted after any change to the
 * list, while preferences keep the newest dynamic timestamp and the new-dynamic count between
 * runs.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.InviteChorusInfo;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.DynamicsFragment;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.message.ImChorusMessenger;
import com.iflytek.ichang.im.message.ImMessageListener;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.items.DelCallback;
import com.iflytek.ichang.items.DynamicAgentNoticeItem;
import com.iflytek.ichang.items.DynamicSysChatItem;
import com.iflytek.ichang.items.DynamicSysMsgItem;
import com.iflytek.ichang.items.DynamicSysPopularItem;
import com.iflytek.ichang.items.DynamicSysRelationItem;
import com.iflytek.ichang.items.DynamicSystemItem;
import com.iflytek.ichang.items.DynamicUploadItem;
import com.iflytek.ichang.items.DynamicUploadShowItem;
import com.iflytek.ichang.items.DynamicUploadShowPopularItem;
import com.iflytek.ichang.items.DynamicUploadSongItem;
import com.iflytek.ichang.items.DynamicWorkDelItem;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicsController {
    /** Dynamic types in the order their rows are registered after the upload row. */
    static final List<String> RECENT_DYNAMIC_TYPES = java.util.Arrays.asList("sys_chat", "sys_msg", "sys_popular", "sys_relation",
            "upload_show", "upload_song", "system", "system_workdel", "upload_show_popular", "agent_notice");
    /**
     * Holds both UploadTask and PublicDynamicInfo objects, and the adapter reads it directly.
     * Every change is followed by notifyDataSetChanged, and the indices stored in
     * mMvProcessTaskMap point into this list.
     */
    List<Object> mDynamicList = new ArrayList<Object>();
    /**
     * Maps the uuid of each upload task in the waiting state (status 3, non-empty uuid) to its
     * index in mDynamicList. An insert or removal before an entry makes that index stale, which is
     * why the map is rebuilt or shifted after such changes.
     */
    Map<String, Integer> mMvProcessTaskMap = new HashMap<>();
    ItemAdapter mAdapter = null;
    ListController mListFooter = null;
    /**
     * Next page to request, starting at 1. requestLatestDynamics resets it, and it advances only
     * after a non-empty response that did not come from cache.
     */
    int mPageIndex = 1;
    /**
     * Set by onPause and cleared by onResume; while it is true, push messages are ignored.
     */
    boolean mIsPaused = false;
    DynamicsFragment mFragment;
    private PullToRefreshBase.OnRefreshListener<ListView> mPtrOnRefreshListener;
    private View.OnClickListener mDelUploadTaskClickListener;
    private DelCallback mDelDynamicCallback;
    private ActionListener mLoadMoreListener;
    private View.OnClickListener mFooterClickListener;
    private UploadListener mUploadListener;
    private UserManager.OnUserStateLogout mUserStateListener;
    private ImMessageListener mPushMsgListener;

    /**
     * Only stores the fragment; the controller is not usable until initListAdapter has created the
     * adapter and the footer.
     */
    public DynamicsController(DynamicsFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Created once and cached so the same instance is always returned. A pull refresh asks for the
     * new-dynamic count with showTip true, and that answer then reloads page 1.
     */
    public PullToRefreshBase.OnRefreshListener<ListView> getOnRefreshListener() {
        if (mPtrOnRefreshListener == null) {
            mPtrOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestNewDynamicCount(true);
                }
            };
        }
        return mPtrOnRefreshListener;
    }

    /**
     * The cached instance matters because registerGlobalListeners and unregisterGlobalListeners
     * both call this getter, and removal needs the same object that was added.
     */
    public UploadListener getUploadListener() {
        if (mUploadListener == null) {
            mUploadListener = new UploadListener() {
                @Override
                public void onUploadStart(String s) {

                }

                @Override
                public void onUploadError(final String uploadId) {
                    // Callbacks do nothing once the host activity is finishing, so the adapter of
                    // a closing screen is not updated.
                    if (!mFragment.getActivity().isFinishing()) {
                        UploadTask uploadTask = UploadManager.getInstance().getTask(uploadId);
                        if (uploadTask != null) {
                            // When the task has a result body and its "staus" value is -509, the
                            // fragment shows its dialog; the row is refreshed in either case.
                            if (uploadTask.resultBody != null && uploadTask.getBodyIntValue("staus") == -509) {
                                mFragment.showKnownDialog();
                            }
                            mAdapter.updateItem(uploadTask);
                        }
                    }
                }

                @Override
                public void onUploadProgress(String uploadId, int progress, long uploadSize) {
                    if (!mFragment.getActivity().isFinishing()) {
                        UploadTask uploadTask = UploadManager.getInstance().getTask(uploadId);
                        if (uploadTask != null) {
                            mAdapter.updateItem(uploadTask);
                        }
                    }
                }

                @Override
                public void onUploadSuccess(final UploadTask task) {
                    // The "dynamic" body is read first because it decides below whether a server
                    // dynamic replaces the task row.
                    String dynamic = task.getBodyValue("dynamic");
                    // The finished task leaves the list first, and the map is rebuilt because
                    // every index after it shifts down by one.
                    mDynamicList.remove(task);
                    rebuildMvProcessTaskMap();
                    mAdapter.notifyDataSetChanged();
                    // A task with coverType 128 is not replaced by a dynamic. It goes back into
                    // the list in the waiting state until a server dynamic with the same uuid
                    // arrives, which refreshMvProcessItemsByDynamicResponse then uses to remove
                    // it.
                    if (128 == task.coverType) {

                        task.status = 3; //设置等待处理状态，等待与服务器动态冲突
                        // Milliseconds; refreshByUploadTasks sorts waiting tasks by this value,
                        // newest first.
                        task.processStartTime = ViewUtils.currentTimeSeconds() * 1000L;//设置等待处理开始时间（重要：用于排序）
                        Works works = task.uploadWorks;
                        if (works != null) {
                            if (task.uploadWorks.hasBackgroudImage()) {
                                String posterPath = works.getCoverImagePath();
                                String targetPath = works.getMvUploadTaskPosterPath(task.uploadId);
                                // The poster is copied in doInBackground, and the task is
                                // reinserted in onPostExecute only after worksDir holds a local
                                // file URI, so the row reappears only once the copy has finished.
                                new IChangAsyncTask<String, Void, String>() {
                                    protected String doInBackground(String... params) {

                                        String sourcePath = params[0];
                                        String targetPath = params[1];
                                        //copy source file to sdcard as posterUpload source file
                                        FileUtils.copyFile(new File(sourcePath), new File(targetPath), true, false);
                                        File targetFile = new File(targetPath);
                                        // When the copy is missing or empty, the source path is
                                        // returned instead, so worksDir always receives some path.
                                        if (targetFile.exists() && targetFile.length() > 0) {
                                            return targetPath;
                                        } else {
                                            return sourcePath;
                                        }
                                    }

                                    protected void onPostExecute(String result) {
                                        //获取poster存储地址
                                        task.worksDir = "file://" + result;
                                        updateUploadTask(task);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }.execute(posterPath, targetPath);
                            } else {
                                //在作品没有封面图的情况下使用默认封面
                                task.worksDir = works.getDefaultPoster();
                                updateUploadTask(task);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (dynamic != null) {
                        // If parsing fails, the method returns before the empty/list state check
                        // at the end, so the view state is left as it was.
                        PublicDynamicInfo dynamicItem = JsonUtils.fromJson(dynamic, PublicDynamicInfo.class);
                        if (dynamicItem == null) {
                            return;
                        }
                        // The new dynamic's createAt becomes the last-update timestamp, so the
                        // next count request counts only dynamics newer than this one.
                        putNewDynamicUpdateTimestampToCache(String.valueOf(dynamicItem.createAt));
                        String url = dynamicItem.domain;
                        // Chorus invitations are sent for "org_chorus" dynamics and for
                        // "upload_song" dynamics whose opusType is "chorus", and only when the
                        // publish step left a serialized cache file for this work. The dynamic's
                        // domain fills in a missing WorksInfo domain so that relative poster paths
                        // can be resolved later.
                        if ("org_chorus".equals(dynamicItem.dynamicType)) {
                            Analytics.onEvent("QJTJ022");
                            WorksInfo dynamicWorksInfo = (WorksInfo) dynamicItem.getInfoData();
                            Works works = task.uploadWorks;

                            if (works != null && dynamicWorksInfo != null) {
                                if (StringUtils.isEmpty(dynamicWorksInfo.domain) && StringUtils.isNotEmpty(url)) {
                                    dynamicWorksInfo.domain = url;
                                }

                                String serializeFilePath = WorkPublishCacheInfo.getSerializeFilePath(works.workId);
                                File serializeFile = new File(serializeFilePath);
                                if (serializeFile.exists()) {
                                    LogUtils.info("Chorus", "decode serializeFile:" + serializeFilePath);
                                    inviteChorusFriends(dynamicWorksInfo, serializeFilePath);
                                }
                            }
                        } else if ("upload_song".equals(dynamicItem.dynamicType)) {
                            Analytics.onEvent("QJTJ020");
                            WorksInfo worksInfo = (WorksInfo) dynamicItem.getInfoData();
                            Works works = task.uploadWorks;
                            if (worksInfo != null && works != null) {//非合唱无需发邀请消息
                                if ("chorus".equals(worksInfo.opusType)) {
                                    if (StringUtils.isEmpty(worksInfo.domain) && StringUtils.isNotEmpty(url)) {
                                        worksInfo.domain = url;
                                    }

                                    String serializeFilePath = WorkPublishCacheInfo.getSerializeFilePath(works.workId);
                                    File serializeFile = new File(serializeFilePath);
                                    if (serializeFile.exists()) {
                                        LogUtils.info("Chorus", "decode serializeFile:" + serializeFilePath);
                                        inviteChorusFriends(worksInfo, serializeFilePath);
                                    }
                                }
                            }
                        }
                        // The new dynamic goes in front of the first PublicDynamicInfo, below the
                        // remaining upload rows and above older dynamics. For example, in [task,
                        // task, dynamic] it is inserted at index 2; if the list has no dynamic it
                        // is appended after all tasks and newIndex is logged as -1.
                        if (mDynamicList.size() != 0) {
                            int index = 0;
                            int newIndex = -1;
                            for (; index < mDynamicList.size(); index++) {
                                if (mDynamicList.get(index) instanceof PublicDynamicInfo) {
                                    newIndex = index;
                                    break;
                                }
                            }
                            if (-1 == newIndex) {
                                mDynamicList.add(dynamicItem);
                            } else {
                                mDynamicList.add(index, dynamicItem);
                            }
                            LogUtils.info("DynamicListUpdate", "insert upload dynamic at " + newIndex);
                        } else {
                            //当动态列表为空，直接显示动态
                            mDynamicList.add(dynamicItem);
                        }
                    }

                    // Runs on every path except the parse failure, so the empty or list state
                    // reflects the final size.
                    mAdapter.notifyDataSetChanged();
                    if (mDynamicList.size() == 0) {
                        mFragment.showEmptyState();
                    } else {
                        mFragment.showList();
                    }
                }

                @Override
                public void onUploadPause(final String uploadId) {
                    // A paused upload is treated as a removal: deleteUploadItem drops it from
                    // UploadManager and from the list.
                    deleteUploadItem(uploadId);
                }
            };
        }
        return mUploadListener;
    }


	/**
	 * Reads the cached publish info in the background and deletes the file right after reading it,
	 * so each cached file triggers invitations at most once. Friends are invited first, then the
	 * original author is notified.
	 */
	final void inviteChorusFriends(final WorksInfo dynamicWorksInfo, final String serializeFilePath) {
        new IChangAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The file is deleted whether or not the JSON parses, and even when it is empty.
                String json = FileUtils.readFile(serializeFilePath, "utf-8");
                FileUtils.deleteFile(serializeFilePath);
                if (StringUtils.isNotEmpty(json)) {
                    WorkPublishCacheInfo workPublishCacheInfo = JSON.parseObject(json, WorkPublishCacheInfo.class);
                    if (workPublishCacheInfo == null) {
                        return null;
                    }
                    //主动邀请好友
                    if (StringUtils.isNotEmpty(workPublishCacheInfo.mChorusInviteFriends)) {
                        // The first argument is a WorksInfo, so Java picks the overload that sends
                        // IM messages, not the one that takes a chorusId and posts an HTTP
                        // request.
                        requestChorusInviteFriends(dynamicWorksInfo, workPublishCacheInfo.mChorusInviteFriends);
                    }
                    //通知原作者
                    if (workPublishCacheInfo.mChorusAuthor != null) {
                        requestNotifyChorusAuthor(dynamicWorksInfo, workPublishCacheInfo.mChorusAuthor);
                    }
                }
                return null;
            }
        }.execute();
    }

	/**
	 * Sends one IM chorus invitation to the original author, and only when worksInfo and the
	 * author are present and the user is logged in.
	 */
	final void requestNotifyChorusAuthor(WorksInfo worksInfo, BaseUserInfo chorusAuthor) {
        if (worksInfo != null && chorusAuthor != null && UserManager.getInstance().isLogin()) {
            InviteChorusInfo chorusInfo = new InviteChorusInfo();
            chorusInfo.uuid = worksInfo.uuid;
            chorusInfo.subIrc = worksInfo.subIrc;
            String poster = worksInfo.poster;
            if (poster != null && !poster.startsWith("http://") && !poster.startsWith("https://")) {
                poster = worksInfo.domain + poster;
            }
            chorusInfo.poster = poster;
            // The message text is built from subIrc, the work name and the current user's
            // nickname.
            chorusInfo.content = InviteChorusInfo.swichContent(worksInfo.subIrc, worksInfo.name, UserManager.getMyUserInfo().getNickname());
            ImUserInfo userInfo = new ImUserInfo(chorusAuthor.uid, chorusAuthor.header, chorusAuthor.nickname);
            ImChorusMessenger.getInstance().sendChorusInvite(userInfo, chorusInfo);
        }
    }

	/**
	 * Builds one InviteChorusInfo and sends it to each invited friend as a separate IM message,
	 * using each friend's small poster as the avatar.
	 */
	private void requestChorusInviteFriends(WorksInfo worksInfo, List<User> chorusInviteFriends) {
        if (worksInfo != null && !StringUtils.isEmpty(chorusInviteFriends)
                && UserManager.getInstance().isLogin()) {
            InviteChorusInfo chorusInfo = new InviteChorusInfo();
            chorusInfo.uuid = worksInfo.uuid;
            chorusInfo.subIrc = worksInfo.subIrc;

            String poster = worksInfo.poster;
            if (poster != null && !poster.startsWith("http://") && !poster.startsWith("https://")) {
                poster = worksInfo.domain + poster;
            }
            chorusInfo.poster = poster;
            chorusInfo.content = InviteChorusInfo.swichContent(worksInfo.subIrc, worksInfo.name, UserManager.getMyUserInfo().getNickname());

            for (User user : chorusInviteFriends) {
                ImUserInfo userInfo = new ImUserInfo(user.uid, user.getPosterSmall(), user.getNickname());
                ImChorusMessenger.getInstance().sendChorusInvite(userInfo, chorusInfo);
            }
        }
    }

    /**
     * HTTP version: returns early when chorusId or the friend list is empty. Otherwise it collects
     * the uids into an int array and posts them with coverId in one request, and the response is
     * only logged.
     */
    private void requestChorusInviteFriends(String chorusId, List<User> chorusInviteFriends) {
        if (StringUtils.isEmpty(chorusId) || StringUtils.isEmpty(chorusInviteFriends)) {
            return;
        }
        int[] uids = new int[chorusInviteFriends.size()];
        for (int i = 0; i < chorusInviteFriends.size(); i++) {
            uids[i] = chorusInviteFriends.get(i).uid;
        }
        LogUtils.info("Chorus", "requestChorusInviteFriends coverId: " + chorusId + ", uids: " + uids.length);

        ApiRequest request = new ApiRequest(ApiUrls.inviteChorusApi);
        request.addParam("coverId", chorusId);
        request.addParam("uids", uids);

		HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new UiResultCallback() {
    		public void resultUI(VolleyError error, ApiResponse response) {
				LogUtils.info("Chorus", "requestChorusInviteFriends response: " + response.result.body);
			}
    	});
    }

	/**
	 * Reinserts a waiting task at the first index that holds either a waiting task or a dynamic,
	 * which places it after queued uploads and ahead of older waiting ones. For [queued, waiting,
	 * dynamic] the index is 1; if neither kind is found, newIndex stays 0 and the task goes to the
	 * top.
	 */
	final void updateUploadTask(UploadTask task) {
        int newIndex = 0;
        for (int i = 0; i < mDynamicList.size(); i++) {
            Object t = mDynamicList.get(i);
            if (t instanceof UploadTask) {
                if (((UploadTask) t).status == 3) {
                    newIndex = i;
                    break;
                }
            } else if (t instanceof PublicDynamicInfo) {
                newIndex = i;
                break;
            }
        }
        // The task's database row, matched by uploadId, is updated before the task is shown again.
        DatabaseUtils.INSTANCE.update(task, " uploadId=? ", new String[]{task.uploadId});

        mDynamicList.add(newIndex, task);
        // The insert shifts every later index, so the map is rebuilt rather than patched.
        rebuildMvProcessTaskMap();

    }

    /**
     * Full rescan: the index of every waiting task with a uuid is recorded again from scratch, at
     * a cost of one pass over the list.
     */
    private void rebuildMvProcessTaskMap() {
        mMvProcessTaskMap.clear();
        for (int i = 0; i < mDynamicList.size(); i++) {
            Object o = mDynamicList.get(i);
            if (o instanceof UploadTask && ((UploadTask) o).status == 3 && StringUtils.isNotEmpty(((UploadTask) o).uuid)) {
                mMvProcessTaskMap.put(((UploadTask) o).uuid, i);
            }
        }
    }

    /**
     * Each upload row's view tag carries the task id, and the dialog is told whether that id
     * belongs to a waiting task.
     */
    private View.OnClickListener getDelUploadTaskClickListener() {
        if (mDelUploadTaskClickListener == null) {
            mDelUploadTaskClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uuid = (String) v.getTag();
                    DynamicsFragment.showCancelUploadDialog(uuid, mMvProcessTaskMap.containsKey(uuid), new DialogButtonListener() {
                        @Override
                        public void onButtonClicked(Dialog dialog, int buttonId, Object data) {
                            String uuid = (String) data;
                            // A waiting task is removed by its stored index; intValue() makes Java
                            // call List.remove(int) instead of remove(Object), which would search
                            // for an Integer.
                            if (mMvProcessTaskMap.containsKey(uuid)) {
                                switch (buttonId) {
                                    case 1:
                                        mDynamicList.remove(mMvProcessTaskMap.get(uuid).intValue());
                                        UploadManager.getInstance().removeTask(uuid, false);
                                        mAdapter.notifyDataSetChanged();
                                        mMvProcessTaskMap.remove(uuid);
                                        rebuildMvProcessTaskMap();
                                        break;
                                    default:
                                        break;
                                }
                            } else {

                                // For a task that is not waiting, only button 1 acts, and only
                                // while UploadManager still knows the id.
                                switch (buttonId) {
                                    case 1:
                                        if (UploadManager.getInstance().getTask(uuid) != null) {
                                            deleteUploadItem(uuid);
                                        }
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onCancelDialog(Dialog dialog, Object data) {

                        }
                    });
                }
            };
        }
        return mDelUploadTaskClickListener;
    }

	/**
	 * The list is left unchanged unless UploadManager reports that it removed the task. After
	 * that, the first UploadTask with a matching uploadId is dropped, the map is rebuilt, and the
	 * view switches to the empty or list state.
	 */
	final void deleteUploadItem(String uuid) {
        if (UploadManager.getInstance().removeTask(uuid, false)) {
            for (int i = 0; i < mDynamicList.size(); i++) {
                Object obj = mDynamicList.get(i);
                if (obj instanceof UploadTask && ((UploadTask) obj).uploadId.equals(uuid)) {
                    mDynamicList.remove(i);
                    rebuildMvProcessTaskMap();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            if (mDynamicList.size() == 0) {
                mFragment.showEmptyState();
            } else {
                mFragment.showList();
            }
        }
    }

    /**
     * Removes the deleted dynamic by identity. If that leaves the adapter empty, page 1 is
     * reloaded without a tip so the screen is not left blank.
     */
    private DelCallback getDelDynamicCallback() {
        if (mDelDynamicCallback == null) {
            mDelDynamicCallback = new DelCallback() {
                @Override
                public void delSucceed(Object obj) {
                    if (mDynamicList.remove(obj)) {
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.isEmpty()) {
                            requestLatestDynamics(false, -1);
                        }
                    }
                }
            };
        }
        return mDelDynamicCallback;
    }

    /**
     * Loads the page at the current mPageIndex without resetting it, so further scrolling fetches
     * the next page; the footer's loading guard in requestDynamics drops duplicate triggers.
     */
    private ActionListener getLoadMoreListener() {
        if (mLoadMoreListener == null) {
            mLoadMoreListener = new ActionListener() {
                @Override
                public void onAction() {
                    requestDynamics(false, -1);
                }
            };
        }
        return mLoadMoreListener;
    }

    /**
     * A footer tap retries the same page as load-more, for example after an error state.
     */
    private View.OnClickListener getFooterClickListener() {
        if (mFooterClickListener == null) {
            mFooterClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDynamics(false, -1);
                }
            };
        }
        return mFooterClickListener;
    }

    /**
     * On logout the list is emptied and the login prompt is shown; upload rows are merged back in
     * by onResume.
     */
    private UserManager.OnUserStateLogout getOnUserStateListener() {
        if (mUserStateListener == null) {
            mUserStateListener = new UserManager.OnUserStateLogout() {
                @Override
                public void logout() {
                    mDynamicList.clear();
                    mAdapter.notifyDataSetChanged();
                    mFragment.showLoginPrompt();
                }
            };
        }
        return mUserStateListener;
    }

    private ImMessageListener getOnDataChangeListener() {
        if (mPushMsgListener == null) {
            mPushMsgListener = new ImMessageListener() {
                @Override
                public void dataChange(int method, Object data) {
                    // While paused, pushes are dropped rather than queued.
                    if (mIsPaused) {
                        return;
                    }
                    if (data instanceof PushMessageEntity) {
                        PushMessageEntity message = (PushMessageEntity) data;
                        // Only "mv" pushes whose uuid matches a waiting task trigger a refresh, so
                        // the waiting row can be replaced by the real dynamic from the server.
                        if ("mv".equals(message.type) && message.uuid != null) {
                            String uuid = message.uuid;
                            if (mMvProcessTaskMap != null && mMvProcessTaskMap.containsKey(uuid)) {
                                requestNewDynamicCount(true);
                            }
                        }
                    }

                }
            };
        }
        return mPushMsgListener;
    }

	/**
	 * The static requestNewDynamicCount writes the same preference key through the application
	 * context.
	 */
	public void putNewDynamicCountToCache(int count) {
        PreferenceUtils.getInstance(mFragment.getActivity().getApplicationContext()).putInt("new_dynamics_count", count);
    }

	/**
	 * Returns -1 when no count has ever been stored.
	 */
	private int getCachedNewDynamicCount() {
        return PreferenceUtils.getInstance(mFragment.getActivity().getApplicationContext()).getInt("new_dynamics_count", -1);
    }

	final void putNewDynamicUpdateTimestampToCache(String timestamp) {
        PreferenceUtils.getInstance(mFragment.getActivity().getApplicationContext()).putString("last_dynamics_update_time", timestamp);
    }

    private String getCachedDynamicUpdateTimestamp() {
        return PreferenceUtils.getInstance(mFragment.getActivity().getApplicationContext()).getString("last_dynamics_update_time");
    }

	/**
	 * refreshByUploadTasks removes entries from whatever list it receives, so callers pass the
	 * list returned here to it.
	 */
	final List<UploadTask> getCurrentUploadTasks(){
        return UploadManager.getInstance().getTasks();
    }
    public void initListAdapter(ListView dynamicListView) {
        mAdapter = new ItemAdapter(dynamicListView.getContext(), mDynamicList) {
            @Override
            public int getItemViewType(int position) {
                // Upload tasks take the first row type; a dynamic the row registered below for its
                // type (layout recent_dynamic_<type>), any other type the system row.
                Object item = getItem(position);
                // Anything that is not a dynamic, which means an UploadTask, gets view type 0.
                if (!(item instanceof PublicDynamicInfo)) {
                    return 0;
                }
                // For "upload_song" the index is 5, giving type 6; for an unknown type indexOf
                // returns -1, so the index of "system" (6) is used instead, giving type 7, the
                // system row.
                int type = RECENT_DYNAMIC_TYPES.indexOf(((PublicDynamicInfo) item).dynamicType);
                return 1 + (type < 0 ? RECENT_DYNAMIC_TYPES.indexOf("system") : type);
            }
        };
        // The upload row is registered first because getItemViewType returns 0 for tasks.
        mAdapter.registerItem(R.layout.recent_dynamic_upload_item, DynamicUploadItem.class,
                dynamicListView.getContext(), getDelUploadTaskClickListener());
        mAdapter.registerItem(R.layout.recent_dynamic_sys_chat, DynamicSysChatItem.class, getDelDynamicCallback(), this);
        mAdapter.registerItem(R.layout.recent_dynamic_sys_msg, DynamicSysMsgItem.class, getDelDynamicCallback());
        mAdapter.registerItem(R.layout.recent_dynamic_sys_popular, DynamicSysPopularItem.class, getDelDynamicCallback());
        mAdapter.registerItem(R.layout.recent_dynamic_sys_relation, DynamicSysRelationItem.class);
        mAdapter.registerItem(R.layout.recent_dynamic_upload_show, DynamicUploadShowItem.class, getDelDynamicCallback());
        mAdapter.registerItem(R.layout.recent_dynamic_upload_song, DynamicUploadSongItem.class, getDelDynamicCallback());
        mAdapter.registerItem(R.layout.recent_dynamic_system, DynamicSystemItem.class, getDelDynamicCallback(), new KRoomAuthorityManager());
        mAdapter.registerItem(R.layout.recent_dynamic_system_workdel, DynamicWorkDelItem.class, getDelDynamicCallback());
        mAdapter.registerItem(R.layout.recent_dynamic_upload_show_popular, DynamicUploadShowPopularItem.class, getDelDynamicCallback());
        mAdapter.registerItem(R.layout.recent_dynamic_agent_notice, DynamicAgentNoticeItem.class, getDelDynamicCallback());


        // ListHelper attaches the load-more footer to the list and returns the controller that
        // requestDynamics uses as its loading guard.
        mListFooter = new ListHelper(getLoadMoreListener()).create(dynamicListView, mAdapter);
        mListFooter.setOnFooterClickListener(getFooterClickListener());
        dynamicListView.setAdapter(mAdapter);

        // Listeners are registered last because their callbacks use mAdapter and mListFooter,
        // which must already exist.
        registerGlobalListeners();
    }

    public void onResume() {
        mIsPaused = false;
        if (!UserManager.getInstance().isLogin()) {
            mFragment.showLoginPrompt();
        } else {
            mFragment.showList();
            // Upload rows are merged in right away, before any network answer.
            List<UploadTask> uploadTaskList = getCurrentUploadTasks();
            // The count is taken before refreshByUploadTasks, because that call removes queued
            // tasks from this same list.
            int oldUploadCount = uploadTaskList.size();
            refreshByUploadTasks(uploadTaskList);
            if( oldUploadCount > 0 ){
                mAdapter.notifyDataSetInvalidated();
            }
            // With 2 tasks in UploadManager and a merged list of 6 items, dynamicNum is 4; zero or
            // less means no dynamics are shown.
            int dynamicNum = mDynamicList.size() - oldUploadCount;
            int newDynamicCount = getCachedNewDynamicCount();

            // The network is used only when no dynamics are shown or the cached count says new
            // ones exist. With a stored timestamp the count request runs and then reloads page 1;
            // without one, page 1 is loaded directly.
            if (dynamicNum <= 0 || newDynamicCount > 0) {
                if (StringUtils.isNotEmpty(getCachedDynamicUpdateTimestamp())) {
                    requestNewDynamicCount(true);
                } else {
                    requestLatestDynamics(false, -1);//不带请求提醒
                }
            }

        }

    }

    /**
     * Stops push handling and hides the new-dynamic tip until the next onResume.
     */
    public void onPause() {
        mIsPaused = true;
        mFragment.hideNewDynamicTip();
    }

    /**
     * Removes the upload, logout and push listeners added by initListAdapter.
     */
    public void onDestroy() {
        unregisterGlobalListeners();
    }

    private void registerGlobalListeners() {
        UploadManager.getInstance().addListener(getUploadListener());
        UserManager.getInstance().registerUserState(getOnUserStateListener());
        EventBus.getInstance().register(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, getOnDataChangeListener());
    }

    private void unregisterGlobalListeners() {
        UploadManager.getInstance().removeListener(getUploadListener());
        UserManager.getInstance().unRegisterUserState(getOnUserStateListener());
        EventBus.getInstance().unregister(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, getOnDataChangeListener());
    }

    /**
     * Without a login this does nothing. With showTip true the footer's loading flag serves as a
     * guard, so overlapping refreshes are dropped.
     */
    public void requestNewDynamicCount(final boolean showTip) {
        if (UserManager.getInstance().isLogin()) {
            if (showTip) {
                if (mListFooter.isLoading()) {
                    return;
                }
                mListFooter.setState(LoadState.load);
            }
            // An empty timestamp, or one below 1000000000, is replaced by the current time in
            // seconds; a stored "0", for example, becomes now.
            String createAt = getCachedDynamicUpdateTimestamp();
            if (StringUtils.isEmpty(createAt)) {
                createAt = String.valueOf(ViewUtils.currentTimeSeconds());
            } else if (ViewUtils.parseLong(createAt) < 1000000000L) {
                createAt = String.valueOf(ViewUtils.currentTimeSeconds());
            }

            ApiRequest request = new ApiRequest(ApiUrls.dynamicCountApi);
            request.addParam("uid", UserManager.getInstance().getCurUser().getId().intValue());
            request.addParam("createAt", createAt);

            request.setEncrypted(false);

            // The ResultListener stores a positive count in preferences, and the UiResultCallback
            // then loads page 1 with that count when showTip is true, or handles the failure.
            HttpRequestManager.sendRequestWithListener(mFragment.getActivity(), request, new ResultListener() {
                        @Override
                        public void result(VolleyError error, ApiResponse response) {
                            if (response.result.isSuccess()) {
                                int newCount = response.result.getBody("count", Integer.class);
                                // A count of zero is not written, so an earlier cached count stays
                                // in place; the static version writes zero as well.
                                if (newCount > 0) {
                                    putNewDynamicCountToCache(newCount);
                                }
                            }
                        }
                    },
                    new UiResultCallback() {
                        @Override
                        public void resultUI(VolleyError error, ApiResponse response) {
                            if (showTip) {
                                if (response.result.isSuccess()) {
                                    int newCount = response.result.getBody("count", Integer.class);
                                    requestLatestDynamics(true, newCount);
                                } else {
                                    dealWithLoadDynamicFailed(error, response);
                                }
                            }
                        }
                    });

        }
    }


    /**
     * Resets paging so requestDynamics fetches page 1, which clears the list and re-merges upload
     * rows when its response arrives.
     */
    public void requestLatestDynamics(boolean needShowTip, int newDynamicCount) {
        mPageIndex = 1;
        requestDynamics(needShowTip, newDynamicCount);
    }

	/**
	 * Needs a login. When needShowTip is false the footer's loading flag guards against duplicate
	 * requests; the tip path skips that guard because requestNewDynamicCount already set the
	 * footer to loading.
	 */
	final void requestDynamics(boolean needShowTip, final int newDynamicCount) {
        if (UserManager.getInstance().isLogin()) {
            if (!needShowTip) {
                if (mListFooter.isLoading()) {
                    return;
                }
                mListFooter.setState(LoadState.load);
            }
            ApiRequest request = new ApiRequest(ApiUrls.listFriendsDynamicApi);
            request.addParam("uid", UserManager.getInstance().getCurUser().getId());
            request.addParam("page", mPageIndex);
            // Only page 1 may be served from cache; a cached answer is shown but does not advance
            // the page or update the timestamp.
            request.setCacheEnable(mPageIndex == 1);//缓存

            HttpRequestManager.sendRequest(mFragment.getActivity(), request, new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse response) {
                    mFragment.stopRefresh();
                    // On page 1 the list is cleared and upload rows are merged back in before the
                    // result is checked, so this happens on failure too.
                    if (1 == mPageIndex) {
                        mDynamicList.clear();//加载第一页清空
                        LogUtils.info("DynamicUpdate", "clear all");
                        List<UploadTask> uploadTaskList = getCurrentUploadTasks();
                        refreshByUploadTasks(uploadTaskList);
                    }
                    if (response.result.isSuccess()) {
                        List<PublicDynamicInfo> list = response.result.getListBody(PublicDynamicInfo.class);
                        if (list != null && !list.isEmpty()) {

                            // Runs before addAll: waiting tasks whose dynamic has arrived are
                            // removed while the stored indices still match the list, and dynamics
                            // are only appended after that.
                            refreshMvProcessItemsByDynamicResponse(list);//动态正式插入处理或等待时如果遇到上传成功的MV需要移除或进度队列
                            mDynamicList.addAll(list);
                            LogUtils.info("DynamicUpdate", "add network dynamics");
                            if (!response.fromCache) {
                                if (mPageIndex == 1) {
                                    // The first item of page 1 is taken as the newest, and its
                                    // createAt becomes the baseline for later count requests.
                                    PublicDynamicInfo item = list.get(0);
                                    putNewDynamicUpdateTimestampToCache(String.valueOf(item.createAt));

                                    mFragment.showNewDynamicCount(newDynamicCount);
                                }
                                mPageIndex++;// 从缓存中读取数据不在累加
                            }
                        }
                        // Runs whether or not the page had items, so the footer can tell from the
                        // page and the size whether more can be loaded.
                        mListFooter.onLoadFinished(true, mPageIndex, mDynamicList.size());
                        mFragment.clearNewDynamicCount();
                        mAdapter.notifyDataSetChanged();
                        LogUtils.info("DynamicUpdate", "notifyDataSetChanged");
                    } else {
                        dealWithLoadDynamicFailed(error, response);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 列表进入首次加载或获取动态成功后需把上传列表融于动态列表
     * 1.删除列表已包含的未处理任务
     * 2.加入列表未包含的未处理任务
     */
	final boolean refreshByUploadTasks(List<UploadTask> taskList) {
        boolean needSort = false;
        int newIndex = 0;

        //remove process upload task
        for (Iterator<Object> iterator = mDynamicList.iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();
            if (o instanceof UploadTask) {
                iterator.remove();
            }
        }

        //add queue task
        for (Iterator<UploadTask> iterator = taskList.iterator(); iterator.hasNext(); ) {
            UploadTask task = iterator.next();
            if (!mDynamicList.contains(task) && task.status != 3) {
                mDynamicList.add(newIndex, task);
                LogUtils.info("DynamicUpdate", "add upload task at " + newIndex);
                iterator.remove();
                newIndex++;
            }
        }

        //add process upload task
        if (mMvProcessTaskMap == null) {
            mMvProcessTaskMap = new HashMap<>();
        } else {
            mMvProcessTaskMap.clear();
        }

        if (!taskList.isEmpty()) {//sort list
            // Sorts descending by processStartTime. The sign of the long difference is returned
            // instead of casting it to int; for lhs 2000 and rhs 1000 the difference is -1000, so
            // the result is -1 and lhs comes first.
            Collections.sort(taskList, new Comparator<UploadTask>() {
                @Override
                public int compare(UploadTask lhs, UploadTask rhs) {
                    long result = rhs.processStartTime - lhs.processStartTime;
                    if (result > 0) {
                        return 1;
                    } else if (result < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        for (UploadTask uploadTask : taskList) {
            // Waiting tasks with a uuid follow the queued tasks. With 2 queued tasks and waiting
            // tasks A (newer) and B, A lands at 2 and B at 3, and the map becomes {A:2, B:3};
            // waiting tasks with an empty uuid are not shown.
            if (!mDynamicList.contains(uploadTask) && uploadTask.status == 3 && StringUtils.isNotEmpty(uploadTask.uuid)) {//以status值为分水领
                mMvProcessTaskMap.put(uploadTask.uuid, newIndex);//任务标识映射对应的地址
                LogUtils.info("DynamicUpdate", "add mv process task at " + newIndex);
                mDynamicList.add(newIndex, uploadTask);
                newIndex++;
                needSort = false;
            }
        }

        if( newIndex > 0 ){
            needSort = true;
        }

        return needSort;
    }


    /**
     * 根据返回的动态检查是否要删除等待任务
     */
	final void refreshMvProcessItemsByDynamicResponse(List<PublicDynamicInfo> list) {
        if (!mMvProcessTaskMap.isEmpty()) {
            for (PublicDynamicInfo dynamicItem : list) {
                if ("upload_show".equals(dynamicItem.dynamicType)) {
                    WorksInfo worksInfo = (WorksInfo) dynamicItem.getInfoData();
                    if (worksInfo != null && mMvProcessTaskMap.containsKey(worksInfo.uuid)) {
                        // taskAdd is an int, so remove below removes by position, not by object.
                        int taskAdd = mMvProcessTaskMap.get(worksInfo.uuid);
                        UploadTask task = (UploadTask) mDynamicList.get(taskAdd);
                        mDynamicList.remove(taskAdd);
                        //客户端此时需要发送分享请求
                        if (task.snsSettings != 0) {
                            sendShareRequest(dynamicItem, task.snsSettings);
                        }
                        UploadManager.getInstance().removeTask(task.uploadId, false);
                        mAdapter.notifyDataSetChanged();
                        mMvProcessTaskMap.remove(worksInfo.uuid);
                        // Entries after the removed index are decremented. With {A:2, B:3, C:4}
                        // and B removed at 3, A stays 2 and C becomes 3; the new values are
                        // collected in tempMap and written back after iterating.
                        Iterator<Map.Entry<String, Integer>> iterator = mMvProcessTaskMap.entrySet().iterator();
                        Map<String, Integer> tempMap = new HashMap<>();//避免ConcurrentModificationException
                        while (iterator.hasNext()) {
                            Map.Entry<String, Integer> entry = iterator.next();
                            if (entry.getValue() > taskAdd) {
                                tempMap.put(entry.getKey(), entry.getValue() - 1);
                                iterator.remove();
                            }
                        }
                        for (Map.Entry<String, Integer> entry : tempMap.entrySet()) {
                            mMvProcessTaskMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
    }


    /**
     * Three cases. A "no data" result just finishes the footer. A failure with the network
     * available and no VolleyError sets the footer to error and shows a toast. Otherwise the
     * footer goes to error and, when nothing is shown on page 1, the network-error view appears.
     */
    final void dealWithLoadDynamicFailed(VolleyError error, ApiResponse response) {
        mFragment.stopRefresh();
        if (response.result.isNotData()) {
            mListFooter.onLoadFinished(false, mPageIndex, mDynamicList.size());
            if (1 == mPageIndex && mDynamicList.isEmpty()) {
                mFragment.showEmptyState();
            } else {
                mFragment.showList();
            }

        } else {
            if (NetworkUtils.isNetworkAvailable(mFragment.getActivity().getApplicationContext()) && error == null) {
                mListFooter.setState(LoadState.error);
                ToastUtils.show(R.string.err_network);
                if (1 == mPageIndex && mDynamicList.isEmpty()) {
                    mFragment.showEmptyState();
                } else {
                    mFragment.showList();
                }
            } else {
                mListFooter.setState(LoadState.error);
                if (1 == mPageIndex && mDynamicList.isEmpty()) {
                    mFragment.showNetworkError();
                } else {
                    mFragment.showList();
                }
            }
        }
    }

    /**
     * Posted through the fragment. Only platformKey 1 is handled, and only when the SINA platform
     * is already authorized; any other key does nothing.
     */
    public void sendShareRequest(final PublicDynamicInfo info, final int platformKey) {
        if (info != null) {
            mFragment.postRunnable(new Runnable() {
                @Override
                public void run() {
                    WorksInfo worksInfo = (WorksInfo) info.getInfoData();
                    if (worksInfo != null) {

                        switch (platformKey) {
                            case 1://新浪
                                if (ShareHelper.isAuthorized(IchangApplication.getContext(), SHARE_MEDIA.SINA)) {
                                    ShareHelper shareUtils = new ShareHelper(IchangApplication.getContext());
                                    StringBuffer msg = new StringBuffer()
                                            .append("我制作了一个超赞的MV《")
                                            .append(worksInfo.name)
                                            .append("》，快来围观吧！（来自@示例应用）");
                                    String title = IchangApplication.getContext().getString(R.string.share_title);

                                    // A relative works URL is prefixed with the dynamic's domain.
                                    String url = URLUtil.isNetworkUrl(worksInfo.url) ? worksInfo.url : (info.domain + worksInfo.url);
                                    // When posterMiddle is empty, the bundled share poster bitmap
                                    // is used; otherwise the domain-prefixed poster URL string is
                                    // used.
                                    Object image = (StringUtils.isEmptyObject((Object) worksInfo.posterMiddle)) ?
                                            BitmapFactory.decodeResource(IchangApplication.getContext().getResources(), R.drawable.chang_share_poster) :
                                            (info.domain + worksInfo.posterMiddle);

                                    LogUtils.info("mvShare", "send share success..............");

                                    shareUtils.share(SHARE_MEDIA.SINA, url, ApiUrls.getShareUrl(worksInfo.uuid), image, title, msg.toString(), null);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 新动态提示主动请求
     */
    public static void requestNewDynamicCount() {
        //request count
        String createAt = PreferenceUtils.getInstance(IchangApplication.getContext()).getString("last_dynamics_update_time");
        // Uses the same timestamp rules as the instance method, but reads preferences through the
        // application context and needs no fragment, so it can run when the screen is not shown.
        if (StringUtils.isEmpty(createAt)) {
            createAt = String.valueOf(ViewUtils.currentTimeSeconds());
        } else if (ViewUtils.parseLong(createAt) < 1000000000L) {
            createAt = String.valueOf(ViewUtils.currentTimeSeconds());
        }
        ApiRequest request = new ApiRequest(ApiUrls.dynamicCountApi);
        // The id comes straight from the current user.
        int userId = UserManager.getInstance().getCurUser().getId();
        request.addParam("uid", userId);
        request.addParam("createAt", createAt);
        LogUtils.info("dynamicRefresh", "send request:uid=" + userId + ", createAt=" + createAt);
        HttpRequestManager.sendRequestWithListener(IchangApplication.getContext(), request, new ResultListener() {

            @Override
            public final void result(VolleyError error, ApiResponse response) {
                LogUtils.info("dynamicRefresh", "response=" + response.result.body);
                if (response.result.isSuccess()) {
                    int newCount = response.result.getBody("count", Integer.class);
                    // Zero is stored too, which resets the cached count that onResume checks
                    // before deciding to reload.
                    if (newCount >= 0) {
                        PreferenceUtils.getInstance(IchangApplication.getInstance()).putInt("new_dynamics_count", newCount);
                    }
                }
            }
        }, new UiResultCallback() {
            @Override
            public final void resultUI(VolleyError error, ApiResponse response) {
                // The "dynamic_notify_timer" broadcast is sent only for a positive count.
                if (response.result.isSuccess() && response.result.getBody("count", Integer.class) > 0) {
                    IchangApplication.getInstance().sendBroadcast(new Intent("dynamic_notify_timer"));
                }
            }
        });
    }

    /**
     * 本地清除已删除动态
     */
    public void clearDelDynamic(String uuid) {
        // Removes, at most, the first dynamic whose works uuid matches; a null uuid is ignored.
        if (uuid != null) {
            for (Object item : mDynamicList) {
                if (item instanceof PublicDynamicInfo) {
                    PublicDynamicInfo publicDynamicInfo = (PublicDynamicInfo) item;
                    // getViewId is called for items whose infoData is still null before infoData
                    // is checked; items whose infoData is not a WorksInfo are skipped.
                    if (publicDynamicInfo.infoData == null) {
                        publicDynamicInfo.getViewId();
                    }
                    if (publicDynamicInfo.infoData instanceof WorksInfo) {
                        WorksInfo worksInfo = (WorksInfo) publicDynamicInfo.infoData;
                        if (uuid.equals(worksInfo.uuid)) {
                            // The method returns right after the removal, so the for-each loop
                            // never continues over the changed list.
                            mDynamicList.remove(item);
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }

            }
        }
    }
}
