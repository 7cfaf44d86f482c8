/*
 * First report step: shows a fixed list of reasons for reporting a target identified by rid and a
 * ReportTargetType. start() puts both values into the intent, and getLayoutResId reads them back.
 * initData builds one row map per reason for ReportReasonAdapter. submit() sends rid, type, the
 * chosen reasonType when set and the user id when logged in. openSubmit() instead starts
 * ReportSubmitActivity for a written description. When that screen returns RESULT_OK, this one
 * closes too.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报列表
 *
 */
public class ReportListActivity extends TitleBaseActivity {

    /**
     * Labels in display order; initData turns each entry into one list row, so adding an entry
     * here adds a row.
     */
    static final String[] reasons = {"色情", "广告", "欺诈", "反动", "暴力", "其他"};

    /**
     * Package-visible reason sent by submit(); the parameter is left out of the request while this
     * is null.
     */
    String reasonType;

    protected String rid;
    protected ReportTargetType reportType;
    private ListView listView;                    //举报理由listview
    private List<Map<String, Object>> items;    //举报理由列表
    private ReportReasonAdapter adapter;        //举报理由adapter
    private Button submitButton;                //下一步按钮

    /**
     * Set by submit() before sending; while it is true, later calls return without sending.
     */
    boolean submitting = false;

    /**
     * 显示举报成功提示框
     */
    void showReportSuccessDialog() {
        DialogUtils.show("举报成功",
                "感谢你的举报，我们将对举报进行核实，根据实际情况做相应处理。",
                new String[]{"确定"}, new ReportListDialogListener(this), false, true, null);
    }

    @Override
    protected final int getLayoutResId() {
        Intent intent = getIntent();
        // reportType has to be present in the intent, because submit() and the request it builds
        // call getValue() on it.
        reportType = (ReportTargetType) getIntent().getSerializableExtra("type");
        rid = intent.getStringExtra("rid");
        return R.layout.activity_report;
    }


    /**
     * 打开举报列表
     *
     * @param context
     * @param rid     举报对象id
     * @param target  举报对象
     */
    public static void start(Context context, String rid, ReportTargetType target) {
        Intent intent = new Intent(context, ReportListActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("type", target);
        context.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.list_reasons);
        submitButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected final void initData() {
        setTitleText("举报");

        items = new ArrayList<Map<String, Object>>();
        Map<String, Object> item;
        // Each row starts as a map with "label" from reasons and "isChecked" false, the two keys
        // handed to ReportReasonAdapter.
        for (int i = 0; i < reasons.length; i++) {
            item = new HashMap<String, Object>();
            item.put("label", reasons[i]);
            item.put("isChecked", false);
            items.add(item);
        }
        adapter = new ReportReasonAdapter(this, items);
        listView.setAdapter(adapter);
        //重置所有举报理由的选中状态
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View v = this.listView.getChildAt(i);
            if (v != null) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.radiobutton);
                checkBox.setChecked(false);
            }
        }

    }

    @Override
    protected final void initListeners() {
        submitButton.setOnClickListener(new ReportClickListener(this));
    }

    /**
     * Subclasses can override this to target another endpoint while keeping the parameters
     * submit() adds.
     */
    protected ApiRequest createRequest() {
        return new ApiRequest("report");
    }

    public final void submit() {
        showMessageDialog("提交中...", true, null);
        if (submitting) {
            return;
        }
        // The flag is set before the request is built, so a repeat call shows the dialog but sends
        // nothing.
        submitting = true;
        ApiRequest request = createRequest();
        request.putString("rid", rid);
        request.putString("type", reportType.getValue());
        if (reasonType != null) {
            request.putString("reasonType", reasonType);
        }
        if (UserManager.getInstance().isLogin()) {
            request.putString("uid", UserManager.getMyUserInfo().getId());
        }
        // The response goes to ReportListCallback, with no tag or extra argument.
        HttpRequestManager.sendRequestFull(context, request, null, null, new ReportListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReportSubmitActivity is started for result, so a successful submission there also closes
        // this list.
        if (resultCode == RESULT_OK) {//描述界面提交成功时关闭当前界面
            finish();
        }
    }

    public void openSubmit() {
        ReportSubmitActivity.start(this, rid, reportType);
    }
}
