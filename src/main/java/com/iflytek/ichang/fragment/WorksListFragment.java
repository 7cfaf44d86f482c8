/*
 * Lists the signed-in user's own works, with type 1 using the MV endpoint and type 2 the song
 * endpoint, and supports pull-to-refresh, paging, per-row choose marks and batch or single
 * deletion. The type is read from the arguments in getLayoutId and again in restoreState. initData
 * builds the adapter with MyWorksItem and the load-state controller, and initListeners resets to
 * page 1 and sends the first request. Chosen works live in selectedWorks, keyed by uuid, alongside
 * each WorksInfo's isChoose flag; handleDeleteResult removes them, stops their playback, lowers
 * the cached user's counts and reloads from page 1. applyUploadTasks matches loaded works against
 * upload tasks by uuid.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.user.AbsWorksListActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.WorkChooseCallback;
import com.iflytek.ichang.items.MyWorksItem;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorksListFragment extends BaseFragment {

	List<WorksInfo> works = new ArrayList<WorksInfo>();
	PullToRefreshListView pullList; // 外围listView
	ListController loadStateController;
	BaseHintView hintView;

	ItemAdapter adapter;

	/**
	 * Maps uuid to chosen work; toggleSelectAll compares its size with works, so works with
	 * duplicate uuids collapse into one entry.
	 */
	Map<String, WorksInfo> selectedWorks = new HashMap<String, WorksInfo>();

	/**
	 * 1 requests listUserMV and adjusts the MV count; 2 uses listUserSongApi and adjusts the
	 * chorus song count; other values request MVs and leave the counts alone.
	 */
	int type = 1;
	int page = 1;

	public static WorksListFragment newInstance(int type) {
		WorksListFragment f = new WorksListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	protected final int getLayoutId() {
		Bundle args = this.getArguments();
		if (args != null) {
			this.type = args.getInt("type");
		}

		return R.layout.fragment_works_list;
	}

	@Override
	protected final void initViews() {
		this.pullList = ((PullToRefreshListView) findView(R.id.worksListView));
		this.hintView = ((BaseHintView) findView(R.id.hintView));
	}

	@Override
	protected final void initData() {
		this.adapter = new ItemAdapter(getHostActivity().getApplicationContext(), works);
		this.adapter.registerItem(MyWorksItem.class, getHostActivity(), this.type, this.itemCallback);
		// The inner ListView of the pull list carries both the load-state footer and the adapter.
		this.loadStateController = new ListHelper(loadStateListener).attach((ListView) this.pullList.getRefreshableView(), this.adapter);
		this.loadStateController.setOnFooterClickListener(this.retryClickListener);

		((ListView) this.pullList.getRefreshableView()).setAdapter(this.adapter);
	}

	@Override
	protected final void initListeners() {
		this.hintView.setOnRetryClickListener(this.emptyClickListener);
		this.pullList.setOnRefreshListener(this.refreshListener);
		// The first request always starts from page 1.
		this.page = 1;
		loadWorks();
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);

		Bundle args = this.getArguments();
		if (args != null)
			this.type = args.getInt("type");
	}

	/**
	 * Like the other listener fields below, it is created during construction, before initData and
	 * initListeners use it.
	 */
	private View.OnClickListener emptyClickListener = new WorksListClickListener(this);

	private PullToRefreshBase.OnRefreshListener refreshListener = new WorksListPullListener(this);

	private ActionListener loadStateListener = new WorksListLoadListener(this);

	private WorkChooseCallback itemCallback = new WorksListItemCallback(this);

	private View.OnClickListener retryClickListener = new WorksListRetryClickListener(this);

	// applies the state of pending upload tasks to the loaded works
	void applyUploadTasks(List<WorksInfo> list) {
		// Does nothing when either the loaded list or the task list is empty.
		if (!StringUtils.isEmpty(list)) {
			List<UploadTask> tasks = UploadManager.getInstance().getTasks();
			if (!StringUtils.isEmpty(tasks)) {
				// Indexes tasks by uuid; a later task with the same uuid overwrites an earlier
				// one.
				Map<String, UploadTask> taskMap = new HashMap<String, UploadTask>();
				for (UploadTask task : tasks) {
					taskMap.put(task.uuid, task);
				}
				for (WorksInfo worksInfo : list) {
					if (taskMap.containsKey(worksInfo.uuid)) {
						UploadTask task = taskMap.get(worksInfo.uuid);
						// Tasks with coverType 128 call AbsWorksListActivity.shareToSina only when
						// snsSettings is nonzero; every other task instead has its upload bound to
						// the work's hashCode.
						if (128 == task.coverType) {
							if (task.snsSettings != 0) {
								int snsSettings = task.snsSettings;
								getHostActivity();
								AbsWorksListActivity.shareToSina(worksInfo, snsSettings);
							}
						} else {
							UploadManager.getInstance().bindWorksHashCode(task.uploadId, worksInfo.hashCode);
						}
						// Every matched task, whichever branch it took, is then marked not
						// pending.
						UploadManager.getInstance().setPending(task.uploadId, false);
					}
				}
			}
		}
	}

	/**
	 * Restarts paging; loadWorks still drops the call if a load is running or nobody is logged in.
	 */
	public final void reloadWorks() {
		this.page = 1;
		loadWorks();
	}

	/**
	 * Both strings must be non-empty. The first work whose uuid matches gets posterUrl in all
	 * three poster sizes, plus an entry appended to its pic list, which is created if it is null.
	 * The adapter redraws even when no work matched.
	 */
	public final void updateWorkPoster(String workId, String posterUrl) {
		if ((StringUtils.isNotEmpty(workId)) && (StringUtils.isNotEmpty(posterUrl))) {
			for (WorksInfo worksInfo : works) {
				if (workId.equals(worksInfo.uuid)) {
					if (StringUtils.isNotEmpty(posterUrl)) {
						worksInfo.posterMiddle = posterUrl;
						worksInfo.poster = posterUrl;
						worksInfo.posterSmall = posterUrl;
					}

					if (worksInfo.pic == null) {
						worksInfo.pic = new ArrayList<String>();
					}

					worksInfo.pic.add("");
					break;
				}
			}

			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first work with that uuid; breaking right after the remove stops the
	 * for-each iterator from advancing over a changed list, which would throw
	 * ConcurrentModificationException.
	 */
	public final void removeWork(String workId) {
		if (StringUtils.isNotEmpty(workId)) {
			for (WorksInfo worksInfo : works) {
				if (workId.equals(worksInfo.uuid)) {
					works.remove(worksInfo);
					break;
				}
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	final void loadWorks() {
		// Skips when nobody is logged in or a request is already loading.
		if ((UserManager.getInstance().isLogin()) && (!this.loadStateController.isLoading())) {
			this.loadStateController.setLoadState(LoadState.load);
			String cmd = "listUserMV";
			if (2 == this.type)
				cmd = ApiUrls.listUserSongApi;
			ApiRequest request = new ApiRequest(cmd);
			request.putInt("uid", UserManager.getMyUserInfo().getId());
			request.putInt("page", this.page);
			// Only page 1 is sent encrypted.
			request.setEncrypted(1 == this.page);
			// Only works whose status is active are requested.
			request.putStringArray("status", new String[] { "active" });

			HttpRequestManager.sendRequest(
					getHostActivity().getApplicationContext(), request, new WorksListResponseCallback(this));
		}
	}

	/**
	 * On success with chosen works, each one is removed and its playback stopped, the map is
	 * cleared, the cached count drops by the number removed, clamped at 0, and page 1 reloads.
	 * With nothing chosen, the single work picked in the host activity gets the same treatment
	 * with a decrement of one. On failure outside edit mode, choices are dropped and the flags
	 * resynced; the list redraws either way.
	 */
	public final void handleDeleteResult(boolean editMode, boolean success) {
		if (success) {
			// 判断是否选中列表
			if (!selectedWorks.isEmpty()) {
				// The size is taken before clear() so the count adjustment below still knows how
				// many were removed.
				int sum = selectedWorks.size();
				for (Map.Entry<String, WorksInfo> entry : selectedWorks.entrySet()) {
					WorksInfo worksInfo = entry.getValue();
					works.remove(worksInfo);
					// 删除作品时判断是否播放
					PlaybackBroadcaster.getInstance().stopPlaybackIfCurrent(worksInfo.uuid);
				}

				if (adapter != null)
					adapter.notifyDataSetChanged();
				// 清空选中的items
				selectedWorks.clear();
				if (UserManager.getInstance().isLogin()) {
					User curUser = UserManager.getMyUserInfo();
					if (1 == this.type) {
						if (curUser.getMvCount() > 0) {
							// For example, mvCount 3 with 5 removed gives -2, which is stored as
							// 0; a count already at 0 is not touched.
							int newCount = curUser.getMvCount() - sum;
							curUser.setMvCount(newCount < 0 ? 0 : newCount);
						}
					} else if (2 == this.type)
						if (curUser.getChorusSongCount() > 0) {
							int newCount = curUser.getChorusSongCount() - sum;
							curUser.setChorusSongCount(newCount >= 0 ? newCount : 0);
						}
					// Persists the changed cached user.
					UserManager.getInstance().enCodeCurUserInfo();
				}
				this.page = 1;
				loadWorks();
			} else {
				// Assumes the host is an AbsWorksListActivity; otherwise the cast throws.
				WorksInfo workInfo = ((AbsWorksListActivity) getHostActivity()).getSelectedWorks();
				if (workInfo != null) {
					works.remove(workInfo);

					PlaybackBroadcaster.getInstance().stopPlaybackIfCurrent(workInfo.uuid);

					if (adapter != null)
						adapter.notifyDataSetChanged();
					((AbsWorksListActivity) getHostActivity()).clearSelectedWorks();
					if (UserManager.getInstance().isLogin()) {
						User curUser = UserManager.getMyUserInfo();
						if (1 == this.type) {
							if (curUser.getMvCount() > 0) {
								int newCount = curUser.getMvCount() - 1;
								curUser.setMvCount(newCount < 0 ? 0 : newCount);
							}
						} else if (2 == this.type)
							if (curUser.getChorusSongCount() > 0) {
								int newCount = curUser.getChorusSongCount() - 1;
								curUser.setChorusSongCount(newCount >= 0 ? newCount : 0);
							}
						UserManager.getInstance().enCodeCurUserInfo();
					}
					// Refetching page 1 lets the server list replace the local removal.
					this.page = 1;
					loadWorks();
				}
			}
		} else {
			if (!editMode) {
				// 清除勾选状态
				selectedWorks.clear();
				// With selectedWorks now empty, this sets every isChoose to false.
				syncChooseState(works);
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}

	}

	public final boolean toggleSelectAll() {
		boolean isSelectAll = false;
		// All works count as chosen when the map holds at least as many entries as the list, and
		// then everything is cleared; otherwise every work is chosen. For example, 3 of 5 chosen
		// selects all 5, while 5 of 5 clears. An empty list counts as all chosen and returns
		// false.
		if (selectedWorks.size() >= works.size()) {
			selectedWorks.clear();

			for (WorksInfo posterCosmeticItem : works)
				posterCosmeticItem.isChoose = false;

			if (adapter != null)
				adapter.notifyDataSetChanged();

			((AbsWorksListActivity) getHostActivity()).onItemStateChanged(selectedWorks.size(), works.size());
			isSelectAll = false;
		} else {
			for (WorksInfo posterCosmeticItem : works) {
				posterCosmeticItem.isChoose = true;
				selectedWorks.put(posterCosmeticItem.uuid, posterCosmeticItem);
			}

			if (adapter != null)
				adapter.notifyDataSetChanged();

			((AbsWorksListActivity) getHostActivity()).onItemStateChanged(selectedWorks.size(), works.size());
			isSelectAll = true;
		}
		return isSelectAll;
	}

	/**
	 * Returns the live map, so callers that change it change this fragment's selection.
	 */
	public final Map<String, WorksInfo> getSelectedWorks() {
		return selectedWorks;
	}

	/**
	 * Sets each work's isChoose from whether its uuid is in selectedWorks, keeping the flags and
	 * the map in step.
	 */
	void syncChooseState(List<WorksInfo> list) {
		for (WorksInfo worksInfo : list) {
			worksInfo.isChoose = selectedWorks.containsKey(worksInfo.uuid);
		}
	}
}
