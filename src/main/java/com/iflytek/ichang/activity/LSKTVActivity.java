package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * The KTV box this user is bound to by a scanned code ({@link CodeScanActivity}): what the box
 * said about the binding, and "unbind", which forgets the binding so the next visit scans again.
 */
public class LSKTVActivity extends TitleBaseActivity implements View.OnClickListener {

    private TextView boxText;
    private TextView stateText;
    private Button unbindButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, LSKTVActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lsktv;
    }

    @Override
    protected void initViews() {
        setTitleText("雷石KTV");
        boxText = (TextView) findViewById(R.id.lsktv_box);
        stateText = (TextView) findViewById(R.id.lsktv_state);
        unbindButton = (Button) findViewById(R.id.lsktv_unbind);
    }

    @Override
    protected void initData() {
        CodeResult code = IchangApplication.getInstance().codeResult;
        BindResult bind = IchangApplication.getInstance().bindResult;
        if (code == null) {
            CodeScanActivity.start(this);
            finish();
            return;
        }
        boxText.setText(code.content);
        stateText.setText(bind != null && bind.message != null ? bind.message : "已绑定");
    }

    @Override
    protected void initListeners() {
        unbindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == unbindButton) {
            IchangApplication.getInstance().codeResult = null;
            IchangApplication.getInstance().bindResult = null;
            finish();
        }
    }
}
