/*
 * Lists MV templates for a work, fetched 20 per page with the "listMVTemplate" request, and starts
 * MV making from a chosen template. The type extra picks the flow: "local" and "local_copy" load
 * the list at once, while "net" first downloads the work itself behind a loading dialog, and
 * finish() deletes that work unless the download is kept. Template and work downloads pass through
 * MobileDataGate before starting or resuming. Download callbacks arrive through the adapter's
 * listener and are posted to a main-thread handler as numbered messages. tryMakeMv checks that the
 * template file exists and that the song is long enough, then hands off to TemplateApplyTask for
 * "local_copy" or to MakeMvActivity otherwise.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadJob;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.TemplateItem;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.MobileDataGate;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.PopupDialog;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.views.dialog.LoadingDialog;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends TitleBaseActivity {
	private String type;

	private ListView listView;

	ItemAdapter adapter;

	List<Template> templates = new ArrayList<Template>();

	/**
	 * Page number for the next list request, starting at 1; -1 marks that there is nothing more to
	 * load and blocks loadTemplates.
	 */
	int page = 1;

	Works works;

	/**
	 * 临时工程，记录上一个界面传入的作品信息
	 */
	Works localWork;

	/**
	 * Download of the work itself, created lazily by getMvTask and used by finish to decide
	 * whether to delete the work.
	 */
	DownloadJob downloadJob;

	public static void start(Context context, String type, Works worksInfo) {
		Intent i = new Intent(context, TemplateActivity.class);
		i.putExtra("TYPE", type);
		i.putExtra("WORK", worksInfo);
		context.startActivity(i);
	}

	public static void startWithLocal(Context context, String type, Works worksInfo,
			Works local) {
		Intent i = new Intent(context, TemplateActivity.class);
		i.putExtra("TYPE", type);
		i.putExtra("WORK", worksInfo);
		i.putExtra("localWork", local);
		context.startActivity(i);
	}

	// 在模板目录中查找已下载的 mp4 文件
	static String findTemplateVideo(Template template) {
		// Looks in the template's cache folder and returns the first ".mp4" entry in the order
		// File.list gives. It returns null if the folder or such a file is missing.
		File dir = new File(CachePaths.templateDir + template.getUuid() + "/");
		if (dir.exists() && dir.isDirectory()) {
			String[] names = dir.list();
			if (names != null) {
				for (String name : names) {
					if (name != null && name.endsWith(".mp4")) {
						return dir.getAbsolutePath() + "/" + name;
					}
				}
			}
		}
		return null;
	}

	void onBackingDownloaded() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The work is saved with its new cover type before its duration is probed.
		works.coverType = 64;
		WorksManager.getInstance().updateWork(works);
		// 作品时长未知时，通过 MediaPlayer 读取
		if (works.worksTime == 0L && works.getWorkPlayPath() != null) {
			File file = new File(works.getWorkPlayPath());
			if (file.exists()) {
				MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(file.getPath());
					player.setOnErrorListener(new TemplateDurationErrorListener(this));
					player.setOnPreparedListener(new TemplateDurationPreparedListener(this));
					player.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					player.release();
				}
			}
		}
	}

	@Override
	protected final int getLayoutResId() {
		// The extras are parsed here, so works, type and localWork are set whenever the layout id
		// is requested.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("WORK")) {
				works = (Works) getIntent().getExtras().getSerializable("WORK");
			}
			if (getIntent().getExtras().containsKey("TYPE")) {
				type = getIntent().getExtras().getString("TYPE");
			}
			if (getIntent().getExtras().containsKey("localWork")) {
				localWork = (Works) getIntent().getExtras().getSerializable("localWork");
			}
		}
		return R.layout.common_pull2refresh_content;
	}

	protected ListController stateView = null;

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.list);

		// A transparent selector removes the default row highlight.
		listView.setSelector(new ColorDrawable(0));
		adapter = new ItemAdapter(this, templates);
		// TemplateItem rows share the preview listener and downloadListener, so template download
		// events flow back into this activity.
		adapter.registerItem(TemplateItem.class, new TemplatePreviewClickListener(this), downloadListener);

		listHelper = new ListHelper(new TemplateRefreshCallback(this));
		// attach returns the controller that loadTemplates and showEmptyState use to track the
		// loading state.
		stateView = listHelper.attach(listView, adapter);
		stateView.setOnRetryListener(new TemplateRetryClickListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initData() {
		setTitleText("\u4e3b\u9898\u6a21\u677f");
	}

	DownloadListener downloadListener = new TemplateDownloadListener(this);

	final DownloadJob getMvTask() {
		// Only one job per screen is created for the work, so finish cancels the same job that was
		// started.
		if (downloadJob == null) {
			downloadJob = new DownloadJob(this.works);
		}
		return downloadJob;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses every download in the manager, not only this screen's; onResume restarts them
		// through the network gate.
		DownloadManager.getInstance().pauseAll();
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		popupDialog = null;
	}

	private PopupDialog popupDialog;

	public ListHelper listHelper = null;

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(new TemplateItemClickListener(this));
		backButton.setOnClickListener(new TemplateExitClickListener(this));

		// The handler is created before any download starts, so notifyDownloadStatus always has a
		// target.
		handler = new TemplateDownloadHandler(this, getMainLooper());

		if ("local".equals(type) || "local_copy".equals(type)) {
			loadTemplates();
		} else if ("net".equals(type)) {
			if (loadingDialog == null) {
				loadingDialog = (LoadingDialog) DialogUtils.createLoadingDialog(null, "\u6b4c\u66f2\u52a0\u8f7d\u4e2d...", true);
				loadingDialog.setCallback(new TemplateExitDialogCallback(this));
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			// If no download exists for the work's key, it is started only when a network is
			// available; otherwise a toast is shown and the screen closes. An existing download
			// that is not active is resumed only after MobileDataGate approves; an active one is
			// left running.
			Download engineTask = DownloadManager.getInstance().getDownload(works.getDownloadKey());
			if (engineTask == null) {
				if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					ToastUtils.show(ViewUtils.getResString(R.string.toast_no_network));
					finish();
				} else {
					DownloadManager.getInstance().start(getMvTask(), downloadListener);
				}
			} else {
				if (!DownloadStatus.isActive(engineTask.getStatus())) {
					MobileDataGate.getInstance().setCallback(new TemplateFetchCallback(this));
					MobileDataGate.getInstance().checkNetwork(getApplicationContext());
				}
			}
		}
	}

	LoadingDialog loadingDialog;

	private Handler handler;

	private static final int DOWNLOAD_BACING_OK = 0x01;

	private static final int DOWNLOAD_MV_OK = 0x02;

	private static final int DOWNLOAD_MV_FAILED = 0x03;

	private void notifyDownloadStatus(final DownloadTask task, final boolean isExit) {
		if (task != null) {
			Message message = null;
			// Status 2 posts the backing-done message. Status 3 posts the failed message when
			// isExit is set and the MV-done message otherwise. Any other status posts nothing, and
			// the task key travels as the message object.
			if (2 == task.status) {
				message = handler.obtainMessage(DOWNLOAD_BACING_OK);
			} else if (3 == task.status) {
				if (isExit) {
					message = handler.obtainMessage(DOWNLOAD_MV_FAILED);
				} else {
					message = handler.obtainMessage(DOWNLOAD_MV_OK);
				}
			}
			if (message != null) {
				message.obj = task.key;
				message.sendToTarget();
			}
		}
	}

	/**
	 * 尝试启动制作模块
	 */
	 public final boolean tryMakeMv(int i) {
		// 如果是对应的主题文件不存在，则 return
		// 1. 模板不在本地
		Template template = templates.get(i);
		// Returns false only when the template is missing or its downloaded file is absent or
		// empty, so the caller can react to an undownloaded template.
		if (template == null
				|| !StringUtils.isNotEmpty(template.getDownloadFilePath())
				|| FileUtils.getFileSize(template.getDownloadFilePath()) <= 0) {
			return false;
		} else {

			// 2. 判断时长
			Works local = "local_copy".equals(type) ? localWork : works;
			// Milliseconds are truncated to whole seconds. For example, 119999 ms becomes 119 s,
			// which is under a 120 s template, so a toast is shown and true is returned without
			// making the MV.
			long len = local.worksTime / 1000;
			if (len < template.getSeconds()) {
				ToastUtils.show("\u6b4c\u66f2\u65f6\u95f4\u5c0f\u4e8e" + template.getSeconds() + "\u79d2\uff0c\u4e0d\u80fd\u5236\u4f5cMV\uff01");
				return true;
			}
		}

		// Row previews are updated before leaving for the MV flow.
		stopItemPlayers();
		if ("local_copy".equals(type)) {
			new TemplateApplyTask(this,i).execute();
		} else {
			MakeMvActivity.start(this, works, templates.get(i));
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With templates loaded, every template key is re-requested through the gate, since
		// onPause paused all downloads.
		if (!(templates == null || templates.isEmpty())) {
			downloadTemplates(extractDownloadKeys(templates));
		} else if ("net".equals(type) && downloadJob != null && loadingDialog != null
				&& loadingDialog.isShowing()) {
			// A work download paused in onPause is resumed through the network gate.
			Download engineTask = DownloadManager.getInstance().getDownload(works.getDownloadKey());
			if (engineTask != null && !DownloadStatus.isActive(engineTask.getStatus())) {
				MobileDataGate.getInstance().setCallback(new TemplateFetchCallback(this));
				MobileDataGate.getInstance().checkNetwork(getApplicationContext());
			}
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();

		if (handler != null) {
			// Removing all queued messages keeps download results from being handled after the
			// screen is gone.
			handler.removeCallbacksAndMessages(null);
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public final void closePage() {
		finish();
	}

	@Override
	public void finish() {
		if (downloadJob != null) {
			// The work is deleted only when cancelling the job succeeds. In "net" mode without a
			// job, the work is always deleted.
			if (DownloadManager.getInstance().cancel(downloadJob)) {
				WorksManager.getInstance().deleteWork(works, true);
			}
		} else if ("net".equals(type)) {
				WorksManager.getInstance().deleteWork(works, true);
		}
		super.finish();

	}

	final void loadTemplates() {
		// Skips the request while one is in flight or after showEmptyState set page to -1.
		if (stateView.isLoading() || page == -1) {
			return;
		}

		stateView.setState(LoadState.load);

		ApiRequest request = new ApiRequest("listMVTemplate");
		// Requests 20 templates of the current page with an empty tag list; the response handler
		// takes the result.
		request.putStringArray("tag", new String[0]);
		request.putInt("limit", 20);
		request.putInt("page", page);

		HttpRequestManager.sendRequestWithListener(this, request, null,
				new TemplateListResponseHandler(this));

	}

	// 作品下载完成
	static void markDownloadDone(TemplateActivity activity) {
		// Static entry that runs onBackingDownloaded for the download callbacks.
		activity.onBackingDownloaded();
	}

	// 模板下载状态变化：刷新列表中的下载进度
	final void refreshDownloadItem(DownloadTask task) {
		// The task is not used; the whole list is redrawn so each row re-reads its own progress.
		adapter.notifyDataSetChanged();
	}

	final void onDownloadSuccess(DownloadTask task) {
		// Passes isExit as false, so a status 3 task here posts the MV-done message.
		notifyDownloadStatus(task, false);
		adapter.notifyDataSetChanged();
	}

	// 已下载的模板视频路径，没有时为 null
	static String resolvePlayUrl(Template template) {
		// Static entry to findTemplateVideo; gives null when no mp4 has been downloaded.
		return findTemplateVideo(template);
	}

	// 没有可用的模板
	final void showEmptyState() {
		// Setting page to -1 stops further loadTemplates calls.
		page = -1;
		stateView.setState(LoadState.empty, "暂时没有可用的模板");
	}

	static List<String> extractDownloadKeys(List<Template> list) {
		// Returns null for a null or empty list; otherwise returns one key per template in list
		// order.
		List<String> rets = null;
		if (list != null && !list.isEmpty()) {
			rets = new ArrayList<String>();
			for (Template temp : list) {
				rets.add(temp.getDownloadKey());
			}
		}
		return rets;

	}

	void downloadTemplates(List<String> urls) {
		// The callback receives the keys, and the gate check runs right after the callback is set.
		MobileDataGate.getInstance().setCallback(new TemplateLoadCallback(this, urls));
		MobileDataGate.getInstance().checkNetwork(this);
	}

	final void stopItemPlayers() {
		if (listView != null) {
			// Only rows currently attached to the ListView are visited, and each TemplateItem
			// among them has its progress updated.
			for (int i = 0; i < listView.getChildCount(); i++) {
				AdapterItem item = (AdapterItem) listView.getChildAt(i).getTag();
				if (item != null && item instanceof TemplateItem) {
					((TemplateItem) item).updateProgress();
				}
			}
		}
	}
}
