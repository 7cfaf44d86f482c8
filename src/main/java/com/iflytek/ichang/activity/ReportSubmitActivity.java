/*
 * Second report step: the user writes a description, and the label shows how much of the 140
 * counted characters are left. start() opens this screen for result with request code 100 and
 * passes rid and the target type, which getLayoutResId reads back. updateCount computes
 * remaining/limit from the current text, and initData runs it first. The title bar's submit button
 * checks the text, then sends rid, type, uid when logged in, the description and reasonType
 * "other", guarded by the submitting flag. ReportSubmitCallback receives the answer.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * 举报描述
 *
 */
public class ReportSubmitActivity extends TitleBaseActivity implements View.OnClickListener {

    EditText descEdit;
    private TextView countView;
    /**
     * The limit is in counted characters, where countWords counts printable ASCII as half a
     * character.
     */
    private final int MAX_LENGTH = 140;
    private String rid;
    private ReportTargetType reportType;

    /**
     * 启动举报描述
     *
     * @param activity
     * @param rid
     * @param target
     */
    public static void start(Activity activity, String rid, ReportTargetType target) {
        Intent intent = new Intent(activity, ReportSubmitActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("type", target);
        // Request code 100; ReportListActivity.onActivityResult looks only at the result code and
        // closes itself on RESULT_OK.
        activity.startActivityForResult(intent, 100);//结果返回给ReportListActivity
    }

    /**
     * 显示举报成功提示框
     */
    void showReportSuccessDialog() {
        DialogUtils.show("举报成功",
                "感谢你的举报，我们将对举报进行核实，根据实际情况做相应处理。",
                new String[]{"确定"}, new ReportSubmitDialogListener(this), false, true, null);
    }

    @Override
    protected final int getLayoutResId() {
        Intent intent = getIntent();
        reportType = (ReportTargetType) getIntent().getSerializableExtra("type");
        rid = intent.getStringExtra("rid");
        return R.layout.activity_report2;
    }

    @Override
    protected final void initViews() {
        descEdit = (EditText) findViewById(R.id.edit_text);
        countView = (TextView) findViewById(2131165820);
    }

    @Override
    protected final void initData() {
        setTitleText("举报");
        setRightButtonMargin(10);
        rightButton.setText("提交");
        // Run once here so the label reflects the field's initial text before any typing.
        updateCount();
    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(this);
        descEdit.addTextChangedListener(watcher);
    }

    TextWatcher watcher = new ReportSubmitWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRightText:
                String text;
                // A null Editable is treated as empty text.
                if (descEdit.getText() != null) {
                    text = descEdit.getText().toString();
                } else {
                    text = "";
                }
                // Checked in order: text failing StringUtils.isValidText shows nullup, then blank
                // text shows a prompt. Either one leaves the switch without sending.
                if (!StringUtils.isValidText((CharSequence) text)) {
                    ToastUtils.show(R.string.nullup);
                    break;
                }
                if (StringUtils.isBlank(text)) {
                    ToastUtils.show(this, "您还没有填写内容哦");
                    break;
                }
                // The flag is set before sending, so taps during the request do nothing.
                // reasonType is always "other" on this screen.
                if (!submitting) {
                    submitting = true;
                    showMessageDialog("提交中...", true, null);
                    ApiRequest request = createRequest();
                    request.putString("rid", rid);
                    request.putString("type", reportType.getValue());
                    if (UserManager.getInstance().isLogin()) {
                        request.putString("uid", UserManager.getMyUserInfo().getId());
                    }
                    request.putString("desc", text);
                    request.putString("reasonType", "other");
                    HttpRequestManager.sendRequestFull(context, request, null, null, new ReportSubmitCallback(this));
                }
                break;
        }
    }

    /**
     * Package-visible; this class only ever sets it to true.
     */
    boolean submitting = false;


    /**
     * 获取文字数量
     * @param str
     * @return
     */
    private static long countWords(CharSequence str) {
        // Characters 1 to 126 count as 0.5 and all others, including 0 and 127, as 1, then the
        // total is rounded; e.g. "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives round(1.5) = 2.
        double strCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char singleStr = str.charAt(i);
            if (singleStr > 0 && singleStr < 127) {
                strCount = strCount + 0.5;
            } else {
                strCount = strCount + 1;
            }
        }
        return Math.round(strCount);
    }

    /**
     * Returns the counted length of the current text, not what is left; updateCount does the
     * subtraction.
     */
    private long getRemaining() {
        return countWords(descEdit.getText().toString());
    }

    final void updateCount() {
        // Shown as remaining/limit; e.g. ten ASCII letters count 5, giving "135/140". The value
        // goes below zero once the text counts more than 140.
        countView.setText(String.valueOf(MAX_LENGTH - getRemaining()) + "/" + MAX_LENGTH);
    }


    /**
     * Subclasses can override this to send the same parameters to another endpoint.
     */
    protected ApiRequest createRequest() {
        return new ApiRequest("report");
    }

}
