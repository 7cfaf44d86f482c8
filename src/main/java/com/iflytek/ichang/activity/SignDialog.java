/*
 * Dialog that lets a logged-in user sign, showing the counted days and the bonus days.
 * showSignDialog builds it, stores the day counts and shows it only when a user is logged in.
 * Tapping sign checks the network, starts UserManager.doSign with SignCallback and closes the
 * dialog; SignCallback later records the result that hasSigned reports. The signing flag, set in
 * doSign2 and cleared by SignCallback, keeps a second request from starting while one is pending.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.BaseDialog;
import com.iflytek.ihou.chang.app.IchangApplication;

public final class SignDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read through hasSigned and written by setResultAndDismiss, so a later SignCallback success
     * overwrites the false stored when the sign tap closed the dialog.
     */
    private boolean signResult = false;
    int failCount = 0;
    int bonusDays;
    Button signButton;
    /**
     * Volatile and checked inside the synchronized doSign2, so taps that arrive while a request is
     * pending start nothing.
     */
    volatile boolean signing;
    UserManager userManager;
    int totalDays;
    Button cancelButton;
    TextView bonusView;
    int rewardDays;
    TextView infoView;
    final int signType = 1;

    private SignDialog(Context activity) {
        super(activity, R.style.transparent_dialog);
        setContentView((int) R.layout.dialog_sign);
        this.signButton = (Button) findViewById(R.id.btn_sign);
        this.cancelButton = (Button) findViewById(R.id.dialog_cancel_b);
        this.infoView = (TextView) findViewById(R.id.tv_info);
        this.bonusView = (TextView) findViewById(R.id.tv_bonus);
        // Runs while the day counts are still 0; showSignDialog calls it again once they are set.
        refreshInfo();
        this.userManager = UserManager.getInstance();
        // A dialog built with no logged-in user is dismissed at once with a false result.
        if (!this.userManager.isLogin()) {
            setResultAndDismiss(false);
        }
        this.signButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public static SignDialog showSignDialog(Activity activity, int totalDays2, int rewardDays2, int bonusDays2) {
        SignDialog d = new SignDialog(activity);
        d.totalDays = totalDays2;
        d.rewardDays = rewardDays2;
        d.bonusDays = bonusDays2;
        d.setCanceledOnTouchOutside(true);
        d.refreshInfo();
        if (d.userManager.isLogin()) {
            d.show();
        }
        return d;
    }

    private void refreshInfo() {
        this.infoView.setText(getContext().getString(R.string.sign_sign_info, new Object[]{Integer.valueOf(this.totalDays)}));
        this.bonusView.setVisibility(0);
        // A bonusDays of 0 selects the no-bonus text; any other value is formatted into the bonus
        // text.
        if (this.bonusDays == 0) {
            this.bonusView.setText(getContext().getString(R.string.sign_sign_bonus_info_nodays));
        } else {
            this.bonusView.setText(getContext().getString(R.string.sign_sign_bonus_info, new Object[]{Integer.valueOf(this.bonusDays)}));
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign /*2131165872*/:
                Analytics.logEvent("DLTC_001");
                // Without a network, the tap only shows a toast and the dialog stays open.
                if (!NetworkUtils.isNetworkAvailable(IchangApplication.getInstance().getApplicationContext())) {
                    ToastUtils.show((int) R.string.net_is_disable);
                    break;
                }
                doSign2();
                // falls through: the dialog is closed once signing has started
            case R.id.dialog_cancel_b /*2131165396*/:
                setResultAndDismiss(false);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the result before dismissing, so hasSigned reflects it as soon as the dialog closes.
     */
    final void setResultAndDismiss(boolean result) {
        this.signResult = result;
        dismiss();
    }

    public final boolean hasSigned() {
        return this.signResult;
    }

    /**
     * synchronized together with the signing check makes a second call do nothing until
     * SignCallback clears signing; the button stays disabled for that span, and SignCallback
     * re-enables it on failure.
     */
    private synchronized void doSign2() {
        if (!this.signing) {
            this.signing = true;
            this.signButton.setEnabled(false);
            UserManager.getInstance().doSign(UserManager.getInstance().getCurUser().getId(), UserManager.getInstance().getCurUser().getToken(), this.totalDays, this.rewardDays, this.bonusDays, new SignCallback(this));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so any completed touch the dialog receives cancels
        // it; returning true consumes every touch event.
        if (event.getAction() == 1) {
            cancel();
        }
        return true;
    }
}
