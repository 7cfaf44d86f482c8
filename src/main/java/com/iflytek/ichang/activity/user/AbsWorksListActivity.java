/*
 * Shared base for activities that list a user's works. It keeps the selection-mode flag and the
 * selected work, and builds a menu that depends on the work's type. Menu choices lead to detail
 * viewing, ringtone setup, cover editing or deletion. The menu code stores the chosen work in
 * selectedWorks before a click handler gets it. The cover flow needs editWorksCover to set
 * editingWorks and returnedFromPhotoSelect before the photo picker returns with request code 4097,
 * which onActivityResult turns into an EditPlayBackGroundActivity launch.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.webkit.URLUtil;

import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.activity.RingtoneSettingActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.activity.album.TaskParams;
import com.iflytek.ichang.activity.studio.publish.EditPlayBackGroundActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.items.MyWorksItem;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * 用户的作品列表公共类
 */
public abstract class AbsWorksListActivity extends TitleBaseActivity {

    /**
     * Flipped by toggleMode and set directly by setMode; neither method reads its refreshList
     * argument.
     */
    public boolean isSelectionMode = false;
    /**
     * Set by each of the three menu branches in showWorksMenu. onActivityResult reads its uuid, so
     * it must still be set when photo selection returns.
     */
    protected WorksInfo selectedWorks;

    /**
     * Built only in editWorksCover when the work has no background picture.
     */
    protected Works editingWorks;

    /**
     * False when the photo picker is used because a small poster exists, true when the poster
     * picker is used; passed on to the editor.
     */
    protected boolean returnedFromPhotoSelect = false;
    protected UiResultCallback resultCallback = new WorksDeleteCallback(this);
    
    /**
     * Work whose length is being found with a MediaPlayer; set to null when the length is already
     * known.
     */
    WorksInfo pendingRingtoneWorks;
    MyWorksItem pendingItem;

