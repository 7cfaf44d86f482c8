/*
 * Lets the user set a password for a room whose role is given by the caller. start passes the room
 * id and the role as extras, and initData picks the title and input hint from that role. The
 * confirm button gets a ConfirmPasswordListener built around this activity. updatePassword sends a
 * room update request carrying the role and the encrypted password, and PasswordUpdateCallback
 * handles the result.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.EncryptUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.R;

public class KTVRoomPasswrodEditActivity extends TitleBaseActivity {
    ClearEditText passwordInput;
    String roomId;
    String role;

    /**
     * The password is encrypted with EncryptUtils before it goes into the request. The token and
     * uid come from the current user, so a logged-in user is required.
     */
    void updatePassword(String roomRole, String password) {
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        ApiRequest request = new ApiRequest("kRoomUpdate");
        request.putString("token", token);
        request.putString("kRoomId", roomId);
        request.putInt("uid", uid);
        request.putString("role", roomRole);
        request.putString("password", EncryptUtils.encrypt(password));
        HttpRequestManager.sendRequest(context, request, new PasswordUpdateCallback(this));
    }
    
    public static void start(String roomId, String role) {
        Bundle extras = new Bundle();
        extras.putString("id", roomId);
        extras.putString("role", role);
        ActivityStack.getInstance().startTopActivityAndFinish(KTVRoomPasswrodEditActivity.class, false, extras,
                new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
    }

    @Override protected final int getLayoutResId() {
        return 2130903097;
    }

    @Override protected final void initViews()
    {
        passwordInput = (ClearEditText) findViewById(R.id.edit_password);
        // The right title button becomes the confirm action, which initListeners wires up.
        rightButton.setText(2131230899);
        setRightButtonMargin(10);
    }

    @Override protected final void initData()
    {
        Bundle bundle = getIntent().getExtras();
        roomId = bundle.getString("id");
        role = bundle.getString("role");
        // Only the private and protected roles change the title and the hint; any other role keeps
        // the layout's defaults.
        if ("private_role".equals(role)) {
            setTitleText("\u8bbe\u7f6e\u623f\u95f4\u5bc6\u7801");
            passwordInput.setHint("\u8f93\u51656\u4f4d\u6570\u5b57\u623f\u95f4\u5bc6\u7801");
        } else if ("protected_role".equals(role)) {
            setTitleText("\u8bbe\u7f6e\u5531\u6b4c\u5bc6\u7801");
            passwordInput.setHint("\u8f93\u51656\u4f4d\u6570\u5b57\u5531\u6b4c\u5bc6\u7801");
        }
    }

    @Override protected final void initListeners() {
        rightButton.setOnClickListener(new ConfirmPasswordListener(this));
    }
}
