/*
 * Prompt screen for a friend finder that is not yet bound, where the intent's type picks the
 * content. Type 2 sets the contacts title and hint and puts UnboundLoginListener on the action
 * button; type 1 sets the Weibo title, creates a SinaPlatform and uses UnboundActionListener. Any
 * other type leaves the title, hint and button listener unset. Activity results go to the base
 * class and then to ShareHelper.onActivityResult.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.share.platform.BindListener;
import com.iflytek.ichang.share.platform.DialogCallback;
import com.iflytek.ichang.share.platform.SinaPlatform;
import com.iflytek.ichang.share.platform.ThirdPartyPlatform;

public class FindFriendsUnboundActivity extends TitleBaseActivity
{
    private TextView hintView;
    private Button actionButton;
    /**
     * Set only for type 1; it stays null for the contacts prompt.
     */
    ThirdPartyPlatform platform;

    /**
     * Returns a new UnboundPlatformCallback bound to the given activity on each call.
     */
    static DialogCallback access$1800(FindFriendsUnboundActivity activity)
    {
        return new UnboundPlatformCallback(activity);
    }

    public static void launch(Context context, int type)
    {
        Intent intent = new Intent(context, FindFriendsUnboundActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId()
    {
        return R.layout.page_find_friend_unbound;
    }

    @Override
    protected final void initViews()
    {
        hintView = (TextView) findViewById(R.id.unbound_hint);
        actionButton = (Button) findViewById(R.id.unbound_action_btn);
    }

    @Override
    protected final void initData()
    {
        Intent intent = getIntent();
        // -1 when the extra is missing, which matches neither branch.
        int type = intent.getIntExtra("type", -1);
        if (2 == type)
        {
            setTitle(R.string.search_contact_friend);
            hintView.setText(R.string.unbound_hint2);
            actionButton.setOnClickListener(new UnboundLoginListener(this));
        }
        else if (1 == type)
        {
            setTitle(R.string.search_sina_friend);
            platform = new SinaPlatform(this);
            actionButton.setOnClickListener(new UnboundActionListener(this));
        }
    }

    @Override
    protected final void initListeners()
    {
        backButton.setOnClickListener(new UnboundBackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity and still passes the key on to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a new UnboundBindListener for this activity on each call.
     */
    protected final BindListener createHelper()
    {
        return new UnboundBindListener(this);
    }
}
