/*
 * Shows the TV users held in RemoteController's mTvUsers, below a header with either the account
 * logged in on the TV or a login prompt. refreshUsers redraws the list and rebuilds the header
 * from the first user whose isTvLogin is true. It runs in initData, in onResume, when the fragment
 * is unhidden, and on each TV-user update while the fragment is resumed. openUserPage picks where
 * a given user leads: the own works list, a person page, or an account lookup answered by
 * KtvFamilyUserInfoCallback.
 */
package com.iflytek.ichang.fragment.ktv;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.activity.ktv.KtvMyWorksListActivity;
import com.iflytek.ichang.activity.ktv.KtvPersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ktv.KtvTvUserItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.util.Observable;
import java.util.Observer;

public class KtvFamilyMemberFragment extends TitleBaseKtvFragment implements Observer {
    private View switchButton;
    ItemAdapter userAdapter;
    private DisplayImageOptions avatarOptions;
    private ListView userList = null;
    private View headerView;
    private View statusPanel;
    private TextView statusText;
    private View loginHintPanel;
    private Button loginButton;
    private ImageView avatarImage;
    private TextView nicknameText;
    private ImageView genderIcon;
    private ImageView logoIcon;
    private TextView followText;
    private TextView fansText;
    /**
     * First TV-logged-in user found by refreshUsers, or null when there is none.
     */
    AccessUserInfo currentUser;

    static void openUserPage(KtvFamilyMemberFragment fragment, AccessUserInfo info) {
        // A null info does nothing.
        if (info != null) {
            String ucid = info.ucid;
            boolean login = UserManager.getInstance().isLogin();
            // The own account is matched by ucid, and only while logged in; it opens the works
            // list instead of a person page.
            if (login && StringUtils.isEqual(ucid, UserManager.getMyUserInfo().getUcid())) {
                KtvMyWorksListActivity.start((Context) fragment.getActivity());
            } else {
                String uid = info.uid;
                // An empty uid or "0" means there is no numeric user id, so the account is looked
                // up first. Any other uid must parse as an int, or parseInt throws
                // NumberFormatException. For example, "123" opens person 123.
                if (!StringUtils.isEmpty(uid) && !"0".equals(uid)) {
                    int userId = Integer.parseInt(uid);
                    KtvPersonCenterActivity.start((Context) fragment.getActivity(), userId, ucid);
                } else {
                    // 没有 uid 时先按账号查询用户信息
                    ApiRequest request = new ApiRequest("pluginGetUserInfoById", true);
                    // When logged out, accountid is sent as an empty string. The target is always
                    // the given ucid.
                    request.put("accountid", login ? UserManager.getInstance().getCurUser().getUcid() : "");
                    request.put("targetaccountid", ucid);
                    // The callback gets ucid along with the fragment, and the loading message
                    // shows once the request is sent.
                    HttpRequestManager.sendRequest(fragment.getActivity(), request, new KtvFamilyUserInfoCallback(fragment, ucid));
                    fragment.showLoading("加载中...");
                }
            }
        }
    }

    public static Fragment newInstance() {
        KtvFamilyMemberFragment fragment = new KtvFamilyMemberFragment();
        fragment.setArguments((android.os.Bundle) null);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ktv_family_member_fragment;
    }

    @Override
    protected final void initViews() {
        setupTitle();
        setupTitleButtons();
        avatarOptions = ViewUtils.createImageOptions(R.drawable.ic_account_normal);
        headerView = getInflater().inflate(R.layout.family_member_header, null);
        statusPanel = headerView.findViewById(R.id.statusPanel);
        statusText = (TextView) headerView.findViewById(R.id.statusText);
        loginHintPanel = headerView.findViewById(R.id.loginHintPanel);
        loginButton = (Button) headerView.findViewById(R.id.loginButton);
        switchButton = headerView.findViewById(R.id.switchPanel);

        avatarImage = (ImageView) headerView.findViewById(R.id.avatarImage);
        nicknameText = (TextView) headerView.findViewById(R.id.nicknameText);
        genderIcon = (ImageView) headerView.findViewById(R.id.genderIcon);
        logoIcon = (ImageView) headerView.findViewById(R.id.logoIcon);
        followText = (TextView) headerView.findViewById(R.id.followText);
        fansText = (TextView) headerView.findViewById(R.id.fansText);

        userList = (ListView) findView(R.id.user_list);
        // The header is added before setAdapter, as older ListView versions require.
        userList.addHeaderView(headerView);
        // Bound to RemoteController's mTvUsers instead of a list owned by this fragment;
        // refreshUsers calls notifyDataSetChanged to redraw it.
        userAdapter = new ItemAdapter(getHostContext(), RemoteController.getInstance().mTvUsers);
        userAdapter.registerItem(KtvTvUserItem.class);
        userList.setAdapter(userAdapter);
    }

    @Override
    protected final void initData() {
        refreshUsers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Added here and removed in onPause, so update is called only while resumed. refreshUsers
        // then covers changes made in between.
        RemoteController.getInstance().addTvUserObserver(this);
        refreshUsers();
    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteController.getInstance().deleteTvUserObserver(this);
    }

    @Override
    public final void onBackClick() {
        ((KtvHomeActivity) getActivity()).onFragmentBack();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the header is rebuilt here.
        if (!hidden) {
            refreshUsers();
        }
    }

    @Override
    protected final void initListeners() {
        loginButton.setOnClickListener(new KtvFamilyLoginClickListener(this));
        switchButton.setOnClickListener(new KtvFamilySwitchClickListener(this));
        userList.setOnItemClickListener(new KtvFamilyUserItemClickListener(this));
    }

    private void refreshUsers() {
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }

        // Reset before the scan so the header never keeps a user who is no longer logged in on the
        // TV.
        currentUser = null;

        boolean loginTV = false;
        // Only the first logged-in user counts; break stops the scan there.
        for (AccessUserInfo user : RemoteController.getInstance().mTvUsers) {
            if (user.isTvLogin()) {
                loginTV = true;
                currentUser = user;
                break;
            }
        }
        if (loginTV) {
            statusPanel.setVisibility(View.VISIBLE);
            statusText.setText("电视已登录账号");
            if (currentUser != null) {
                ImageLoader.getInstance().displayImage(currentUser.avatar, avatarImage, avatarOptions);
                nicknameText.setText(currentUser.nickname);
                ViewUtils.showGenderAndLogos(genderIcon, logoIcon, currentUser.gender, currentUser.logos);
                followText.setText("关注 " + currentUser.followusernum);
                fansText.setText("粉丝 " + currentUser.fansnum);
            }
            loginHintPanel.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        } else {
            // Without fast-login support the whole status panel is hidden. Otherwise the
            // not-logged-in text and login hint show and the switch panel is hidden.
            if (!RemoteController.getInstance().isSupportFastLoagin()) {
                statusPanel.setVisibility(View.GONE);
            } else {
                statusPanel.setVisibility(View.VISIBLE);
                statusText.setText("电视未登录");
                loginHintPanel.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * data is ignored, and each TV-user change rebuilds the list and the header.
     */
    @Override
    public void update(Observable observable, Object data) {
        refreshUsers();
    }
}
