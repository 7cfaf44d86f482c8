/*
 * Lists the user's locally saved works under a header that shows a count and a clear entry, and
 * sends a chosen work either to upload or back to recording. On each resume a
 * SelectSongChildLocalLoadTask starts unless loading is already set, and one upload listener is
 * registered with UploadManager, then removed again on pause. handleWorks either refuses a short
 * work with a dialog or posts it to SelectSongChildLocalHandler as message 3. onActivityResult
 * reads a result for request 81 and either queues the work through SelectSongChildLocalRefreshTask
 * or opens the recording screen that matches its opus type.
 */
package com.iflytek.ichang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.EditLocalSongActivity;
import com.iflytek.ichang.activity.studio.CappellaActivity;
import com.iflytek.ichang.activity.studio.MvRecordActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.items.WorksListItem;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地作坊Fragment <br>
 */
public class SelectSongChildLocal extends BaseFragment implements View.OnClickListener {

	private ListView listView;
    private View clearView;
	ItemAdapter adapter = null;
	TextView countText;
	View headerView;
	BaseHintView hintView;
	SelectSongChildLocalHandler handler;
	/**
	 * Backing list of the adapter.
	 */
	List<Works> worksList = new ArrayList<Works>();
	/**
	 * 标识是否正在加载中
	 */
    boolean loading = false;

    /**
     * 作品过短时弹出提示，否则交给handler处理
     */
    void handleWorks(Works works) {
        // Nothing happens when works is null or the host activity is missing or finishing, so no
        // dialog is opened on a window that is going away.
        if (getHostActivity() != null && works != null && !getHostActivity().isFinishing()) {
            // Only works with coverType 64, the value uploadWork assigns, are length-checked: a
            // worksTime of 29999 gets the too-short dialog, while 30000 goes on to the handler.
            if (64 == works.coverType && works.worksTime < 30000L) {
                DialogUtils.showDialog(null, getString(R.string.works_too_short), new String[]{"确认"},
                        null, true, true, null);
            } else {
                // Message 3 carries the work to the handler, which runs on the main looper.
                Message message = handler.obtainMessage(3);
                message.obj = works;
                message.sendToTarget();
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_select_song_local_main;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findView(R.id.pull_to_refresh_list);
    }

    @Override
    protected final void initData() {
    	// The handler is bound to the host's main looper, so its messages are processed on the UI
    	// thread even when sent from a background task.
    	handler = new SelectSongChildLocalHandler(this, getHostActivity().getMainLooper());
        adapter = new ItemAdapter(getHostActivity(), worksList);
        adapter.registerItem(WorksListItem.class, new SelectSongChildLocalActionListener(this));
         
        headerView = getHostActivity().getLayoutInflater().inflate(R.layout.layout_select_song_local_main_header, null);
        countText = (TextView) headerView.findViewById(R.id.countText);
        clearView = headerView.findViewById(R.id.clearView);
        hintView = (BaseHintView) findView(R.id.hintView);
        
        // The header is added before setAdapter and is not selectable, so list positions include
        // it as row 0.
        listView.addHeaderView(headerView, null, false);

        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        clearView.setOnClickListener(this);
        
        listView.setOnItemClickListener(new SelectSongChildLocalItemClickListener(this));
        listView.setOnItemLongClickListener(new SelectSongChildLocalItemLongClickListener(this));
    }

    @Override
    public void onClick(View view) {
        if (view == clearView) {
            // With no works there is nothing to edit, so the editor is not opened.
            if (worksList.size() == 0) {
                return;
            }
            EditLocalSongActivity.start(getHostActivity(), 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (!loading) {
        	loading = true;
        	new SelectSongChildLocalLoadTask(this).execute();
        }
        // The same cached listener instance is registered here and removed in onPause.
        UploadManager.getInstance().addListener(getUploadListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        UploadManager.getInstance().removeListener(getUploadListener());
    }
    
    void uploadWork(Works works) {
        // coverType is set to 64 before the refresh task runs, which also makes handleWorks apply
        // its length check to this work later.
        works.coverType = 64;
        new SelectSongChildLocalRefreshTask(this).execute(new Works[]{works});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK (-1) for request 81 with an intent present.
        if (resultCode == -1 && requestCode == 81 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A missing isPublish extra reads as false, so the work goes to one of the
                // recording branches.
                boolean loadData = bundle.getBoolean("isPublish");
                Works targetWorks = (Works) bundle.getSerializable("data");
                if (targetWorks != null) {
                    if (loadData) {//需要发布
                        uploadWork(targetWorks);
                     } else if ("".equals(targetWorks.resNo)) {
                        CappellaActivity.start(getHostActivity(), 32768);
                     } else if ("chorus_song".equals(targetWorks.opusType) || "chorus".equals(targetWorks.opusType) || "chorus_star".equals(targetWorks.opusType)){
                    	 SongRecordActivity.launchByType(getHostActivity(), targetWorks.resNo, targetWorks.recordMode, targetWorks.opusType);
                     } else if ("solo_video".equals(targetWorks.opusType)){
                    	 MvRecordActivity.launchWithResNo(getHostActivity(), targetWorks.resNo, targetWorks.recordMode, targetWorks.opusType);
                     } else {
                    	 // A null opus type is set to "solo" before launching, so the recorder
                    	 // always gets a type.
                    	 if(targetWorks.opusType == null) {
                    		 targetWorks.opusType = "solo";
                    	 }
                    	 SongRecordActivity.launchByType(getHostActivity(), targetWorks.resNo, targetWorks.recordMode, targetWorks.opusType);
                     } 
                }
            }
        }
    }
    
    private UploadListener uploadListener = null;
    
    private UploadListener getUploadListener() {
    	// Created once and cached, so removeListener in onPause gets the same object that
    	// addListener got in onResume.
    	if(uploadListener == null) {
    		uploadListener = new SelectSongChildLocalUploadListener(this);
    	}
    	return uploadListener;
    }
}
