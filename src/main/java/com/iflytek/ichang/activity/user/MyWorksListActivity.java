/*
 * Lists the signed-in user's works from the server, 'listUserMV' unless getRequestAction is
 * overridden, and adds an edit mode for choosing and deleting them. Chosen works are kept in
 * selectedWorks2, keyed by uuid. Mode changes from the base class arrive through toggleMode and
 * setMode, and both run onEditToggled. On confirmation, onEditToggled removes the chosen works, or
 * the single selectedWorks, lowers the cached work count and reloads page 1. Results of list
 * requests return through WorksListCallback, and syncUploadTasks matches the returned works
 * against pending upload tasks by uuid.
 */
package com.iflytek.ichang.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.ImMessageHandler;
import com.iflytek.ichang.items.MyWorksItem;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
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

public class MyWorksListActivity extends AbsWorksListActivity {
	/**
	 * The request code onActivityResult compares against to handle results from the edit screen.
	 */
	public static int editRequestCode = 77;
	
	/**
	 * Passed as the second ApiRequest argument for both the list and the delete requests.
	 */
	protected boolean includeDrafts = false;
	
	private LinearLayout editBarLayout;
	private LinearLayout leftActionLayout;
	private LinearLayout rightActionLayout;
	private ImageButton selectAllButton;
	private ImageButton deleteButton;
	private TextView deleteText;

    PullToRefreshListView pullToRefreshList;
    private ListView listView;
    ItemAdapter adapter;
    ListController pageLoader;
    BaseHintView hintView;
    List<WorksInfo> works;
    /**
     * Bound to the main looper in initData; syncUploadTasks posts to it, so initData must have run
     * first.
     */
    Handler handler;
    /**
     * Keyed by uuid, so a work can be chosen at most once.
     */
    HashMap<String, WorksInfo> selectedWorks2 = new HashMap<String, WorksInfo>();

    // Applies the pending upload tasks to the works that came back from the server
    static void syncUploadTasks(MyWorksListActivity activity, List list) {
        // Nothing happens when either the list or the task set is empty. Otherwise every work that
        // has a pending task with the same uuid is handled. When coverType is 128, a share
        // runnable is posted only if snsSettings is non-zero; any other coverType gets the work's
        // hashCode stored on the task. In both cases the task is then finished.
        if (!StringUtils.isEmpty(list)) {
            List<UploadTask> tasks = UploadManager.getInstance().getTasks();
            if (!StringUtils.isEmpty(tasks)) {
                // With a uuid-to-task map, each lookup is direct; if two tasks share a uuid, the
                // later one wins.
                Map map = new HashMap<>();
                for (UploadTask task : tasks) {
                    map.put(task.uuid, task);
                }
                for (WorksInfo info : (List<WorksInfo>) list) {
                    if (map.containsKey(info.uuid)) {
                        UploadTask task = (UploadTask) map.get(info.uuid);
                        if (128 == task.coverType) {
                            if (task.snsSettings != 0) {
                                int snsSettings = task.snsSettings;
                                activity.handler.post(new SnsShareRunnable(activity, info, snsSettings));
                            }
                        } else {
                            UploadManager.getInstance().updateHashCode(task.uploadId, info.hashCode);
                        }
                        UploadManager.getInstance().finishTask(task.uploadId, false);
                    }
                }
            }
        }
    }
    
    @Override
    protected final int getLayoutResId() {
        return R.layout.list_layout_mvs_with_temp;
    }

    @Override
    protected void initViews() {
    	editBarLayout = (LinearLayout) findViewById(R.id.edit_bar);
    	leftActionLayout = (LinearLayout) findViewById(R.id.ll_left_action);
    	rightActionLayout = (LinearLayout) findViewById(R.id.ll_right_action);
    	selectAllButton =(ImageButton) findViewById(R.id.ibtn_select_all);
    	deleteButton =(ImageButton) findViewById(R.id.ibtn_delete);
    	deleteText = (TextView) findViewById(R.id.tv_delete);
        pullToRefreshList = (PullToRefreshListView) findViewByIdTyped(R.id.listview);
        listView = pullToRefreshList.i();
        hintView = (BaseHintView) findViewByIdTyped(R.id.list_hint_view);
    }

