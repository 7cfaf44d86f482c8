/*
 * Shows the user's avatar, nickname, badges and flower balance, and offers gold-for-flower
 * exchange. The avatar, the exchange row, the back and more buttons and the five amount buttons
 * all share FlowerAccountClickListener. showFlowerDialog builds the exchange dialog, and its
 * exchange button goes through FlowerExchangeClickListener. exchangeFlower posts the request and
 * passes the requested count to ExchangeFlowerResponseHandler. showGoldDialog explains how much
 * gold is missing. Both dialogs sit in package-visible fields that the listener classes given this
 * activity can reach.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.BaseDialog;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

/**
 * 作用：鲜花账户管理
 */
public class FlowerAccountActivity extends TitleBaseActivity {

    private CircleImageView avatarView;
    private ImageView genderView;
    private ImageView vipView;
    private TextView nicknameView;
    TextView flowerCountText;
    private RelativeLayout exchangeLayout;
    private Button flowerButton1;
    private Button flowerButton2;
    private Button flowerButton3;
    private Button flowerButton4;
    private Button flowerButton5;

    /**
     * Set in initData and passed to ImageLoader in onResume.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * While non-null, this field keeps showFlowerDialog from building another dialog.
     */
    BaseDialog flowerDialog;
    BaseDialog goldDialog;

    // 请求用金币兑换鲜花
    static void exchangeFlower(FlowerAccountActivity activity, int count) {
        // Shows a loading dialog, then posts uid, count and token from UserManager's user info to
        // the exchange API. The response handler also receives count.
        activity.showMessageDialog("加载中...", true, null);
        ApiRequest request = new ApiRequest(ApiUrls.exchangeFlowerApi);
        request.put("uid", UserManager.getMyUserInfo().getUid());
        request.putInt("count", count);
        request.put("token", UserManager.getMyUserInfo().getToken());
        HttpRequestManager.sendRequest(activity, request, new ExchangeFlowerResponseHandler(activity, count));
    }

    public static void start(Context c) {
        c.startActivity(new Intent(c, FlowerAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_flower_account;
    }

    @Override
    protected final void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        flowerCountText = (TextView) findViewById(R.id.flowerCountText);
        exchangeLayout = (RelativeLayout) findViewById(R.id.exchangeLayout);
        genderView = (ImageView) findViewByIdTyped(R.id.genderView);
        vipView = (ImageView) findViewByIdTyped(R.id.vipIV);
        flowerButton1 = (Button) findViewById(R.id.flowerButton1);
        flowerButton2 = (Button) findViewById(R.id.flowerButton2);
        flowerButton3 = (Button) findViewById(R.id.flowerButton3);
        flowerButton4 = (Button) findViewById(R.id.flowerButton4);
        flowerButton5 = (Button) findViewById(R.id.flowerButton5);
    }

    @Override
    protected final void initData() {
        setTitleText("鲜花账户");
        // The title's right icon is switched on with the 'more' drawable.
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.bg_title_more);
        avatarOptions = ViewUtils.createAvatarOptions(R.drawable.main_download_image_bg);

        // The balance comes from UserManager's user info with 朵 appended; 12 becomes 12朵.
        flowerCountText.setText(UserManager.getMyUserInfo().flower + "朵");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Avatar, nickname, gender and logos are refreshed only when a user is logged in;
        // otherwise the views keep what they had.
        if (UserManager.getInstance().isLogin()) {
            User mine = UserManager.getMyUserInfo();
            ImageLoader.getInstance().displayImage(mine.getPosterSmall(), avatarView, avatarOptions);
            nicknameView.setText(mine.getNickname());
            TextView textview = nicknameView;
            ViewUtils.showGenderAndLogo(genderView, vipView, mine.getGender(), mine.logos);
        }
    }

