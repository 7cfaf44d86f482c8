/*
 * Bottom-anchored, screen-wide share dialog. The constructor wires eight share items and a cancel
 * item to one ShareItemClickListener, and showShare stores the title, link, image and text that
 * this listener reads. Results of each share come back through ShareResultListener, which forwards
 * them to the listener set with setSnsListener.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.share.ShareHelper;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享对话框
 */
public final class LinkShareDialog extends Dialog {

    /**
     * Matches the item views viewItem1 to viewItem8; the cancel item viewItem9 is wired
     * separately.
     */
    private static final int VIEW_ITEM_COUNT = 8;

    private View[] itemViews;
    View cancelView;

    /**
     * 分享标题
     */
    String shareTitle;

    String shareUrl;
    Object shareImage;
    String shareText;

    private View.OnClickListener itemClickListener = new ShareItemClickListener(this);

    ShareHelper shareHelper;

    SnsPostListener snsListener;
    /**
     * Every share call in ShareItemClickListener passes this listener, which forwards to
     * snsListener only when one has been set.
     */
    SnsPostListener defaultSnsListener = new ShareResultListener(this);

    /**
     * build a new share dialog
     * 
     * @param context
     *            an Activity context
     */
    public LinkShareDialog(Context context) {
        super(context, 2131427382);

        setContentView(2130903194);

        final Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The window spans the full screen width and sits at the bottom of the screen.
        params.width = ScreenInfo.getInstance(getContext()).getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(2131427387);


        cancelView = findViewById(R.id.viewItem9);
        cancelView.setOnClickListener(itemClickListener);
        Resources res = context.getResources();
        String pkg = context.getPackageName();

        itemViews = new View[VIEW_ITEM_COUNT];
        for (int i = 0; i < VIEW_ITEM_COUNT; i++) {

            // Ids are looked up by name, so the layout must define viewItem1 through viewItem8.
            // For example, when i is 0 the view viewItem1 gets tag 0, which ShareItemClickListener
            // maps to SHARE_MEDIA.WEIXIN.
            itemViews[i] = findViewById(res.getIdentifier("viewItem" + (i + 1), "id", pkg));

            itemViews[i].setTag(i);
            itemViews[i].setOnClickListener(itemClickListener);
        }

        // The context must be an Activity, or this cast throws ClassCastException.
        shareHelper = new ShareHelper((Activity) context);
        
        // This default title is used until showShare replaces it.
        shareTitle=context.getString(2131230727);

        setCanceledOnTouchOutside(true);
    }


    /**
     * 设置分享结果回调
     * 
     * @param listener
     *            结果回调
     */
    public final void setSnsListener(SnsPostListener listener) {
        this.snsListener = listener;
    }

    /**
     * 显示dialog
     * 
     * @param title
     *            分享标题
     * @param url
     *            目标地址
     * @param image
     *            分享图片
     * @param text
     *            分享内容
     */
    public final void showShare(String title, String url, Object image, String text) {
        // All four share fields are overwritten on every call, nulls included, before the dialog
        // is shown.
        shareTitle = title;
        shareUrl = url;
        shareImage = image;
        shareText = text;
        super.show();
    }

}
