/*
 * Edits a room's access role through two switches and a password field. initData maps the role
 * extra onto the switch states and onto whether the password and lock areas are shown. The two
 * switch listeners and ConfirmRoleListener are each built around this activity. updateRole sends
 * the chosen role and the encrypted password to the server, and hands the role and the plain
 * password to RoleUpdateCallback.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.EncryptUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ihou.chang.R;

public class KTVRoomRoleEditActivity extends TitleBaseActivity {
    String roomId;
    String oldRole;
    String roomRole;
    /**
     * isPrivate and isProtected mirror the role that initData was given and start false, which is
     * where they stay for an unknown role.
     */
    boolean isPrivate = false;
    boolean isProtected = false;

    private Switch visibleSwitch;
    private Switch enabledSwitch;
    View passwordContainer;
    View lockContainer;
    ClearEditText passwordInput;

    /**
     * The request carries the password encrypted, while RoleUpdateCallback is given newRole and
     * the password as typed. A logged-in user is required for the token and uid.
     */
    void updateRole(String newRole, String password) {
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        ApiRequest request = new ApiRequest("kRoomUpdate");
        request.putString("token", token);
        request.putString("kRoomId", roomId);
        request.putInt("uid", uid);
        request.putString("role", newRole);
        request.putString("password", EncryptUtils.encrypt(password));
        HttpRequestManager.sendRequest(context, request, new RoleUpdateCallback(this, newRole, password));
    }

    @Override protected final int getLayoutResId() {
        return 2130903098;
    }

    @Override protected final void initViews() {
        visibleSwitch = (Switch) findViewById(R.id.switch_visible);
        enabledSwitch = (Switch) findViewById(R.id.switch_enabled);
        passwordContainer = findViewById(R.id.container_password);
        passwordInput = (ClearEditText) findViewById(R.id.edit_password);
        lockContainer = findViewById(R.id.container_lock);
    }
    
    @Override protected final void initData() {
        setTitle(2131231030);
        rightButton.setText(2131230899);
        setRightButtonMargin(10);
        
        // All three extras are read without a null check on the Bundle, so the caller must supply
        // them.
        roomId = getIntent().getExtras().getString("kroomId");
        roomRole = getIntent().getExtras().getString("kroomRole");
        oldRole = getIntent().getExtras().getString("oldRole");
        
        // public turns both switches on and hides the password. protected keeps visible on and
        // enabled off, and shows the password. private turns visible off and enabled on, hides the
        // lock area and shows the password. Any other role sets nothing and leaves the layout's
        // defaults.
        if ("public_role".equals(roomRole)) {
            isPrivate = false;
            isProtected = false;
            visibleSwitch.setChecked(true);
            enabledSwitch.setChecked(true);
            passwordContainer.setVisibility(View.GONE);
        } else if ("protected_role".equals(roomRole)) {
            isPrivate = false;
            isProtected = true;
            visibleSwitch.setChecked(true);
            enabledSwitch.setChecked(false);
            passwordContainer.setVisibility(View.VISIBLE);
        } else if ("private_role".equals(roomRole)) {
            isPrivate = true;
            isProtected = false;
            visibleSwitch.setChecked(false);
            enabledSwitch.setChecked(true);
            lockContainer.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override protected final void initListeners() {
        visibleSwitch.setOnCheckedChangeListener(new VisibleSwitchListener(this));
        
        enabledSwitch.setOnCheckedChangeListener(new EnabledSwitchListener(this));
        
        rightButton.setOnClickListener(new ConfirmRoleListener(this));
    }


}
