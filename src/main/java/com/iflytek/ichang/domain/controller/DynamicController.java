/*
 * Keeps the friends' dynamics feed shown by a DynamicFragment: it pages dynamics from the server
 * into the shared mDynamics list and keeps local upload tasks and photo dynamics that are still
 * uploading at the head of that list. requestLatestDynamics resets paging to page 1 and delegates
 * to requestNextDynamics. The callback of requestNextDynamics first lets
 * mergeUploadTaskItemWithDynamics finish uploads that the server already returns, then lets
 * refreshUploadTasks rebuild the local head of the list, and finally appends server items and
 * notifies the adapter. The preference keys "last_dynamics_update_time" and "new_dynamics_count"
 * connect the instance methods with the static requestNewDynamicCount, which can run without a
 * fragment and broadcasts "dynamic_notify_timer" when the count is positive. Calls to
 * registerGlobalListeners must be balanced by unregisterGlobalListeners, because singletons keep
 * the listener references.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.ITimeStampEntity;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.ImMessageListener;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.upload.photo.PhotoUploadManager;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Feed controller that owns paging state and list edits for one fragment, and hands item-click
 * actions such as detail screens, flowers and deletion to the base controller's flow.
 */
public class DynamicController extends AbsDynamicController implements IDynamicController, ItemClickCallback {

    /**
     * Uses the fragment's simple name, so this controller's log lines appear under the fragment's
     * tag.
     */
    static final String TAG = DynamicFragment.class.getSimpleName();

    /**
     * Shared by all instances. notifyFilterListChanged sets it, and autoRefreshDynamicList clears
     * it when it matches this instance's filter or is all, which forces a full reset once.
     */
    private static FilterType filterListChanged = null;



    DynamicFragment mFragment;

    ItemAdapter mAdapter;

    /**
     * Mixed item list: PublicDynamicInfo from the server, PublicDynamicInfo wrappers built locally
     * (marked by a non-null localDynamicId) and UploadTask entries. It is the same list object
     * handed to the upload controller, so both edit it in place.
     */
    List<Object> mDynamics;

    /**
     * Next page to request. A value of 1 means the first page. It advances only after a successful
     * non-cached response with a non-empty body.
     */
    int mPageIndex = 1;

    /**
     * Sent as the "type" request parameter through the enum constant's name.
     */
    FilterType filterType = FilterType.all;

    UploadDynamicController mUploadController;

    PhotoUploadManager mPhotoDynamicController;


    public DynamicController(DynamicFragment fragment, ItemAdapter mAdapter, List<Object> dynamics) {
        this.mFragment = fragment;
        this.mAdapter = mAdapter;
        this.mDynamics = dynamics;

        // The upload controller receives this list and adapter, so it can change items directly
        // and call back into this controller.
        this.mUploadController = new UploadDynamicController(fragment, this, dynamics, mAdapter);

        this.mPhotoDynamicController = PhotoUploadManager.getInstance();
    }

    /**
     * Hooks the upload, photo upload, logout and push-message listeners into global singletons.
     */
    public void registerGlobalListeners() {
        mUploadController.registerUploadListener();
        mPhotoDynamicController.addListener(mUploadController);
        UserManager.getInstance().registerUserState(mUserStateListener);

        EventBus.getInstance().register(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, mPushMsgListener);
    }

