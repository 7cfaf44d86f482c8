/*
 * Offers an app upgrade described by a CheckVersionResult and carries it through download and
 * install. showUpdate decides whether to show the dialog and whether the update is forced;
 * UpdateClickListener then routes the buttons to startDownload, showInstallConfirm or exitApp. A
 * forced download shows a DownloadProgressDialog whose cancels pass through
 * UpdateCancelConfirmListener and UpdateConfirmListener, while an optional one posts an ongoing
 * notification. Both paths then execute a DownloadTask. The helpers are static and take the dialog
 * as an argument, and the fields the listener classes need are package-private.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.im.push.PushCallback;
import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ihou.chang.R;

import java.io.File;

/**
 * 升级对话框
 */
public final class UpdateDialog extends BaseDialog {
    /**
     * 取消确认
     */
    boolean cancelConfirmed = false;
    /**
     * 是否为强制更新
     */
    boolean forceUpdate = false;

    /**
     * 按钮响应
     */
    private View.OnClickListener clickListener = new UpdateClickListener(this);

    /**
     * 直接跳过复选框
     */
    private CheckBox skipCheckBox;
    /**
     * 标题视图
     */
    private TextView titleView;
    /**
     * 描述视图
     */
    private TextView descView;
    /**
     * 下载按钮
     */
    Button downloadButton;
    /**
     * 取消按钮
     */
    Button cancelButton;
    /**
     * 确认对话框
     */
    Dialog confirmDialog;
    /**
     * 进度对话框
     */
    DownloadProgressDialog progressDialog;

    /**
     * 版本信息
     */
    CheckVersionResult versionInfo;
    /**
     * 通知管理器
     */
    NotificationManager notificationManager;
    /**
     * 通知
     */
    Notification notification;
    /**
     * 通知点击意图
     */
    PendingIntent pendingIntent;
    /**
     * 意图
     */
    Intent intent;

    /**
     * 创建升级对话框
     *
     * @param context 应用程序上下文
     */
    public UpdateDialog(Context context) {
        super(context, R.style.dialog_no_title);
        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenInfo.getInstance(getContext()).getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        skipCheckBox = (CheckBox) findViewById(R.id.skip_check);

        titleView = (TextView) findViewById(R.id.update_title);
        descView = (TextView) findViewById(R.id.desc_view);

        downloadButton = (Button) findViewById(R.id.blue_btn);
        cancelButton = (Button) findViewById(R.id.orange_btn);

        downloadButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // Any cancel of this dialog, from back or a tap outside, cancels the pending app-launch
        // task.
        setOnCancelListener(new UpdateCancelListener(this));
    }

    /**
     * 开始下载安装包，强制升级时显示进度对话框，否则显示下载通知
     *
     * @param dialog 升级对话框
     * @param result 版本信息
     */
    static void startDownload(UpdateDialog dialog, CheckVersionResult result) {
        if (dialog.forceUpdate) {
            // An existing progress dialog is reused, but its listener and settings are applied
            // again on every call.
            if (dialog.progressDialog == null) {
                dialog.progressDialog = new DownloadProgressDialog(dialog.getContext());
            }
            dialog.progressDialog.setOnCancelListener(dialog.createCancelListener());
            dialog.progressDialog.setMaxProgress();
            dialog.progressDialog.setCanceledOnTouchOutside(false);
            dialog.progressDialog.show();
        } else {
            // The notification's tap target relaunches the app's launcher activity;
            // FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top.
            dialog.intent = dialog.getContext().getPackageManager().getLaunchIntentForPackage(dialog.getContext().getPackageName());
            dialog.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            dialog.pendingIntent = PendingIntent.getActivity(dialog.getContext(), 0, dialog.intent, 0);
            dialog.notificationManager = (NotificationManager) dialog.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            long when = System.currentTimeMillis();
            dialog.notification = new Notification(R.drawable.ic_launcher, "安装包下载中...", when);
            // An ongoing notification cannot be cleared by the user.
            dialog.notification.flags = Notification.FLAG_ONGOING_EVENT;
            RemoteViews contentView = new RemoteViews(dialog.getContext().getPackageName(), R.layout.notification_download);
            contentView.setTextViewText(R.id.titleText, "示例K歌");
            dialog.notification.contentView = contentView;
            dialog.notification.contentIntent = dialog.pendingIntent;
            // A later notify or cancel must use this same id to update or remove the notification.
            dialog.notificationManager.notify(100123, dialog.notification);
        }
        // Runs in both branches, after the progress dialog or the notification is in place.
        DownloadTask downloadTask = new DownloadTask(dialog, result);
        downloadTask.execute(result);
    }

