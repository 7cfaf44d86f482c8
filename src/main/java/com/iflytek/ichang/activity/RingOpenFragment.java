/*
 * Displays a title, an account balance and a description passed in params, and starts ringtone
 * setup for the logged-in user's own phone. The open button hands over to the activity's ringtone
 * fragment. The submit button works only once the activity holds a work and a positive duration;
 * it then sends ringCheck with the account's phone, and RingOpenCallback opens the editor or
 * switches to phone binding. A progress dialog and the requesting flag cover the request, and
 * RingOpenCallback clears both.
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
import com.iflytek.ichang.utils.ViewUtils;

final class RingOpenFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set when ringCheck goes out and cleared by RingOpenCallback; while it is set, a submit tap
     * only re-shows the progress dialog.
     */
    boolean requesting = false;
    final RingtoneSettingActivity activity;
    private TextView nameView;
    private TextView balanceView;
    private TextView subtitleView;
    private TextView openButton;
    private Button submitButton;

    private RingOpenFragment(RingtoneSettingActivity activity2) {
        this.activity = activity2;
    }

    RingOpenFragment(RingtoneSettingActivity activity2, byte b) {
        this(activity2);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ring_open;
    }

    @Override
    protected final void initViews() {
        this.nameView = (TextView) findView((int) R.id.tv_title);
        this.balanceView = (TextView) findView((int) R.id.tv_balance);
        this.subtitleView = (TextView) findView((int) R.id.tv_desc);
        this.openButton = (TextView) findView((int) R.id.tv_addmore);
        this.submitButton = (Button) findView((int) R.id.btn_submit);
    }

    @Override
    protected final void initData() {
        // params must hold a String at 0, an Integer balance at 1 and a String at 2; any other
        // type makes the casts throw ClassCastException.
        this.nameView.setText((String) this.params[0]);
        this.balanceView.setText(String.format(getResources().getString(R.string.ring_account_balance), ViewUtils.formatAmount((double) ((Integer) this.params[1]).intValue())));
        this.subtitleView.setText((String) this.params[2]);
        this.openButton.setText(R.string.ring_open_button);
    }

    @Override
    protected final void initListeners() {
        this.openButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (this.openButton == v) {
            this.activity.showRingtoneFragment();
        } else if (this.submitButton == v && this.activity.worksInfo != null && this.activity.duration > 0) {
            String phone = UserManager.getMyUserInfo().getPhone();
            // A user with no phone on record is sent to login, and no request is made.
            if (!StringUtils.isNotEmpty(phone)) {
                UserManager.getInstance().login();
            } else if (!this.requesting) {
                this.activity.showMessageDialog("请求中...", true, null);
                this.requesting = true;
                ApiRequest request = new ApiRequest("ringCheck");
                request.putString("phone", phone);
                HttpRequestManager.sendRequest(this.activity, request, new RingOpenCallback(this));
            } else {
                // While a request is pending, a repeated tap only replaces the progress dialog and
                // sends nothing.
                this.activity.dismissDialog();
                this.activity.showMessageDialog("请求中...", true, null);
            }
        }
    }
}