    public void unregisterGlobalListeners() {
        mUploadController.unRegisterUploadListener();
        mPhotoDynamicController.removeListener(mUploadController);
        UserManager.getInstance().unRegisterUserState(mUserStateListener);

        EventBus.getInstance().unregister(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, mPushMsgListener);
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /**
     * Callers pass -1 when no new-dynamics count is known. The count is shown only for a
     * non-cached first page of the all filter.
     */
    public void requestLatestDynamics(boolean silent, int newDynamicsCount) {
        mPageIndex = 1;
        requestNextDynamics(silent, newDynamicsCount);
    }

    /**
     * Does nothing when there is no current user: no loading indicator is shown and no callback
     * runs.
     */
    public void requestNextDynamics(boolean silent, final int newDynamicsCount) {
        User user = UserManager.getInstance().getCurUser();
        if(user != null) {
            if (!silent) {
                mFragment.showLoading();
            }
            ApiRequest request = new ApiRequest(ApiUrls.listFriendsDynamicApi);
            request.putObject("uid", user.getId());
            request.putInt("page", mPageIndex);
            request.putString("type", filterType.toString());
            // Pages after the first are anchored on the objId of the last server-type item in the
            // list, an empty string when there is none.
            if(mPageIndex != 1) {
                request.putString("lastObjId", findLastObjId());
            }
            // Only the first-page request is marked encrypted.
            request.setEncrypted(mPageIndex == 1);


            HttpRequestManager.sendRequest(mFragment.getHostActivity(), request, new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse response) {
                    // The refresh indicator is stopped before the result is examined, so it ends
                    // on success and on failure alike.
                    mFragment.stopRefresh();
                    if(response.result.isSuccess()) {
                        List<PublicDynamicInfo> dynamicInfos = response.result.getListBody(PublicDynamicInfo.class);
                        if(StringUtils.isNotEmpty(dynamicInfos)) {
                            List<UploadTask> tempUploadTasks = mUploadController.getUploadingTasks();
                            List<PhotoDynamic> tempPhotoDynamics = mPhotoDynamicController.getPhotoDynamics();

                            // This step must run before refreshUploadTasks. It removes finished
                            // tasks from tempUploadTasks, so they are not put back as pending. Its
                            // result forces a local refresh on later pages too.
                            boolean autoRefresh = mergeUploadTaskItemWithDynamics(tempUploadTasks, dynamicInfos);
                            // On the first page the list is cleared and the local uploads are
                            // reinserted before the server items are appended, so pending uploads
                            // stay on top.
                            if(1 == mPageIndex) {
                                mDynamics.clear();
                                LogUtils.debug(TAG, "requestNextDynamics clear all");
                                if(StringUtils.isNotEmpty(tempUploadTasks) || StringUtils.isNotEmpty(tempPhotoDynamics)) {
                                    refreshUploadTasks(tempUploadTasks, tempPhotoDynamics);
                                    LogUtils.debug(TAG, "requestNextDynamics add uploading task, size=" + tempUploadTasks.size());
                                }
                            } else if(autoRefresh) {
                                refreshUploadTasks(tempUploadTasks, tempPhotoDynamics);
                                LogUtils.debug(TAG, "requestNextDynamics auto refreshed uploading task, size=" + tempUploadTasks.size());
                            }
                            mDynamics.addAll(dynamicInfos);
                            LogUtils.debug(TAG, "requestNextDynamics add network dynamics, size=" + dynamicInfos.size());
                            // A cached response fills the list but leaves mPageIndex and the
                            // stored timestamp unchanged, so only network data moves paging
                            // forward.
                            if(!response.fromCache) {
                                if(mPageIndex == 1 && filterType == FilterType.all) {
                                    // The createAt of the first returned item becomes the baseline
                                    // that later new-count queries send as createAt.
                                    PublicDynamicInfo dynamicInfo = dynamicInfos.get(0);
                                    refreshCachedDynamicUpdateTimestamp(String.valueOf(dynamicInfo.createAt));
                                    mFragment.showNewDynamicCount(newDynamicsCount);
                                }
                                mPageIndex ++;
                            }
                        }
                        // These UI updates run even when a successful body is empty, so paging
                        // state and the new-count badge are still settled.
                        mFragment.updatePageState(mPageIndex, mDynamics.size());
                        mFragment.clearNewDynamicCount();
                        mAdapter.notifyDataSetChanged();
                        LogUtils.debug(TAG, "requestNextDynamics notifyDataSetChanged");

                        // The filter tip is posted 400 ms later instead of being shown
                        // immediately.
                        mFragment.postDelayed2(new Runnable() {
                            @Override
                            public void run() {
                                mFragment.showFilterTip();
                            }
                        }, 400);
                    } else {
                        // An empty result on the first page still rebuilds the list from local
                        // uploads, so pending uploads remain visible in an otherwise empty feed.
                        if(response.result.isNotData() && 1 == mPageIndex) {
                            mDynamics.clear();
                            List<UploadTask> tempUploadTasks = mUploadController.getUploadingTasks();
                            List<PhotoDynamic> tempPhotoDynamics = mPhotoDynamicController.getPhotoDynamics();
                            if(StringUtils.isNotEmpty(tempUploadTasks) || StringUtils.isNotEmpty(tempPhotoDynamics)) {
                                refreshUploadTasks(tempUploadTasks, tempPhotoDynamics);
                                LogUtils.debug(TAG, "requestNextDynamics add uploading task, size=" + tempUploadTasks.size());
                            }
                            mFragment.updatePageState(mPageIndex, mDynamics.size());
                            mFragment.clearNewDynamicCount();
                            mAdapter.notifyDataSetChanged();
                        }
                        // Every non-success result, including this no-data case, reaches the
                        // fragment's onLoadResult with the current page.
                        mFragment.onLoadResult(mPageIndex, error, response);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Returns false at once when the user is logged out or when either list is empty. Otherwise it
     * maps the WorksInfo uuid of each "upload_show" or "upload_song" dynamic owned by the current
     * user to that dynamic. A task whose uploadId is in the map is auto-finished with that dynamic
     * and removed from the caller's list. Example: a task with uploadId "a" and a server item by
     * me whose info uuid is "a" leads to the task being finished and removed, and the method
     * returns true. When uuids repeat, the later dynamic wins in the map.
     */
    final boolean mergeUploadTaskItemWithDynamics(List<UploadTask> tempUploadTasks, List<PublicDynamicInfo> dynamicInfos) {
        boolean autoRefresh = false;
        if(!UserManager.getInstance().isLogin() || StringUtils.isEmpty(dynamicInfos) || StringUtils.isEmpty(tempUploadTasks)) {
            return autoRefresh;
        }

        Map<String, PublicDynamicInfo> uploadingDynamics = new HashMap<String, PublicDynamicInfo>();
        PublicDynamicInfo temp;
        WorksInfo info;
        int myUid = UserManager.getMyUserInfo().getId();
        // Each element is cast to PublicDynamicInfo, which the declared list type already
        // guarantees.
        for(Object item : dynamicInfos) {
            temp = (PublicDynamicInfo) item;
            if("upload_show".equals(temp.dynamicType)
                    || "upload_song".equals(temp.dynamicType)) {
                info = (WorksInfo) temp.getInfoData();
                if(info != null && temp.uid == myUid) {
                    uploadingDynamics.put(info.uuid, temp);
                }
            }
        }
        if(!StringUtils.isEmpty(uploadingDynamics)) {
            Iterator<UploadTask> it = tempUploadTasks.iterator();
            UploadTask task;
            while(it.hasNext()) {
                task = it.next();
                if(task != null && uploadingDynamics.containsKey(task.uploadId)) {
                    mUploadController.autoFinishUploadTask(task, uploadingDynamics.get(task.uploadId));
                    it.remove();
                    autoRefresh = true;
                }
            }
        }
        return autoRefresh;
    }

    /**
     * Runs only when logged in. It asks the server how many dynamics are newer than the stored
     * timestamp, or newer than now when none is usable. The non-UI listener caches a positive
     * count. When refreshList is true, the UI callback reloads the first page silently with that
     * count, or reports the failure to the fragment.
     */
    public void requestNewDynamicCount(final boolean refreshList) {
        if(UserManager.getInstance().isLogin()) {
            if(refreshList) {
                mFragment.showLoading();
            }
            String createAt = getCurrentDynamicUpdateTimestamp();
            ApiRequest request = new ApiRequest(ApiUrls.dynamicCountApi);
            request.putInt("uid", UserManager.getInstance().getCurUser().getId());
            request.putString("createAt", createAt);

            request.putBoolean(ApiUrls.dynamicCountApi + createAt, false);
            HttpRequestManager.sendRequestWithListener(mFragment.getHostActivity(), request, new ResultListener() {
                        @Override
                        public void result(VolleyError error, ApiResponse response) {
                            // A count of 0 leaves the stored value untouched here, while the
                            // static variant also stores 0.
                            if (response.result.isSuccess()) {
                                int count = response.result.getBody("count", Integer.class);
                                if (count > 0) {
                                    refreshCachedNewDynamicCount(count);
                                }
                            }
                        }
                    },
                    new UiResultCallback() {
                        @Override
                        public void resultUI(VolleyError error, ApiResponse response) {
                            if (refreshList) {
                                if (response.result.isSuccess()) {
                                    int count = response.result.getBody("count", Integer.class);
                                    requestLatestDynamics(true, count);
                                } else {
                                    mFragment.onLoadResult(mPageIndex, error, response);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Static variant for use without a fragment. It applies the same timestamp fallback as
     * getCurrentDynamicUpdateTimestamp but reads preferences directly. It has no login check, so a
     * current user must exist, because getCurUser() is dereferenced.
     */
    public static void requestNewDynamicCount() {
        IchangApplication.getInstance();
        String createAt = PreferenceUtils.getInstance().getString("last_dynamics_update_time");
        if (StringUtils.isEmpty(createAt)) {
            createAt = String.valueOf(ViewUtils.currentTimestamp());
        } else {
            // Example: a stored "12345" parses below 1000000000 and is replaced by the current
            // timestamp.
            if(ViewUtils.parseLong(createAt) < 1000000000) {
                createAt = String.valueOf(ViewUtils.currentTimestamp());
            }
        }
        ApiRequest request = new ApiRequest(ApiUrls.dynamicCountApi);
        int uid = UserManager.getInstance().getCurUser().getId();
        request.putInt("uid", uid);
        request.putString("createAt", createAt);
        LogUtils.debug(TAG, "requestNewDynamicCount send request:uid=" + uid + ", createAt=" + createAt);
        HttpRequestManager.sendRequestWithListener(IchangApplication.getInstance(), request,
                new ResultListener() {
                    @Override
                    public void result(VolleyError error, ApiResponse response) {
                        LogUtils.debug(TAG, "requestNewDynamicCount response=" + response.result.body);
                        if (response.result.isSuccess()) {
                            int count = response.result.getBody("count", Integer.class);
                            // Zero is stored too, which overwrites an earlier positive count, and
                            // -1 is then left only when no response succeeds.
                            if (count >= 0) {
                                IchangApplication.getAppContext();
                                PreferenceUtils.getInstance().putInt("new_dynamics_count", count);
                            }
                        }
                    }
                },
                new UiResultCallback() {
                    @Override
                    public void resultUI(VolleyError error, ApiResponse response) {
                        if (response.result.isSuccess()) {
                            int count = response.result.getBody("count", Integer.class);
                            if(count > 0) {
                                // The broadcast goes out only when there is something new, so a
                                // zero count stays silent.
                                IchangApplication.getAppContext().sendBroadcast(new Intent("dynamic_notify_timer"));
                            }
                        }
                    }
                });
    }

    public void refreshCachedNewDynamicCount(int count) {
        mFragment.getHostActivity().getApplicationContext();
        PreferenceUtils.getInstance().putInt("new_dynamics_count", count);
    }

    /**
     * Yields -1 when nothing was ever stored. autoRefreshDynamicList treats that value like zero,
     * as nothing new.
     */
    private int getCachedNewDynamicCount() {
        mFragment.getHostActivity().getApplicationContext();
        return PreferenceUtils.getInstance().getInt("new_dynamics_count", -1);
    }

    public void refreshCachedDynamicUpdateTimestamp(String timestamp) {
        mFragment.getHostActivity().getApplicationContext();
        PreferenceUtils.getInstance().putString("last_dynamics_update_time", timestamp);
    }

    private String getCachedDynamicUpdateTimestamp() {
        mFragment.getHostActivity().getApplicationContext();
        return PreferenceUtils.getInstance().getString("last_dynamics_update_time");
    }

    /**
     * Falls back to the current timestamp when the cached value is empty or parses below
     * 1000000000. Example: "999" is replaced, while "1500000000" is kept.
     */
    private String getCurrentDynamicUpdateTimestamp() {
        String cachedTimestamp = getCachedDynamicUpdateTimestamp();
        if (StringUtils.isEmpty(cachedTimestamp)) {
            cachedTimestamp = String.valueOf(ViewUtils.currentTimestamp());
        } else if(ViewUtils.parseLong(cachedTimestamp) < 1000000000) {
            cachedTimestamp = String.valueOf(ViewUtils.currentTimestamp());
        }
        return cachedTimestamp;
    }

    /**
     * When a matching filter change is pending, the flag is consumed and the whole list is reset.
     * Otherwise local uploads are re-merged, and a reload starts only when the list holds no
     * server items or a positive new count is cached.
     */
    public void autoRefreshDynamicList() {
        /**
         * 如果动态切换了不同类型列表，需要重新刷新列表
         */
        if(filterListChanged != null && (filterListChanged == FilterType.all || filterListChanged == filterType)) {
            filterListChanged = null;
            resetRequestAll();
        } else {
            List<UploadTask> tempUploadTasks = mUploadController.getUploadingTasks();
            List<PhotoDynamic> tempPhotoDynamics = mPhotoDynamicController.getPhotoDynamics();
            int uploadCount = StringUtils.size(tempUploadTasks) + StringUtils.size(tempPhotoDynamics);
            if(refreshUploadTasks(tempUploadTasks, tempPhotoDynamics)) {
                mFragment.refreshEmptyState();
            }
            // uploadCount includes tasks that refreshUploadTasks leaves out, so this value can go
            // negative. Example: 1 item shown and 2 tasks gives -1, and `<= 0` still triggers a
            // reload.
            int dynamicsCount = mDynamics.size() - uploadCount;
            int newDynamicsCount = getCachedNewDynamicCount();
            if (dynamicsCount <= 0 || newDynamicsCount > 0) {
                String lastUpdateTime = getCachedDynamicUpdateTimestamp();
                // With a stored baseline the count is fetched first and the silent reload follows
                // from it. Without one, a full first-page load with the loading view runs.
                if (StringUtils.isNotEmpty(lastUpdateTime)) {
                    requestNewDynamicCount(true);
                } else {
                    requestLatestDynamics(false, -1);
                }
            }
        }
    }

    /**
     * Works on a copy. It strips every UploadTask, PhotoDynamic and local PublicDynamicInfo
     * wrapper, then inserts the current local items at the head, newest first. It returns false
     * only when there is nothing local to insert and nothing was stripped. Otherwise it replaces
     * the contents of mDynamics in place, without reassigning it, so the list shared with the
     * adapter and the upload controller keeps matching.
     */
    final boolean refreshUploadTasks(List<UploadTask> tempUploadTasks, List<PhotoDynamic> tempPhotoDynamics) {
        List<Object> tempDynamicList = new ArrayList<Object>(mDynamics);

        // 首先提出所有未上传成功的任务
        Iterator<Object> it = tempDynamicList.iterator();
        boolean cleaned = false;
        while(it.hasNext()) {
            Object item = it.next();
            if(item instanceof UploadTask || item instanceof PhotoDynamic) {
                it.remove();
                cleaned = true;
            } else if(item instanceof PublicDynamicInfo && ((PublicDynamicInfo) item).localDynamicId != null) {
                it.remove();
                cleaned = true;
            }
        }

        // 判定是否需要刷新
        int uploadSize = StringUtils.size(tempUploadTasks);
        int uploadPhotoDynamicSize = StringUtils.size(tempPhotoDynamics);
        // With no local items left, the list is written back only when stripping changed it.
        if(uploadSize + uploadPhotoDynamicSize <= 0) {
            if(cleaned) {
                mDynamics.clear();
                mDynamics.addAll(tempDynamicList);
            } else {
                return false;
            }
        } else {
            // The array is sized to both counts exactly, with upload tasks first and photo
            // dynamics after them until sorting.
            ITimeStampEntity[] timeStampEntities = new ITimeStampEntity[uploadSize + uploadPhotoDynamicSize];
            int i=0;
            if(uploadSize > 0) {
                for(UploadTask task : tempUploadTasks) {
                    timeStampEntities[i] = task;
                    i ++;
                }
            }

            if(uploadPhotoDynamicSize > 0) {
                for(PhotoDynamic pd : tempPhotoDynamics) {
                    timeStampEntities[i] = pd;
                    i ++;
                }
            }

            // The comparator returns the sign of the long difference instead of casting it to int,
            // which keeps large gaps from overflowing. Example: one=100 and other=200 give an
            // offset of 100, which returns 1, so one sorts after other and newer items come first.
            Arrays.sort(timeStampEntities, new Comparator<ITimeStampEntity>() {
                @Override
                public int compare(ITimeStampEntity one, ITimeStampEntity other) {
                    long offset = other.getCreateAt() - one.getCreateAt();
                    if(offset > 0) {
                        return 1;
                    } else if(offset < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            // With no user info nothing is inserted, but the stripped list is still written back
            // and true is returned.
            User me = UserManager.getMyUserInfo();
            if(me != null) {
                int index = 0;
                for(ITimeStampEntity item : timeStampEntities) {

                    // Entities already present by equals are skipped, so no local item is inserted
                    // twice.
                    if(!tempDynamicList.contains(item)) {
                        // 加入上传任务
                        if (item instanceof UploadTask) {
                            // Tasks with status 3 are not shown in the list.
                            if (((UploadTask) item).status != 3) {
                                tempDynamicList.add(index, item);
                                index++;
                            }
                        } else if (item instanceof PhotoDynamic) {
                            PhotoDynamic pd = (PhotoDynamic) item;
                            if (pd.getStatus() != 3) {
                                PublicDynamicInfo d = new PublicDynamicInfo();
                                d.uuid = pd.dynamicId;
                                // A non-null localDynamicId marks this wrapper as local, so the
                                // next refresh strips it and addPublishDynamicItem inserts after
                                // it.
                                d.localDynamicId = pd.dynamicId;
                                d.dynamicType = "my";
                                d.uid = me.getId();
                                d.header = me.getPoster();
                                d.headerMiddle = me.getPosterMiddle();
                                d.headerSmall = me.getPosterSmall();
                                d.nickname = me.getNickname();
                                d.gender = me.getGender();
                                d.logos = me.logos;
                                d.content = pd.desc;
                                ArrayList<String> uploadPhotos = new ArrayList<String>();
                                for (String p : pd.uploadFilePath) {
                                    uploadPhotos.add("file://" + p);
                                }
                                d.infoData = uploadPhotos;

                                // The index grows with each insertion, so local items keep their
                                // sorted order at the head. Example: entries created at 300 and
                                // 200 land at positions 0 and 1.
                                tempDynamicList.add(index, d);
                                index++;
                            }
                        }
                    }
                }
            }
            mDynamics.clear();
            if(StringUtils.isNotEmpty(tempDynamicList)) {
                mDynamics.addAll(tempDynamicList);
            }
        }
        return true;
    }

    /**
     * A blank id is ignored. List items are removed only when the upload controller reports that
     * it deleted the task, and the empty state is refreshed only when an item was removed.
     */
    public void deleteUploadTaskItem(String taskId) {
        if(!StringUtils.isNotEmpty(taskId)) {
            return;
        }
        if(mUploadController.deleteUploadTask(taskId)) {
            boolean changed = false;
            Iterator<Object> it = mDynamics.iterator();
            while(it.hasNext()) {
                Object data = it.next();
                if(data instanceof UploadTask) {
                    if(taskId.equals(UploadTask.class.cast(data).uploadId)) {
                        it.remove();
                        changed = true;
                    }
                }
            }
            if(changed) {
                mFragment.refreshEmptyState();
            }
        }
    }

    /**
     * Removes every PhotoDynamic entry with the same dynamicId. pd.dynamicId must be non-null,
     * because equals is called on it.
     */
    public void deletePhotoDynamicUploadItem(PhotoDynamic pd) {
        if(pd != null) {
            boolean changed = false;
            Iterator<Object> it = mDynamics.iterator();
            while(it.hasNext()) {
                Object data = it.next();
                if(data instanceof PhotoDynamic) {
                    PhotoDynamic pItem = PhotoDynamic.class.cast(data);
                    if (pd.dynamicId.equals(pItem.dynamicId)) {
                        it.remove();
                        changed = true;
                    }
                }
            }
            if(changed) {
                mFragment.refreshEmptyState();
            }
        }
    }

    /**
     * Removes every PublicDynamicInfo whose WorksInfo uuid matches workId. It reads the infoData
     * field first and falls back to getInfoData(). The edit is made on a copy and written back
     * only when something matched.
     */
    public void deleteDynamicByWorksId(String workId) {
        if(StringUtils.isEmpty(workId)) {
            return;
        }
        boolean deleted = false;
        List<Object> tempDynamics = new ArrayList<Object>(mDynamics);
        Iterator<Object> it = tempDynamics.iterator();
        while(it.hasNext()) {
            Object data = it.next();
            if(data instanceof PublicDynamicInfo) {
                PublicDynamicInfo d = PublicDynamicInfo.class.cast(data);
                Object infoData = d.infoData;
                if(infoData == null) {
                    infoData = d.getInfoData();
                }
                if(infoData != null && infoData instanceof WorksInfo) {
                    WorksInfo w = WorksInfo.class.cast(infoData);
                    if(workId.equals(w.uuid)) {
                        it.remove();
                        deleted = true;
                    }
                }
            }
        }
        if(deleted) {
            mDynamics.clear();
            if(StringUtils.isNotEmpty(tempDynamics)) {
                mDynamics.addAll(tempDynamics);
            }
            mFragment.refreshEmptyState();
        }
    }

    /**
     * Redraws just this task's row through the adapter instead of the whole list.
     */
    public void notifyUploadTaskDataChanged(UploadTask task) {
        mAdapter.updateItem(task);
    }

    public void removeUploadTaskItem(final UploadTask task) {
        mDynamics.remove(task);
        mFragment.refreshEmptyState();
    }

    /**
     * Inserts a newly published dynamic before the first server item, which means after any
     * UploadTask entries and local wrappers at the head. Example: for the list [task,
     * localWrapper, server1] it is inserted at index 2. When there is no server item, it is
     * appended at the end.
     */
    public void addPublishDynamicItem(PublicDynamicInfo dynamics) {
        if(dynamics != null) {
            int lastUploadIndex = -1;
            if(!StringUtils.isEmpty(mDynamics)) {
                // 找到第一个非本地动态的位置
                for(int i=0;i<mDynamics.size();i++) {
                    Object item = mDynamics.get(i);
                    if(item instanceof PublicDynamicInfo) {
                        PublicDynamicInfo pdi = (PublicDynamicInfo) item;
                        if(pdi.localDynamicId == null) {
                            lastUploadIndex = i;
                            break;
                        }
                    }
                }
                if(-1 == lastUploadIndex) {
                    mDynamics.add(dynamics);
                } else {
                    // The insertion is done on a copy and written back, so mDynamics is replaced
                    // in place.
                    List<Object> temp = new ArrayList<Object>(mDynamics);
                    temp.add(lastUploadIndex, dynamics);
                    mDynamics.clear();
                    mDynamics.addAll(temp);
                }
                LogUtils.debug(TAG, "addPublishDynamicItem insert upload dynamic at " + lastUploadIndex);
            } else {
                mDynamics.add(dynamics);
            }
            mFragment.refreshEmptyState();
        }
    }

    @Override
    public void deleteSelfDynamic(final PublicDynamicInfo info) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
        } else {
            mFragment.showLoadingDialog("删除中...");
            ApiRequest request = new ApiRequest("delDynamic");
            request.putString("uuid", info.uuid);
            request.putInt("uid", info.uid);
            HttpRequestManager.sendRequest(mFragment.getHostActivity(), request, new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse response) {
                    if (!mFragment.getHostActivity().isFinishing()) {
                        mFragment.dismissDialog();
                        if (response.result.isSuccess()) {
                            mFragment.removeDynamic(info);
                        } else {
                            ToastUtils.show("删除失败,请稍后重试!");
                        }
                    }
                }
            });
        }
    }

    @Override
    public Activity getActivityContext() {
        return mFragment.getHostActivity();
    }

    @Override
    public Object getStartActivitySourceContext() {
        // Detail screens are started from the parent fragment, so their results return there.
        return mFragment.getParentFragment();
    }

    @Override
    public int getDynamicDetailRequestCode() {
        // Request code this controller reports for dynamic detail screens.
        return 2;
    }

    @Override
    protected void sendFlowerSuccess(PublicDynamicInfo sendDynamicInfo, long totalAmount) {
        if(sendDynamicInfo != null && StringUtils.isNotEmpty(mDynamics)) {
            PublicDynamicInfo targetDynamic = null;
            for(Object data : mDynamics) {
                if(data != null && data instanceof PublicDynamicInfo) {
                    PublicDynamicInfo d = PublicDynamicInfo.class.cast(data);
                    if(d.uuid.equals(sendDynamicInfo.uuid)) {
                        targetDynamic = d;
                        break;
                    }
                }
            }
            if(targetDynamic != null) {
                if (targetDynamic.isNormalDynamic()) {
                    targetDynamic.dFlowerCount += totalAmount;
                } else {
                    targetDynamic.flowerCount += totalAmount;
                }
                mAdapter.updateItem(targetDynamic);
            }
        }
        mFragment.sendFlower(totalAmount);
    }

    @Override
    public void startWorkDetailActivity(PublicDynamicInfo item) {
        super.startWorkDetailActivity(item);
        if(item != null && item.infoData != null) {
            if(item.infoData instanceof WorksInfo) {
                WorksInfo workinfo = (WorksInfo) item.infoData;
                if (StringUtils.isNotEmpty(workinfo.uuid)) {
                    Analytics.onEvent("SY_018");
                    MusicPlayer.getInstance().savePlaylist((List) null);
                    WorksDetailsActivity.startForResult(getStartActivitySourceContext(), workinfo.uuid, 11);
                }
            }
        }
    }

    @Override
    public void startPersonDetailActivity(int uid) {

        if(uid > 0) {
            PersonCenterActivity.start(mFragment.getHostActivity(), uid);
        }
    }

    public boolean deletePhotoDynamicUploadTask(PhotoDynamic pd) {
        // A null dynamic yields false without reaching the photo upload manager.
        return pd == null ? false : mPhotoDynamicController.deletePhotoDynamic(pd);
    }

    @Override
    public void refreshDynamicFromWorkComment() {
        if(mTargetDynamicInfo != null && !mAdapter.isEmpty()) {
            mTargetDynamicInfo.commentCount += 1;
            mAdapter.updateItem(mTargetDynamicInfo);
            super.refreshDynamicFromWorkComment();
        }
    }

    @Override
    public void refreshDynamicFromDynamicDetail(PublicDynamicInfo newMsgDynamics) {
        if(newMsgDynamics != null && mTargetDynamicInfo != null && !mAdapter.isEmpty()) {
            if(newMsgDynamics.uuid.equals(mTargetDynamicInfo.uuid)) {
                mTargetDynamicInfo.dFlowerCount = newMsgDynamics.dFlowerCount;
                mTargetDynamicInfo.dCommentCount = newMsgDynamics.dCommentCount;
                mAdapter.updateItem(mTargetDynamicInfo);
                super.refreshDynamicFromDynamicDetail(newMsgDynamics);
            }
        }
    }

    @Override
    public void refreshDynamicFromWorkDetail(long flowerCount, long commentCount) {
        if(flowerCount >= 0 && commentCount >= 0) {
            if(mTargetDynamicInfo != null && !mAdapter.isEmpty()) {
                mTargetDynamicInfo.flowerCount = flowerCount;
                mTargetDynamicInfo.commentCount = commentCount;
                mAdapter.updateItem(mTargetDynamicInfo);
                super.refreshDynamicFromWorkDetail(flowerCount, commentCount);
            }
        }
    }

    public void resetRequestAll() {
        mFragment.resetList();
    }

    public static void notifyFilterListChanged(FilterType filterType) {
        filterListChanged = filterType;
    }

    /**
     * On logout the list is emptied and the fragment switches to its not-logged-in state.
     */
    private UserManager.OnUserStateLogout mUserStateListener = new UserManager.OnUserStateLogout() {
        @Override
        public void logout() {
            mDynamics.clear();
            mFragment.showNotLoginState();
        }
    };

    /**
     * Pushes are ignored while the fragment is paused. Only messages of type "mv" trigger a count
     * refresh with reload.
     */
    private ImMessageListener mPushMsgListener = new ImMessageListener() {
        @Override
        public void dataChange(int what, Object body) {
            if(!mFragment.isPaused()) {
                if (body instanceof PushMessageEntity) {
                    if ("mv".equals(((PushMessageEntity) body).type)) {
                        requestNewDynamicCount(true);
                    }
                }
            }
        }
    };

    /**
     * Removes every dynamic by the blocked uid. needRefresh becomes true when any dynamic by
     * someone else remains. In that case fewer than 10 items triggers loading the next page, and
     * otherwise the whole list is reset. Example: 12 items with 4 by the uid leave 8, which is
     * below 10, so the next page is requested.
     */
    public void blackUser(int uid) {
        //如果拉黑的人有发动态
        boolean needRefresh = false;
        Iterator<Object> iterator = mDynamics.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            if(item instanceof PublicDynamicInfo) {
                PublicDynamicInfo indfo = (PublicDynamicInfo) item;
                if(indfo.uid == uid) {
                    iterator.remove();
                } else {
                    needRefresh = true;
                }
            }
        }

        if(needRefresh) {
            mAdapter.notifyDataSetChanged();
            if(mDynamics.size() < 10) {
                requestNextDynamics(false, -1);
            }
        } else {
            resetRequestAll();
        }

    }

    /**
     * Scans backwards for the last PublicDynamicInfo and returns its objId, or an empty string
     * when the list holds none.
     */
    private String findLastObjId() {
        String objId = "";
        if(StringUtils.isEmpty(mDynamics)) {
            return objId;
        }
        PublicDynamicInfo dynamicInfo;
        for(int i = mDynamics.size() - 1; i >= 0; i--) {
            Object temp = mDynamics.get(i);
            if(temp instanceof PublicDynamicInfo) {
                dynamicInfo = (PublicDynamicInfo) temp;
                return dynamicInfo.objId;
            }
        }
        return objId;
    }

    /**
     * Constant names are sent to the server as the "type" parameter, so renaming a constant
     * changes the request.
     */
    public enum FilterType {
        all,
        special,
        upload_song,
        org_chorus,
        opus_forward,
        join_activity;
    }

    /**
     * Sets all, which matches every instance's filter, so the next autoRefreshDynamicList of any
     * instance resets its list.
     */
    public static void notifyFilterListChanged() {
        filterListChanged = FilterType.all;
    }
}