    /**
     * 安装下载好的安装包
     *
     * @param dialog 升级对话框
     * @param file   安装包文件
     */
    static void installApk(UpdateDialog dialog, File file) {
        Intent installIntent = new Intent();
        // Starting an activity from a context that may not be an Activity requires a new task.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        dialog.getContext().startActivity(installIntent);
        // A forced update exits the app right after starting the installer.
        if (dialog.forceUpdate) {
            exitApp();
        }
    }

    /**
     * 询问是否直接安装已下载的安装包
     *
     * @param dialog 升级对话框
     * @param file   安装包文件
     * @param result 版本信息
     */
    static void showInstallConfirm(UpdateDialog dialog, File file, CheckVersionResult result) {
        DialogUtils.showDialog("提示", "检测到你已下载过安装包，是否直接安装?", new String[]{"直接安装", "重新下载"}, new ExistingApkListener(dialog, file, result), !dialog.forceUpdate, true, null);
    }

    /**
     * 显示取消升级确认对话框
     *
     * @param dialog 升级对话框
     */
    static void showCancelConfirm(UpdateDialog dialog) {
        // Kept in confirmDialog so the instance holds a reference to the open confirmation.
        dialog.confirmDialog = DialogUtils.showDialog("提示", "确定取消升级?", new String[]{"确定", "取消"}, new UpdateConfirmListener(dialog), false, true, null);
    }

    /**
     * 标记已确认取消
     *
     * @param dialog 升级对话框
     * @return 总是返回 true
     */
    static boolean markCancelConfirmed(UpdateDialog dialog) {
        dialog.cancelConfirmed = true;
        return true;
    }

    /**
     * 创建取消响应对象
     *
     * @return 取消响应对象
     */
    final DialogInterface.OnCancelListener createCancelListener() {
        return new UpdateCancelConfirmListener(this);
    }

    @Override
    public void onBackPressed() {
        // The base handler cancels only a cancelable dialog. A forced update is not cancelable, so
        // that dialog stays open, but the task is still cancelled here.
        super.onBackPressed();
        cancelTask();
    }

    /**
     * 显示更新对话框
     *
     * @param checkVersionResult 版本检测结果
     * @param versionCheck       版本检测标志
     */
    public void showUpdate(final CheckVersionResult checkVersionResult, boolean versionCheck) {

        // Holds the version the user last chose not to be reminded about, if any.
        CheckVersionResult localVersionResult = PreferenceUtils.getInstance().read(CheckVersionResult.class);

        // An explicit check, or no saved version, always continues, and an explicit check with a
        // saved version pre-checks the skip box. Otherwise an offer equal to the saved one is
        // dropped after cancelling the task.
        if (localVersionResult == null || versionCheck) {
            if (localVersionResult != null) {
                skipCheckBox.setChecked(true);
            }
        } else {
            if (localVersionResult.equals(checkVersionResult)) {
                cancelTask();
                return;
            }
        }

        versionInfo = checkVersionResult;

        try {
            String pkgName = getContext().getPackageName();
            String versionName = getContext().getPackageManager().getPackageInfo(pkgName, 0).versionName;

            boolean shouldShowDialog = false;
            // A negative compareVersions result between the installed name and minSupport makes
            // the update forced: no skip box, and the cancel button exits.
            if (versionName != null && PushCallback.compareVersions(versionName, checkVersionResult.minSupport) < 0) {
                skipCheckBox.setVisibility(View.GONE);
                cancelButton.setText("退出");
                forceUpdate = true;
                shouldShowDialog = true;
            } else if (versionName != null && !checkVersionResult.updateType.equals("1")) {
                cancelButton.setText("不再提示");
                forceUpdate = false;
                shouldShowDialog = true;

            } else if (versionName != null && versionCheck && checkVersionResult.updateType.equals("1")) {
                skipCheckBox.setVisibility(View.GONE);
                cancelButton.setText("不再提示");
                forceUpdate = false;
                shouldShowDialog = true;
            }

            if (shouldShowDialog) {
                // A forced update cannot be cancelled, so back and outside taps leave it open.
                setCancelable(!forceUpdate);
                titleView.setText(checkVersionResult.title);
                descView.setText(checkVersionResult.desc);
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消任务
     */
    static void cancelTask() {
        // Looks up task 100 in the app-launch batch manager; nothing happens when it is not found.
        AppTask appTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(100);
        if (appTask != null) {
            appTask.cancel();
        }
    }

    /**
     * 退出应用程序
     */
    static void exitApp() {
        //强制升级退出应用程序
        ActivityStack.getInstance().finishAll();
        // Every activity is finished before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
