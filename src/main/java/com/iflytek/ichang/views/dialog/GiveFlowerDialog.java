/*
 * Presents a full-screen transparent dialog where the user picks how many flowers to give, bounded
 * by the balance in UserManager's user info. show() resets state, fills the balance hint and seeds
 * the count. It also starts a user-detail request whose UserInfoCallback later refreshes the hint.
 * FlowerInputWatcher, the plus and minus buttons and the send button all check the count against
 * that balance. While the soft keyboard is visible, closing or sending only hides it;
 * KeyboardStateListener then calls dismiss() again if sending is set. The send itself runs 500 ms
 * later in SendFlowerTask, and the static lastSendTime is shared by every instance.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ResizeLayout;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * 赠送鲜花对话框
 *
 */
public final class GiveFlowerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 对话框视图
     */
    private View animatedView;
    /**
     * 鲜花账户入口
     */
    private FrameLayout maskLayout;
    /**
     * 提示文本视图
     */
    private TextView hintText;
    /**
     * 鲜花输入框
     */
    EditText countInput;
    /**
     * 背景视图
     */
    private View backgroundView;
    /**
     * 输入法响应布局
     */
    private ResizeLayout resizeLayout;
    /**
     * 发送按钮
     */
    private TextView sendView;
    /**
     * 减少数量按钮
     */
    private Button minusButton;
    /**
     * 增加数量按钮
     */
    private Button plusButton;

    /**
     * 发送回调对象
     */
    SendCallback callback;
    /**
     * 应用程序上下文
     */
    Context context;
    /**
     * 用户信息回调对象
     */
    private UserInfoCallback userInfoCallback;

    /**
     * 前一次发送时间，防止短时间内重复发送
     */
    static long lastSendTime = 0;

    /**
     * 键盘是否可见标志
     */
    boolean keyboardVisible = false;

    /**
     * 是否正在发送或关闭
     */
    boolean sending = false;

    /**
     * 创建一个赠送鲜花对话框
     *
     * @param context 应用程序上下文
     */
    public GiveFlowerDialog(Context context) {
        super(context, R.style.dialog_transparent);

        this.context = context;

        setContentView(R.layout.dialog_give_flower);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The keyboard stays closed when the window opens, and ADJUST_PAN pans the window instead
        // of resizing it. Window animations are turned off; closing is animated on animatedView in
        // dismiss().
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setWindowAnimations(0);

        animatedView = findViewById(R.id.animatedView);

        maskLayout = (FrameLayout) findViewById(R.id.frameLayout1);
        hintText = (TextView) findViewById(R.id.textView1);
        countInput = (EditText) findViewById(R.id.editText1);
        // Added before show() seeds the text, so that seeding also passes through the watcher.
        countInput.addTextChangedListener(new FlowerInputWatcher(this));

        backgroundView = findViewById(R.id.mainContainer);

        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        sendView = (TextView) findViewById(R.id.send);
        minusButton = (Button) findViewById(R.id.minus);
        plusButton = (Button) findViewById(R.id.plus);

        // ResizeLayout's height changes are the only source of keyboardVisible; nothing else in
        // this class sets it.
        resizeLayout.setOnKeyboardChangeListener(new KeyboardStateListener(this));
        backgroundView.setOnClickListener(this);
        maskLayout.setOnClickListener(this);
        countInput.setOnClickListener(this);
        hintText.setFocusable(true);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    /**
     * 上次有效输入文本
     */
    String lastValidText;

    @Override
    public void show() {

        // Reset so a dialog shown again after a send or a close accepts sends.
        sending = false;

        User user = UserManager.getMyUserInfo();
        // Without cached user info the dialog is not shown at all and the fields stay as they
        // were.
        if (user != null) {
            super.show();
            if (UserManager.getInstance().isLogin()) {
                ApiRequest apiRequest = new ApiRequest("showUserDetail");
                // The current user's id is sent as both uid and oid, so the request asks for the
                // user's own details.
                apiRequest.putString("uid", UserManager.getInstance().getCurUser().getId());
                apiRequest.putString("oid", UserManager.getInstance().getCurUser().getId());
                // Kept in a field so dismiss() can detach it from this dialog.
                userInfoCallback = new UserInfoCallback(this);
                HttpRequestManager.sendRequest(IchangApplication.getInstance(), apiRequest, userInfoCallback);
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("你有");
            SpannableString countSs = new SpannableString(user.flower + "");
            countSs.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.license_content_link_color)), 0, countSs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(countSs);
            ssb.append("朵鲜花");
            hintText.setText(ssb);

            // A positive balance starts at 1 and an empty balance at 0, so the seeded value never
            // exceeds the balance.
            if (user.flower > 0) {
                countInput.setText("1");
            } else {
                countInput.setText("0");
            }
            // Set explicitly so the watcher's first fallback is the seeded value.
            lastValidText = countInput.getText().toString();
            countInput.setSelection(countInput.getText().length());
        }
    }

    /**
     * 刷新鲜花数量
     */
    public void refreshFlowerCount() {
        // Rebuilds the same hint as show() from the possibly refreshed user info, and leaves the
        // count input alone.
        User user = UserManager.getMyUserInfo();
        if (user != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("你有");
            SpannableString countSs = new SpannableString(user.flower + "");
            countSs.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.license_content_link_color)), 0, countSs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(countSs);
            ssb.append("朵鲜花");
            hintText.setText(ssb);
        }
    }

    /**
     * 设置发送回调对象
     *
     * @param callback 发送回调对象
     */
    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // While the keyboard is up this call only hides it and the dialog stays open. If sending
        // is set, KeyboardStateListener calls dismiss() again once the keyboard closes, and that
        // call takes the animation branch.
        if (keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (countInput.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(countInput.getWindowToken(), 0);
            }
        } else {
            // Detached so a late user-detail response no longer refreshes this closing dialog.
            if (userInfoCallback != null) {
                userInfoCallback.dialog = null;
                userInfoCallback = null;
            }
            // Blocks further sends while the exit animation runs; show() clears it again.
            sending = true;
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_out);
            animation.setAnimationListener(new DismissAnimationListener(this));
            // Clearing first replaces any animation still running on the view.
            animatedView.clearAnimation();
            animatedView.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backgroundView) {
            dismiss();
        } else if (v == maskLayout) {
            Analytics.onEvent("ST_006");
            FlowerAccountActivity.start(context);
        } else if (v == countInput) {
            Analytics.onEvent("ST_005");
            HashUtils.showSoftInput(context, countInput, true);
        } else if (v == minusButton) {
            // Text that does not parse counts as 0, so minus does nothing on it; it never goes
            // below 0.
            Analytics.onEvent("ST_004");
            long count = 0;
            try {
                count = Long.valueOf(countInput.getText().toString());
            } catch (Exception e) {
            }
            if (count > 0) {
                count--;
                countInput.setText(count + "");
            }
        } else if (v == plusButton) {
            Analytics.onEvent("ST_003");
            long count = 0;
            try {
                count = Long.valueOf(countInput.getText().toString());
            } catch (Exception e) {
            }
            // Example: balance 5 and text "5" gives 6, which exceeds 5, so the prompt is shown and
            // the text stays "5".
            count++;
            if (count > UserManager.getMyUserInfo().flower) {
                showInsufficientDialog();
            } else {
                countInput.setText(count + "");
            }
        } else if (v == sendView) {
            // Stops a second tap from queuing another send before this one finishes closing.
            if (!sending) {
                Analytics.onEvent("ST_002");
                long count = 0;
                try {
                    count = Long.valueOf(countInput.getText().toString());
                } catch (Exception e) {
                }
                // Order of checks: over the balance shows the prompt, zero with an empty balance
                // shows the prompt, and zero with a positive balance shows a toast.
                if (count > UserManager.getMyUserInfo().flower) {
                    showInsufficientDialog();
                    return;
                }

                if (count == 0 && UserManager.getMyUserInfo().flower == 0) {
                    showInsufficientDialog();
                    return;
                }

                if (count == 0 && UserManager.getMyUserInfo().flower > 0) {
                    ToastUtils.show("你赠送的鲜花数不能少于1朵");
                    return;
                }
                // With no callback set nothing happens and sending stays false.
                if (callback != null) {
                    sending = true;
                    // With the keyboard up, only hiding it here is enough, because sending is now
                    // true and KeyboardStateListener dismisses once it closes.
                    if (keyboardVisible) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (countInput.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(countInput.getWindowToken(), 0);
                        }
                    } else {
                        dismiss();
                    }

                    // The count is captured now, and the task runs 500 ms later on the view's
                    // message queue after the close has begun.
                    v.postDelayed(new SendFlowerTask(this, count), 500);
                }

            }
        }
    }

    /**
     * 显示鲜花数量不足对话框
     */
    final void showInsufficientDialog() {
        // Button index 1 is the exchange button, which FlowerLackListener turns into opening the
        // flower account screen.
        DialogUtils.showDialog(null, "鲜花数不足，你可以先去鲜花账户兑换", new String[]{"取消", "兑换"}, new FlowerLackListener(this), true, true, null);
    }

    /**
     * 强行设置上次发送时间
     *
     * @param sendTime 发送时间
     */
    public static void setLastSendTime(long sendTime) {
        // Changes the static value, so it affects the two-second check in SendFlowerTask for every
        // instance.
        lastSendTime = sendTime;
    }

    /**
     * 退出动画结束后直接关闭对话框
     *
     * @param dialog 鲜花对话框
     */
    static void dismissDirectly(GiveFlowerDialog dialog) {
        // Static route to the base dismiss, which skips this class's keyboard and animation
        // handling.
        dialog.superDismiss();
    }

    /**
     * Needed because a static method cannot call super.dismiss() on another instance.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