    @Override
    protected final void initListeners() {
        // Each view gets its own instance of the same listener class.
        backButton.setOnClickListener(new FlowerAccountClickListener(this));
        rightIcon.setOnClickListener(new FlowerAccountClickListener(this));
        avatarView.setOnClickListener(new FlowerAccountClickListener(this));
        exchangeLayout.setOnClickListener(new FlowerAccountClickListener(this));
        flowerButton1.setOnClickListener(new FlowerAccountClickListener(this));
        flowerButton2.setOnClickListener(new FlowerAccountClickListener(this));
        flowerButton3.setOnClickListener(new FlowerAccountClickListener(this));
        flowerButton4.setOnClickListener(new FlowerAccountClickListener(this));
        flowerButton5.setOnClickListener(new FlowerAccountClickListener(this));
    }


    /**
     * 显示鲜花兑换弹出框
     *
     * @param giveFlowerCount 兑换的鲜花数量
     */
    public final void showFlowerDialog(final int giveFlowerCount) { // 弹出对话框
        // Builds and shows the dialog only while flowerDialog is null. A later call while the
        // field is still set does nothing, so the texts and the exchange listener keep the amount
        // from the call that built the dialog.
        if (flowerDialog == null) {
            flowerDialog = new BaseDialog(this, R.style.base_dialog);
            View conternt = LayoutInflater.from(this).inflate(R.layout.view_flower_dialog, null);
            ImageView close = (ImageView) conternt.findViewById(R.id.close);
            TextView countText = (TextView) conternt.findViewById(R.id.flower_count);
            TextView priceText = (TextView) conternt.findViewById(R.id.price);
            Button exchangeButton = (Button) conternt.findViewById(R.id.exchange_button);
            countText.setText(giveFlowerCount + "朵鲜花");
            // The price uses the same number as the flower count: 10 flowers reads 需要10金币兑换.
            priceText.setText("需要" + (giveFlowerCount) + "金币兑换");
            close.setOnClickListener(new FlowerDialogCloseListener(this));
            exchangeButton.setOnClickListener(new FlowerExchangeClickListener(this, giveFlowerCount));
            flowerDialog.setOnDismissListener(new FlowerDialogDismissListener(this));
            // Height is half the screen but at least 300dp. On a 1920px screen at density 3, half
            // is 960 and 300dp is 900, so 960 is used. At 1280px, 640 is below 900, so 900 is
            // used. Width is the screen width minus 50dp.
            int minHeight = ViewUtils.dpToPx(300.0F);
            int h = ScreenInfo.getInstance(this).getScreenHeight() / 2;
            flowerDialog.setContentView(conternt, new ViewGroup.LayoutParams(ScreenInfo.getInstance(this).getScreenWidth() - ViewUtils.dpToPx(50.0F), h >= minHeight ? h : minHeight));
            // Touches outside the dialog do not close it.
            flowerDialog.setCanceledOnTouchOutside(false);
            flowerDialog.show();
        }
    }

    /**
     * 显示金币不足的弹框
     */
    public final void showGoldDialog(int giveFlowerCount) {
        // Creates a fresh dialog on every call and overwrites goldDialog.
        goldDialog = new BaseDialog(this, R.style.base_dialog);
        View content = LayoutInflater.from(this).inflate(R.layout.view_gold_dialog, null);
        ImageView vClose = (ImageView) content.findViewById(R.id.close);
        TextView txtDetail = (TextView) content.findViewById(R.id.detail);
        Button btnExchange = (Button) content.findViewById(R.id.gold_button);
        // The shortfall is the amount minus current gold: asking for 50 with 20 gold reads
        // 你拥有20金币，还需要30金币才可兑换哦！
        txtDetail.setText("你拥有" + UserManager.getMyUserInfo().gold + "金币，还需要" + (giveFlowerCount - UserManager.getMyUserInfo().gold) + "金币才可兑换哦！");
        vClose.setOnClickListener(new GoldDialogCloseListener(this));
        btnExchange.setOnClickListener(new GoldDialogButtonListener(this));
        goldDialog.setOnDismissListener(new GoldDialogDismissListener(this));
        // Unlike the flower dialog, the height is exactly half the screen with no minimum.
        goldDialog.setContentView(content, new ViewGroup.LayoutParams(ScreenInfo.getInstance(this).getScreenWidth() - ViewUtils.dpToPx(50.0F), ScreenInfo.getInstance(this).getScreenHeight() / 2));
        goldDialog.setCanceledOnTouchOutside(false);
        goldDialog.show();
    }

}
