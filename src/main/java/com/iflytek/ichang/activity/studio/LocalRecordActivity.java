/*
 * Lists works recorded on this device, except those whose upload task has status 1 or 2, sorted by
 * RecordTimeComparator. The user can play, delete, publish or re-record them. initData fills
 * records, creates uiHandler on the main looper and may queue a notice or start a storage check.
 * Listener classes receive this activity and can read its editing and selecting flags.
 * publishWorks hands work to uiHandler as message 3, while upload and delete run as tasks. A
 * result for request 100 either publishes the returned work or opens its recording screen and
 * closes this one.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.SimplePlayActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.items.WorksClickCallback;
import com.iflytek.ichang.items.WorksItemHolder;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ichang.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 作用：本地录音
 */
public class LocalRecordActivity extends TitleBaseActivity {

    BaseHintView hintView;
    LinearLayout localLayout;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    ImageButton playButton;
    ImageButton recordButton;
    TextView countText;

    private WorksClickCallback itemCallback;

    private ListView listView = null;
    ItemAdapter recordAdapter = null;

    /**
     * Handed to recordAdapter in initViews; initData refills it in place.
     */
    List<Works> records = new ArrayList<Works>();
    HashMap<String, Works> recordMap = new HashMap<String, Works>();
    public boolean editing = false;
    public boolean selecting = false;

    /**
     * Created in initData; publishWorks needs it set.
     */
    LocalRecordHandler uiHandler;

    // 发布作品；发布的作品时长不足 30 秒时只弹出提示
    static void publishWorks(LocalRecordActivity activity, Works works) {
        // Nothing happens for a null work or once the activity is finishing. A coverType of 64
        // under 30000 ms is refused: 25000 ms shows works_too_short, while 30000 ms goes on as
        // message 3.
        if (works != null && !activity.isFinishing()) {
            if (64 == works.coverType && works.worksTime < 30000L) {
                DialogUtils.show(null, activity.getString(R.string.works_too_short), new String[]{"确认"},
                        null, true, true, null);
            } else {
                Message message = activity.uiHandler.obtainMessage(3);
                message.obj = works;
                message.sendToTarget();
            }
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_local_record;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.local_listview);
        localLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
        playButton = (ImageButton) findViewById(R.id.editButton);
        recordButton = (ImageButton) findViewById(R.id.deleteButton);
        countText = (TextView) findViewById(R.id.hint_text);
        listView.setSelector(new ColorDrawable(0));
        recordAdapter = new ItemAdapter(this, records);
        hintView = (BaseHintView) findViewByIdTyped(R.id.hintView);

        // The callback is created once and reused if initViews runs again.
        if (itemCallback == null) {
            itemCallback = new LocalRecordWorksActionListener(this);
        }
        recordAdapter.registerItem(WorksItemHolder.class, this, itemCallback, new LocalRecordSelectListener(this));
        listView.setSelector(new ColorDrawable(0));
        listView.setAdapter(recordAdapter);
    }

    @Override
    protected final void initData() {
        setTitleText("本地录音");

        // records is cleared and refilled in place rather than replaced, since the adapter was
        // built on this list object.
        records.clear();
        final List<Works> lists = records;
        List<Works> cloudList = WorksManager.getInstance().getLocalWorks();
        List<Works> result = new ArrayList<Works>();
        for (Works works : cloudList) {
            // Choices are reset so that no work starts selected.
            works.isChoose = false;
            String taskId = works.workId;
            UploadTask task = UploadManager.getInstance().getUploadTask(taskId);
            if (task == null) {
                result.add(works);
            } else {
                // Works whose upload task has status 1 or 2 are left out; any other status, or no
                // task at all, keeps them.
                if (task.status != 1 && task.status != 2) {
                    result.add(works);
                }
            }
        }
        // The source list is emptied once its works are copied out.
        cloudList.clear();
        lists.addAll(result);

        // Sorted before the adapter is told to redraw.
        Collections.sort(records, new RecordTimeComparator(this));
        recordAdapter.notifyDataSetChanged();
        uiHandler = new LocalRecordHandler(this, getMainLooper());
        // Message 1 is queued on every entry until the local_record_memory_notify preference
        // becomes true.
        if (!PreferenceUtils.getInstance().getBoolean("local_record_memory_notify", false)) {
            uiHandler.obtainMessage(1).sendToTarget();
        }
        rightButton.setText("编辑");
        rightButton.setPadding(0, 0, ViewUtils.dip2px(this, 10.0F), 0);

        // With no works the edit button is hidden and the empty hint is shown. Otherwise the
        // storage check runs on worksDir unless local_record_memory_limit_notify is true.
        if (records.size() == 0) {
            rightButton.setVisibility(View.GONE);
            hintView.setHintState(HintState.NO_LOCAL_WORKS);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            hintView.setHintState(HintState.GONE);
            if (!PreferenceUtils.getInstance().getBoolean("local_record_memory_limit_notify", false)) {
                String dir = CachePaths.worksDir;
                new LocalRecordStorageCheckTask(this).execute(new String[]{dir});
            }
        }

    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(new TitleEditListener(this));

        editLayout.setOnClickListener(new EditLayoutListener(this));
        // 删除记录
        deleteLayout.setOnClickListener(new DeleteLayoutListener(this));
    }