    @Override
    protected final void initData() {
    	setTitleText("我的作品");
        works = new ArrayList<WorksInfo>();
        adapter = new ItemAdapter(context, works);
        // Items get this activity, the value 1 and a WorksItemCallback.
        adapter.registerItem(MyWorksItem.class, this, 1, new WorksItemCallback(this));
        pageLoader = new ListHelper(new WorksPageListener(this)).bindList(listView, adapter);
        pageLoader.setItemClickListener(new WorksItemClickListener(this));
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        handler = new Handler(getMainLooper());
        loadWorks(true);
        PreferenceUtils.getInstance().putBoolean("homepage_make_mv_tip", false);
        // The base class's right button is labelled for editing but starts hidden.
        rightButton.setText("编辑");
        rightButton.setPadding(0, 0, ViewUtils.dip2px(this, 10.0F), 0);
        rightButton.setVisibility(View.GONE);
    }
    
    @Override
    public final void toggleMode(boolean buttonTrigger) {
        // The base class updates isSelectionMode first, and the edit bar and selection are synced
        // from that value.
        super.toggleMode(buttonTrigger);
        onEditToggled(isSelectionMode, buttonTrigger);
    }
    
    @Override
    public final void setMode(boolean isSelectionMode, boolean needConfirm) {
    	super.setMode(isSelectionMode, needConfirm);
    	onEditToggled(isSelectionMode, needConfirm);
	}
    
	/**
	 * Entering selection mode shows the edit bar and refreshes the delete label from the current
	 * counts. Leaving it hides the bar and re-marks every work.
	 */
	private void onEditToggled(boolean isSelectionMode,boolean needConfirm){
		if(isSelectionMode){
        	rightButton.setText("取消");
        	editBarLayout.setVisibility(View.VISIBLE);
        	onItemStateChanged(selectedWorks2.size(), works.size());
        }else { //完成
        	rightButton.setText("编辑");
        	editBarLayout.setVisibility(View.GONE);
        	// Unless a deletion is being confirmed, clearing first makes markChosen set every
        	// isChoose to false.
        	if (!needConfirm) {
        		selectedWorks2.clear();
        	}
        	markChosen(works);
        }
        
        if (needConfirm) {
        	if (!selectedWorks2.isEmpty()) {
                // The count is read before selectedWorks2 is cleared. With an mv count of 10 and 3
                // chosen works, the count drops to 7, and it is only lowered when it is above
                // zero.
                int index = selectedWorks2.size();
    			for (Map.Entry<String, WorksInfo> ww : selectedWorks2.entrySet()) {
    				WorksInfo wksInfo=ww.getValue();
    				works.remove(wksInfo);  
    				// Playback stops only if the removed work is the one currently playing.
    				PlaybackBroadcaster.stopPlaybackIfCurrent(wksInfo.uuid);
    			}
                adapter.notifyDataSetChanged();
                selectedWorks2.clear();
                if (UserManager.getInstance().isLogin()) {
                    User curUser =UserManager.getMyUserInfo();
                    if (curUser.getMvCount()>0){
                        curUser.setMvCount(curUser.getMvCount() - index);
                    }
                    UserManager.getInstance().enCodeCurUserInfo();
                }
                loadWorks(true);
    		}else if (selectedWorks != null) {
    			works.remove(selectedWorks);
    			PlaybackBroadcaster.stopPlaybackIfCurrent(selectedWorks.uuid);
    			adapter.notifyDataSetChanged();
    			selectedWorks = null;
                if (UserManager.getInstance().isLogin()) {
                    User curUser =UserManager.getMyUserInfo();
                    if (curUser.getMvCount()>0){
                        curUser.setMvCount(curUser.getMvCount() - 1);
                    }
                    UserManager.getInstance().enCodeCurUserInfo();
                }
    			loadWorks(true);
    		}
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets isChoose on each work from whether its uuid is in selectedWorks2.
	 */
	private void markChosen(List<WorksInfo> ws) {
		for (WorksInfo w : ws) {
			w.isChoose = selectedWorks2.containsKey(w.uuid);
		}
	}
    @Override
    protected final void initListeners() {
        pullToRefreshList.a(new WorksRefreshListener(this));
        hintView.setOnRetryListener(new WorksRetryClickListener(this));
        
        rightButton.setOnClickListener(new EditButtonClickListener(this));
        leftActionLayout.setOnClickListener(new SelectAllClickListener(this));
        rightActionLayout.setOnClickListener(new DeleteClickListener(this));
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the unread counter for 5 and deletes stored "mv" push messages every time the
		// screen resumes.
		ImMessageHandler.clearUnread(Integer.valueOf(5));
		PushMessageEntity.delMessage("mv");
	}


	int page = 1;

    /**
     * Returns early while a load is running. update restarts at page 1 and marks the request as a
     * refresh. The uid comes from the cached user, so that user info must exist, and only "active"
     * works are requested. update is handed to sendRequestWithExtra along with the callback.
     */
    void loadWorks(boolean update) {
         if (pageLoader.isLoading()) {
    	 	return;
         }
		if(update){
			page=1;
		}
    	pageLoader.setState(LoadState.load);
        ApiRequest request = new ApiRequest(getRequestAction(),includeDrafts);
        request.addParam("uid",UserManager.getMyUserInfo().getId());
        request.addParam("page",page);
        request.setRefresh(update);
        request.addParam("status",new String[]{"active"});
        HttpRequestManager.sendRequestWithExtra(context, request,update, loadListener);
    }
    
    protected String getRequestAction() {
		return "listUserMV";
	}

    private UiResultCallback loadListener=new WorksListCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // When data is null, the whole list reloads. When a picture was uploaded, the work
            // with the matching uuid gets its three poster fields set to netWorkPoster if that is
            // non-empty, and its pic list grows by one empty entry.
            if (requestCode == editRequestCode) {
                	if (data == null) {
                		loadWorks(true);
                	} else {
                		boolean picUploaded = data.getBooleanExtra("picUploaded", false);
                		if (picUploaded) {
                			String uuid = data.getStringExtra("uuid");
                			String netWorkPoster = data.getStringExtra("netWorkPoster");
                			if (uuid != null) {
                				for (WorksInfo work : works) {
                					if (uuid.equals(work.uuid)) {
                						if (StringUtils.isNotEmpty(netWorkPoster)) {
                							work.posterMiddle = netWorkPoster;
                							work.poster = netWorkPoster;
                							work.posterSmall = netWorkPoster;
                						}
                						if(work.pic==null){
                							work.pic=new ArrayList<String>();	
                						}
                						work.pic.add("");
                						break;
                					}
                				}
                				adapter.notifyDataSetChanged();
                			}
                		}
                		
                	}
            } else if (requestCode == 11) {
                	// The work with the returned uuid is removed from the list; only the first
                	// match is removed.
                	String uuid2 = data.getStringExtra("uuid");
                	if(uuid2 != null) {
                		for (WorksInfo work : works) {
                			if(uuid2.equals(work.uuid)) {
                				works.remove(work);
                				break;
                			}
                		}
                		adapter.notifyDataSetChanged();
                	}
            }   
        }
    }