    /**
     * Only shareTo value 1 (Sina Weibo) shares anything. A null work, an unsupported Weibo client
     * or any other value returns without sharing.
     */
    public static void shareToSina(WorksInfo work, int shareTo) {
        if (work == null) {
            return;
        }
        switch (shareTo) {
            case 1:// 分享到微博
                if (!ShareHelper.isSupported(IchangApplication.getInstance(), SHARE_MEDIA.SINA)) {
                    break;
                }
                ShareHelper shareHelper = new ShareHelper(IchangApplication.getInstance());
                StringBuffer bu = new StringBuffer();
                bu.append("我制作了一个超赞的MV《").append(work.name).append("》，快来围观吧！（来自@示例应用）");
                String title =IchangApplication.getInstance().getString(R.string.share_title);
                // Stays null unless work.url is an http or https address.
                String targetUrl = null;
                if (URLUtil.isNetworkUrl(work.url)) {
                    targetUrl = work.url;
                }
                // 没有海报地址时使用默认图标
                Object image = work.posterMiddle;
                if (StringUtils.isEmpty(work.posterMiddle)) {
                    image = BitmapFactory.decodeResource(IchangApplication.getInstance().getResources(), R.drawable.share_icon);
                }
                LogUtils.info("mvShare", "send share success..............");
                shareHelper.share(SHARE_MEDIA.SINA, targetUrl, ApiUrls.getShareUrl(work.uuid), image, title, bu.toString(), null);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code that editWorksCover passes to launchPhotoSelect.
        if (resultCode == Activity.RESULT_OK && 4097 == requestCode) {
            // 选图返回后打开播放背景编辑
            EditPlayBackGroundActivity.startWithWorks((Activity) context, editingWorks, selectedWorks.uuid, returnedFromPhotoSelect);
        }
    }

    public void toggleMode(boolean refreshList) {
        isSelectionMode = !isSelectionMode;
    }

    public void setMode(boolean isSelection, final boolean refreshList) {
        this.isSelectionMode = isSelection;
    }

    public abstract void showOptionsDialog(String[] options, UiResultCallback callback);
    public abstract void onItemStateChanged(int count, int marked);

    
    /**
     * 打开作品详情页
     * @param work
     */
    public void openWorksDetails(WorksInfo work, List<?> worksInfos) {
        // The analytics event depends on whether the work is a chorus.
        if ("chorus_song".equals(work.opusType)) {
            Analytics.logEvent("JRBY_010");
        } else {
            Analytics.logEvent("ZP001");
        }
        // A work with an empty uuid is logged but not opened; otherwise the list's rank uuids are
        // collected before details start with request code 11.
        if (StringUtils.isNotEmpty(work.uuid)) {
            AsyncTaskLauncher.collectRankUuids(worksInfos);
            WorksDetailsActivity.startForResult(this, work.uuid, 11);
        }
    }

    /**
     * @Title: showWorksMenu
     * @Description: 显示作品操作菜单
     * @param work
     * @param item
     */
    public final void showWorksMenu(WorksInfo work, MyWorksItem item) {
        // Chorus works get three options and "mv" covers get delete only. "song" and "tvMV" get
        // two or three options depending on resourceType. Any other type shows no menu and leaves
        // selectedWorks unchanged.
        Dialog menuDialog = null;
        pendingItem = item;
        if ("chorus_song".equals(work.opusType)) {
            Analytics.logEvent("JRBY_011");
            String[] options = new String[] { "参与合唱列表", "编辑播放背景", "删除合唱" };
            selectedWorks = work;
            menuDialog = DialogUtils.showOptionsDialog(options, "取消", new WorksItemClickHandler(this, work), null);
        } else if ("mv".equals(work.coverType)) {
            Analytics.logEvent("ZP002");
            String[] options = new String[] { "删除" };
            selectedWorks = work;
            menuDialog = DialogUtils.showOptionsDialog(options, "取消", new WorksCopyMenuHandler(this, work), null);
        } else if ("song".equals(work.coverType) || "tvMV".equals(work.coverType)) {
            Analytics.logEvent("ZP002");
            // The flag passed to createMenuListener is true exactly when the options begin with
            // the ringtone entry.
            if ("tvMobile".equals(work.resourceType)) {
                menuDialog = DialogUtils.showOptionsDialog(new String[] { "编辑播放背景", "删除" }, "取消", createMenuListener(work, false), null);
            } else {
                menuDialog = DialogUtils.showOptionsDialog(new String[] { "设为彩铃", "编辑播放背景", "删除" }, "取消", createMenuListener(work, true),
                        null);
            }
        }

        // The cancel listener is attached only when one of the branches built a dialog.
        if (menuDialog != null) {
            menuDialog.setOnCancelListener(new WorksMenuCancelListener(this));
        }

    }

    /**
     * 记录选中的作品并创建菜单点击回调
     * @param work
     * @param isToReview 菜单是否包含“设为彩铃”
     */
    private ItemClickCallback createMenuListener(WorksInfo work, boolean isToReview) {
        selectedWorks = work;
        return new MenuItemClickCallback(this, isToReview, work);
    }

    /**
     * @Title: getSelectedWorks
     * @return 当前选中的作品
     */
    public final WorksInfo getSelectedWorks() {
        return selectedWorks;
    }

    /**
     * @Title: clearSelectedWorks
     * @Description: 清除选中的作品
     */
    public final void clearSelectedWorks() {
        selectedWorks = null;
    }

    /**
     * 编辑作品封面
     * @Title: editWorksCover
     */
    protected final void editWorksCover(WorksInfo work) {
        Analytics.logEvent("ZP004");
        // With a background picture the editor opens directly by uuid. Otherwise a local Works is
        // built from the network work, with the device id as its workId.
        if (StringUtils.isNotEmpty(work.pic)) {// 有背景图
            EditPlayBackGroundActivity.startWithUuid((Activity) context, work.uuid);
        } else {// 无背景图
            editingWorks = new Works();
            editingWorks.workId = DeviceUtils.getDeviceId(context);
            editingWorks.copyNetWorkToWorks(work);

            // A small poster leads to photo selection with request code 4097. Without one, poster
            // selection writes poster.jpeg into the work's photo directory.
            if (StringUtils.hasContent(work.posterSmall)) {
                returnedFromPhotoSelect = false;
                SelectPhotoActivity.launchPhotoSelect(this, editingWorks.getPhotoDir(),
                        10, 0,
                        TaskParams.fromWorks(editingWorks), 4097);
            } else {
                returnedFromPhotoSelect = true;
                SelectPhotoActivity.launchPosterSelect(this, editingWorks.getPhotoDir() + "poster.jpeg",
                        editingWorks.getPhotoDir(), TaskParams.fromWorks(editingWorks));
            }

        }
    }

    /**
     * 设置彩铃
     * @Title: setRingtone
     * @param work
     */
    protected final void setRingtone(WorksInfo work) {
        // For tvMobile works this method shows the delete confirmation instead of setting a
        // ringtone.
        if ("tvMobile".equals(work.resourceType)) {
            Analytics.logEvent("ZP006");
            showDeleteConfirm(work);
        } else {
            Analytics.logEvent("ZP005");
            try {
                String workPath = work.getMp3();
                if(null!=workPath){
                    // 仅支持mp3和aac格式
                    if(!(".mp3".equals(workPath.substring(workPath.lastIndexOf("."))))&&!".aac".equals(workPath.substring(workPath.lastIndexOf(".")))){
                        ToastUtils.show("该作品类型暂不支持彩铃");
                        return;
                    }
                }
            } catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
    
            // A length of 0 is treated as unknown. The loading dialog is shown and the listeners
            // take over once prepareAsync finishes or fails.
            if (work.seconds == 0 && work.getMp3() != null) {
    
                pendingRingtoneWorks = work;
                showMessageDialog("加载中...", true, null);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(work.getMp3());
                    player.setOnErrorListener(new WorksPlayErrorListener(this));
                    player.setOnPreparedListener(new WorksPreparedListener(this, work));
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A setup failure goes through the same error listener as a playback error,
                    // with MEDIA_ERROR_UNKNOWN.
                    new WorksPlayErrorListener(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
    
            } else {
                // Reached with a known length, or with seconds 0 and no mp3. In that second case 0
                // < 10, so the too-short toast is shown.
                if (work.seconds < 10) {
                    pendingRingtoneWorks = null;
                    ToastUtils.show("设置个性彩铃的歌曲时长需大于10秒");
                } else {
    
                    pendingRingtoneWorks = null;
    
                    openRingtoneSetting(work);
                }
            }
        }
    }

    /**
     * @Title: showDeleteConfirm
     * @Description: 显示删除确认
     * @param work
     */
    public final void showDeleteConfirm(WorksInfo work) {
        String title = "删除提示";
        String message = "确认删除该作品？";
        showConfirmDialog(work, title, message);
    }

    /**
     * 
     * @Title: showConfirmDialog 显示确认对话框
     * @param work
     * @param title
     * @param message void
     */
    public final void showConfirmDialog(WorksInfo work, String title, String message) {
        // "取消" is button index 0 and "确定" is index 1; the callback receives the single work to
        // delete.
        com.iflytek.ichang.views.dialog.DialogUtils.showDialog(title, message, new String[] { "取消", "确定" },
                new WorksDeleteDialogCallback(this, work), true, true, null);
    }

    /**
     * 显示作品删除确认信息
     * @Title: showBatchDeleteConfirm
     * @param works
     */
    public final void showBatchDeleteConfirm(Map<String, WorksInfo> works) {
        // An empty map shows no dialog.
        if (works.isEmpty()) {
            return;
        }
        com.iflytek.ichang.views.dialog.DialogUtils.showDialog(getString(R.string.delete_works_title), "你确定要删除作品吗?",
                new String[] { "取消", "确定" }, new WorksDeleteDialogListener(this, works), true, true, null);
    }

    /**
     * 打开彩铃设置界面
     * @Title: openRingtoneSetting
     */
    protected final void openRingtoneSetting(WorksInfo work) {
        // Mode 0 is used when the user's stored phone passes isPhoneNumber, otherwise mode 1.
        if (StringUtils.isPhoneNumber(UserManager.getMyUserInfo().getPhone())) {
            RingtoneSettingActivity.start(context, work, 0);
        } else {
            RingtoneSettingActivity.start(context, work, 1);
        }
    }
}
