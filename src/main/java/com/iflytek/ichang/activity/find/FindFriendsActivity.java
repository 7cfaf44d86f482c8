/*
 * Find-friends hub screen: it reads a search mode and optional title from the launch intent, sends
 * every tappable entry to one onClick, and routes each tap there. The Weibo and contacts finders
 * first require a login, then check binding (a Sina key in PlatformBindStore, or a valid phone
 * number) to open either FriendsListActivity or the FindFriendsUnboundActivity prompt. Share
 * entries go through a ShareHelper whose listener is removed in onDestroy. initListeners acts on
 * the searchMode that getLayoutResId reads.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.share.platform.PlatformBindStore;
import com.iflytek.ichang.share.platform.SinaPlatform;
import com.iflytek.ichang.share.platform.ThirdPartyPlatform;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class FindFriendsActivity extends TitleBaseActivity implements View.OnClickListener
{
    /**
     * 0 shows the page normally; 1 or 2 makes initListeners click the search input or the search
     * button right away.
     */
    private int searchMode = 0;
    /**
     * Title from the launch intent, applied in initViews only when non-empty.
     */
    private String pendingTitle;
    private View searchLayout;
    private TextView searchInput;
    private ImageButton searchButton;
    /**
     * True until the first Weibo list is opened from this screen; it is passed as
     * FriendsListActivity's load-newest flag, so only the first visit asks for the newest data.
     * contactsFirst does the same for contacts.
     */
    private boolean weiboFirst = true;
    private boolean contactsFirst = true;

    private View weiboFriendsView;
    private View contactsView;

    private View qqShareView;
    private View weixinShareView;
    private View circleShareView;

    private ShareHelper shareHelper;

    /**
     * Passed to every share call; onDestroy detaches it from the helper.
     */
    private SocializeListeners.SnsPostListener shareListener = new FindFriendsShareListener(this);

    public static void launch(Context context)
    {
        launchWithTitle(context, null);
    }

    public static void launchWithTitle(Context context, String title)
    {
        Intent intent = new Intent(context, FindFriendsActivity.class);
        // These launchers always send searchMode 0, so the auto-click branches run only for
        // intents carrying 1 or 2.
        intent.putExtra("searchMode", 0);
        intent.putExtra("find_title", title);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            // Extras are read only when searchMode is present; without it the title is ignored
            // too.
            if (bundle != null && bundle.containsKey("searchMode"))
            {
                searchMode = bundle.getInt("searchMode");
                pendingTitle = bundle.getString("find_title");
            }
        }
        return R.layout.page_find_friend;
    }

    @Override
    protected final void initViews()
    {
        searchLayout = findViewById(R.id.searchLayout);
        searchInput = (TextView) searchLayout.findViewById(R.id.searchInput);
        searchInput.setHint(R.string.find_search_tip);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        Button searchResultView = (Button) searchLayout.findViewById(R.id.searchResult);
        searchResultView.setVisibility(View.GONE);


        weiboFriendsView = findViewById(R.id.weiboFriends);
        contactsView = findViewById(R.id.contactList);

        qqShareView = findViewById(R.id.qqLayout);
        weixinShareView = findViewById(R.id.weixinLayout);
        circleShareView = findViewById(R.id.circleLayout);

        shareHelper = new ShareHelper(this);
        if (StringUtils.isNotEmpty(pendingTitle))
        {
            setTitleText(pendingTitle);
        }
    }

    @Override
    protected final void initData()
    {
        setTitle(R.string.find_recommend);
        // Not focusable, so a tap arrives as a click that opens the search screen instead of
        // starting text entry.
        searchInput.setFocusable(false);
    }

    @Override
    protected final void initListeners()
    {
        searchInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        weiboFriendsView.setOnClickListener(this);
        contactsView.setOnClickListener(this);

        qqShareView.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
        circleShareView.setOnClickListener(this);

        // This must come after the listeners are set, because performClick reaches onClick only
        // once it is registered; mode 1 opens search type 1 and mode 2 opens type 2.
        if (searchMode == 1)
        {
            searchInput.performClick();
        }
        else if (searchMode == 2)
        {
            searchButton.performClick();
        }
    }

    @Override
    public void onClick(View view)
    {
        ThirdPartyPlatform thirdPartyPlatform;
        // The share payload is prepared before the switch and used by the three share cases.
        String content = getString(R.string.share_title);
        String text = getString(R.string.share_text);
        String targetUrl = getString(R.string.share_href);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.share_main_icon);

        switch (view.getId())
        {
            case R.id.weiboFriends:
                thirdPartyPlatform = new SinaPlatform(this);
                if (UserManager.getInstance().isLogin())
                {
                    // Bound means PlatformBindStore holds a binding under the Sina platform key;
                    // unbound users get the prompt screen with type 1.
                    if (PlatformBindStore.getInstance().bindings.containsKey(thirdPartyPlatform.getPlatformKey()))
                    {
                        FriendsListActivity.launchWithType(context, 1, weiboFirst);
                        weiboFirst = false;
                    }
                    else
                    {
                        FindFriendsUnboundActivity.launch(context, 1);
                    }
                }
                else
                {
                    UserManager.getInstance().login();
                }
                break;

            case R.id.contactList:
                if (UserManager.getInstance().isLogin())
                {
                    // Contacts count as bound when the stored phone passes
                    // StringUtils.isPhoneNumber; otherwise the prompt opens with type 2.
                    if (StringUtils.isPhoneNumber(UserManager.getMyUserInfo().getPhone()))
                    {
                        FriendsListActivity.launchWithType(context, 2, contactsFirst);
                        contactsFirst = false;
                    }
                    else
                    {
                        FindFriendsUnboundActivity.launch(context, 2);
                    }
                }
                else
                {
                    UserManager.getInstance().login();
                }
                break;

            case R.id.searchInput:
                SearchedFriendsListActivity.launch(context, 1);
                break;

            case R.id.searchButton:
                SearchedFriendsListActivity.launch(context, 2);
                break;

            case R.id.qqLayout:
                // Only QQ is checked for installation, using the activity on top of ActivityStack;
                // the two WeChat cases share directly.
                if (ViewUtils.isQQInstalled(ActivityStack.getInstance().peekTop()))
                {
                    shareHelper.share(SHARE_MEDIA.QQ, content, text, bm, targetUrl, shareListener);
                }
                else
                {
                    ToastUtils.show(R.string.none_qq);
                }
                break;

            case R.id.weixinLayout:
                shareHelper.share(SHARE_MEDIA.WEIXIN, content, text, bm, targetUrl, shareListener);
                break;

            case R.id.circleLayout:
                shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE, content, text, bm, targetUrl, shareListener);
                break;
        }
    }

    @Override
    protected synchronized void onDestroy(){
        // Detaching the share listener first keeps the helper from calling back into a destroyed
        // activity.
        shareHelper.removeListener(shareListener);
        super.onDestroy();
    }
}