	@Override
	public final void onItemStateChanged(int checkedCount,int total) {
		// Select-all shows as on when at least one work is checked and the count reaches total.
		// The label count is capped at total, so 5 checked out of 4 reads "删除（4）", and 0 checked
		// shows the grey plain label.
		selectAllButton.setSelected(checkedCount != 0  &&  checkedCount >= total); 
		if(checkedCount > 0) {
    		if(checkedCount > total) {
    			checkedCount = total;
    		}
		    deleteButton.setSelected(true);
		    deleteText.setTextColor(getResources().getColor(R.color.ic_text_color_notification_text));
            deleteText.setText("删除（" + checkedCount + "）");
		} else {
		    deleteButton.setSelected(false);
		    deleteText.setTextColor(getResources().getColor(R.color.ic_text_color_hint_view));
            deleteText.setText("删除");
		}
	}
	
	@Override
	public final void showOptionsDialog(String[] serverUuids, UiResultCallback fetchListener) {
		showMessageDialog("提交中...", true, null);
		ApiRequest APIRequest = new ApiRequest(ApiUrls.delMVApi,includeDrafts);
		if (UserManager.getInstance().isLogin()) {
			APIRequest.addParam("uid", UserManager.getInstance().getCurUser().getId());
			APIRequest.addParam("token", UserManager.getInstance().getCurUser().getToken());
		}
		APIRequest.addParam("uuids", serverUuids);
		HttpRequestManager.sendRequest(context, APIRequest, fetchListener);
	}
}
