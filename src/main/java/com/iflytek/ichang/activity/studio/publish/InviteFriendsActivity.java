package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the friends invited to a chorus being published: lists the user's friends with the already invited
 * ones checked, and returns the checked ones (request 5, extra "users") to {@link PublishWorksActivity}.
 */
public class InviteFriendsActivity extends TitleBaseActivity {

    static final int REQUEST_CODE = 5;

    private final List<User> friends = new ArrayList<User>();
    private final List<String> names = new ArrayList<String>();
    private List<User> invited;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity, List<User> invited) {
        Intent intent = new Intent(activity, InviteFriendsActivity.class);
        intent.putExtra("users", (Serializable) new ArrayList<User>(invited));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected final int getLayoutResId() {
        invited = (List<User>) getIntent().getSerializableExtra("users");
        return R.layout.activity_invite_friends;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.friend_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initData() {
        setTitleText("邀请好友");
        rightButton.setText("完成");
        showMessageDialog("加载中...", true, null);
        // The plain list of friends; version 2.0 gives the my-follows tab's {totalCount, friendInfoList}.
        ApiRequest request = new ApiRequest("listFriend_v1.0");
        request.putInt("uid", UserManager.getMyUserInfo().getId());
        request.putInt("page", 1);
        request.putInt("limit", 200);
        HttpRequestManager.sendRequest(this, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                dismissDialog();
                if (response != null && response.result != null && response.result.isSuccess()) {
                    showFriends(response.result.getListBody(User.class));
                } else {
                    ToastUtils.show("请检查你的网络连接!");
                }
            }
        });
    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<User> chosen = new ArrayList<User>();
                for (int i = 0; i < friends.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        chosen.add(friends.get(i));
                    }
                }
                Intent data = new Intent();
                data.putExtra("users", chosen);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    void showFriends(List<User> list) {
        friends.clear();
        names.clear();
        if (list != null) {
            friends.addAll(list);
        }
        for (User user : friends) {
            names.add(user.getNickname());
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < friends.size(); i++) {
            listView.setItemChecked(i, isInvited(friends.get(i)));
        }
    }

    private boolean isInvited(User user) {
        if (invited != null) {
            for (User u : invited) {
                if (u.getId() != null && u.getId().equals(user.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