    // 播放
    public final void play(Works record) {
        // Logs event BD002 before opening the player; context is cast to Activity.
        Analytics.onEvent("BD002");
        SimplePlayActivity.start((Activity) context, record);
    }

    // 编辑栏显示已选作品数，删除按钮只在有选中时可用
    final void updateChosenCount() {
        // Counts works with isChoose set: 3 chosen shows 已选3个 and enables recordButton, while 0
        // disables it.
        int count = 0;
        for (Works works : records) {
            if (works.isChoose) {
                count++;
            }
        }
        countText.setText("已选" + count + "个");
        recordButton.setEnabled(count > 0);
    }

    // 删除记录
    public final void confirmDelete(Works record) {
        // Ignored while editing. The work rides along as the dialog object and comes back in
        // onButtonClicked.
        if (!editing) {
            showChoiceDialog(getString(R.string.dialog_tip), "你确定要删除作品吗?", new String[]{"取消", "确定"},
                    true, record);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        // A null token removes every pending message and callback, so none of them runs after the
        // activity is destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object object) {
        super.onButtonClicked(dialog, index, object);
        // Index 1 is 确定. The object is the Works passed in confirmDelete.
        if (index == 1) {
            // 确定删除
            Works works = (Works) object;
            new DeleteRecordTask(this).execute(new Works[]{works});
        }
    }

    // 上传记录
    void upload(Works works, int mode) {
        // coverType is overwritten before the task runs; publishWorks applies its 30-second check
        // only when coverType is 64.
        works.coverType = mode;
        new UploadRecordTask(this).execute(new Works[]{works});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 100 is handled; every other result does nothing here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        // A null intent closes the screen, while a missing bundle or work just
                        // returns and leaves it open.
                        if (data == null) {
                            finish();
                            return;
                        }

                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        boolean isPublish = bundle.getBoolean("isPublish");
                        Works record = (Works) bundle.getSerializable("data");
                        if (record == null) {
                            return;
                        }
                        // Publishing keeps this screen open; every re-record branch below ends
                        // with finish.
                        if (isPublish) {
                            // 发布
                            upload(record, 64);
                        } else {
                            // An empty resNo opens CappellaActivity in mode 32768.
                            if ("".equals(record.resNo)) {
                                CappellaActivity.start(context, 32768);
                            } else {
                                // The three chorus types and solo_video get their own launches.
                                // Anything else goes to SongRecordActivity, with a null opusType
                                // set to solo first.
                                if ("chorus_song".equals(record.opusType) || "chorus".equals(record.opusType) || "chorus_star".equals(record.opusType)) {
                                    SongRecordActivity.launchByType(context, record.resNo, record.recordMode, record.opusType);
                                } else if ("solo_video".equals(record.opusType)) {
                                    MvRecordActivity.launchWithResNo(context, record.resNo, record.recordMode, record.opusType);
                                } else {
                                    if (record.opusType == null) {
                                        record.opusType = "solo";
                                    }
                                    SongRecordActivity.launchByType(context, record.resNo, record.recordMode, record.opusType);
                                }
                            }

                            finish();
                        }
                        break;
                }
                break;
        }
    }
}
