/*
 * Lets the user enter a phone number, request a verification code for it and submit that code
 * before the ringtone editor opens. Tapping the send button validates the number, disables the
 * button and starts CountdownTicker, then sends a ringCheck request; RingCheckCallback calls
 * sendVerificationCode when the returned ringStatus allows it. Tapping submit sends
 * checkVerificationCode, and VerifyCodeCheckCallback opens the activity's editor with the number
 * on success. The send button's enabled state is shared with CountdownTicker as the sign of
 * whether a countdown is running. The requesting flag, cleared by RingCheckCallback, stops a
 * second ringCheck while one is pending.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

final class BindRingPhoneFragment extends BaseFragment implements View.OnClickListener {
    final RingtoneSettingActivity activity;
    /**
     * Set just before a ringCheck request goes out and cleared by RingCheckCallback when the
     * answer arrives; while it is true, send taps start no new request.
     */
    protected boolean requesting = false;
    /**
     * Seconds left before the code can be requested again; initData sets it to 45, and
     * CountdownTicker lowers it each second and puts it back to 45 at zero.
     */
    int countdown;
    TextView sendCodeButton;
    private TextView titleView;
    private TextView balanceView;
    private Button submitButton;
    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private Runnable countdownTicker;

    private BindRingPhoneFragment(RingtoneSettingActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Package-level entry point that delegates to the private constructor; the byte argument is
     * ignored.
     */
    BindRingPhoneFragment(RingtoneSettingActivity activity2, byte b) {
        this(activity2);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ring_bind_phone;
    }

    @Override
    protected final void initViews() {
        this.titleView = (TextView) findView((int) R.id.tv_title);
        this.balanceView = (TextView) findView((int) R.id.tv_balance);
        this.phoneInput = (ClearEditText) findView((int) R.id.cet_phone);
        this.codeInput = (ClearEditText) findView((int) R.id.cet_code);
        this.sendCodeButton = (TextView) findView((int) R.id.btn_getcode);
        this.submitButton = (Button) findView((int) R.id.btn_submit);
    }

    @Override
    protected final void initData() {
        // params[0] must be a String and params[1] an Integer, supplied by whoever creates the
        // fragment; any other type makes these casts throw ClassCastException.
        this.titleView.setText(String.format(getResources().getString(R.string.ring_bind_phone_hint), (String) this.params[0]));
        this.balanceView.setText(String.format(getResources().getString(R.string.ring_account_balance), ViewUtils.formatAmount((double) ((Integer) this.params[1]).intValue())));
        this.countdown = 45;
        // An enabled button means no countdown is running, and CountdownTicker does nothing while
        // the button is enabled.
        this.sendCodeButton.setEnabled(true);
        this.sendCodeButton.setText(R.string.ring_code_send);
        this.countdownTicker = new CountdownTicker(this);
    }

    @Override
    protected final void initListeners() {
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        String phone = this.phoneInput.getText().toString();
        String code = this.codeInput.getText().toString();
        if (this.sendCodeButton == v) {
            // Taps on a disabled button are ignored, so no new code can be requested until
            // CountdownTicker re-enables it.
            if (this.sendCodeButton.isEnabled()) {
                if (!StringUtils.isNotEmpty(phone)) {
                    ToastUtils.show(this.activity.context, "手机号不能为空", 0);
                } else if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(this.activity.context, "手机号格式错误，请重新输入", 0);
                } else {
                    // The button must be disabled before the ticker is posted, because
                    // CountdownTicker only counts while it is disabled; a zero delay shows the
                    // first value on the next pass of the UI message queue.
                    this.sendCodeButton.setEnabled(false);
                    this.sendCodeButton.postDelayed(this.countdownTicker, 0);
                    if (StringUtils.isNotEmpty(phone)) {
                        if (!this.requesting) {
                            this.requesting = true;
                            ApiRequest request = new ApiRequest("ringCheck");
                            request.putString("phone", phone);
                            // The callback keeps the phone so that a code can be requested for the
                            // same number once the check passes.
                            HttpRequestManager.sendRequestWithListener(this.activity, request, null, new RingCheckCallback(this, phone));
                        }
                    } else {
                        UserManager.getInstance().login();
                    }
                }
            }
        } else if (this.submitButton != v) {
        } else {
            // Submit checks, in order, that the phone is present, that it is well formed and that
            // a code was entered, and stops with a toast at the first check that fails.
            if (StringUtils.isNotEmpty(phone)) {
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(this.activity.context, "手机号格式错误，请重新输入", 0);
                    return;
                } else if (!StringUtils.isNotEmpty(code)) {
                    ToastUtils.show("验证码不能为空");
                    return;
                } else {
                    ApiRequest request2 = new ApiRequest("checkVerificationCode");
                    request2.putString("emailOrPhone", phone);
                    request2.putString("verifyCode", code);
                    request2.putString("type", "phone");
                    request2.putInt("serviceType", 106);
                    HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request2, "checkVerificationCode", null, new VerifyCodeCheckCallback(this, phone));
                }
            } else {
                ToastUtils.show(this.activity.context, "手机号不能为空", 0);
            }
        }
    }

    /**
     * Called by RingCheckCallback with the checked number and "setRing"; the first argument goes
     * into the phone field, and VerifyCodeSendCallback reports the outcome.
     */
    public final void sendVerificationCode(String email, String useType) {
        ApiRequest request = new ApiRequest(ApiUrls.veriCodeLocalUseApi);
        request.putString("phone", email);
        request.putString("useType", useType);
        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, null, null, new VerifyCodeSendCallback(this));
    }
}
