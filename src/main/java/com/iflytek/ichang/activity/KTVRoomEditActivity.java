package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Room settings for its master: room type, access (public / protected / private), the songs that
 * may be sung and the members. Each opens its own screen; when one changed something, the room
 * screen gets RESULT_OK with "kroomChanged" (and "memberUpdated" after member changes).
 */
public class KTVRoomEditActivity extends TitleBaseActivity implements View.OnClickListener {

    public static final int REQUEST_EDIT = 16;
    static final int REQUEST_TYPE = 2;
    static final int REQUEST_ROLE = 3;
    static final int REQUEST_MEMBERS = 4;
    static final int REQUEST_SONGS = 5;
    static final String EXTRA_ROOM = "kroom";

    private TextView typeRow;
    private TextView roleRow;
    private TextView songsRow;
    private TextView membersRow;
    private KRoom room;
    /** The room's access role, from the server ("public_role" until it answers). */
    private String roomRole = "public_role";
    private boolean roomChanged;
    private boolean memberUpdated;

    public static void launch(Activity activity, KRoom room) {
        Intent intent = new Intent(activity, KTVRoomEditActivity.class);
        intent.putExtra(EXTRA_ROOM, room);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ktv_room_edit;
    }

    @Override
    protected void initViews() {
        setTitleText("房间设置");
        typeRow = (TextView) findViewById(R.id.kroom_edit_type);
        roleRow = (TextView) findViewById(R.id.kroom_edit_role);
        songsRow = (TextView) findViewById(R.id.kroom_edit_songs);
        membersRow = (TextView) findViewById(R.id.kroom_edit_members);
    }

    @Override
    protected void initData() {
        room = (KRoom) getIntent().getSerializableExtra(EXTRA_ROOM);
        if (room == null) {
            finish();
            return;
        }
        ApiRequest request = new ApiRequest("kRoomDetail");
        request.putString("kRoomId", room.kRoomId);
        HttpRequestManager.sendRequest(context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                String role = response.result.isSuccess() ? response.result.getBodyValue("role") : null;
                if (StringUtils.isNotEmpty(role)) {
                    roomRole = role;
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        typeRow.setOnClickListener(this);
        roleRow.setOnClickListener(this);
        songsRow.setOnClickListener(this);
        membersRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == typeRow) {
            KTVRoomCreateSelectRoomTypeActivity.startForUpdate(this, room.kRoomId, room.desc);
        } else if (v == roleRow) {
            Intent intent = new Intent(this, KTVRoomRoleEditActivity.class);
            intent.putExtra("kroomId", room.kRoomId);
            intent.putExtra("kroomRole", roomRole);
            intent.putExtra("oldRole", roomRole);
            startActivityForResult(intent, REQUEST_ROLE);
        } else if (v == membersRow) {
            Intent intent = new Intent(this, KTVRoomMemberEditActivity.class);
            intent.putExtra("kroom", room);
            startActivityForResult(intent, REQUEST_MEMBERS);
        } else if (v == songsRow) {
            openSongs();
        }
    }

    /** Asks for the room's song list, then opens the song editor with it. */
    private void openSongs() {
        showMessageDialog("加载中...", true, null);
        ApiRequest request = new ApiRequest("kRoomSongList");
        request.putString("kRoomId", room.kRoomId);
        request.putString("token", UserManager.getInstance().getCurUser().getToken());
        request.putInt("uid", UserManager.getInstance().getCurUser().getId());
        HttpRequestManager.sendRequest(context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                if (response.result.isSuccess() || response.result.isNotData()) {
                    KRoomSongs songs = response.result.getBody(KRoomSongs.class);
                    KTVRoomSongEditActivity.start(KTVRoomEditActivity.this, room, songs);
                } else {
                    ToastUtils.showToast(StringUtils.isEmpty(response.result.message) ? "加载失败，请稍后重试" : response.result.message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        roomChanged = true;
        if (requestCode == REQUEST_MEMBERS) {
            memberUpdated = true;
        } else if (requestCode == REQUEST_ROLE && data != null && data.getStringExtra("kroomRole") != null) {
            roomRole = data.getStringExtra("kroomRole");
        }
    }

    @Override
    public void finish() {
        if (roomChanged) {
            Intent data = new Intent();
            data.putExtra("kroomChanged", true);
            data.putExtra("memberUpdated", memberUpdated);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
