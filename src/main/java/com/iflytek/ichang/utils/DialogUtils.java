/*
 * Builds and shows option-list, grid and coin-exchange dialogs on the activity at the top of
 * ActivityStack. The option-list entry points all end in showFullOptionsDialog, each filling in
 * its own style, gravity, colors and icons. Each dialog inflates a layout and attaches listeners
 * that report to the ItemClickCallback and then dismiss it. Its window is sized from ScreenInfo,
 * and the dialog is shown before it is returned. Callers therefore get a visible dialog and only
 * need the reference to dismiss it or query it.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.adapter.ViewProviderAdapter;
import com.iflytek.ichang.adapter.provider.ItemViewProvider;
import com.iflytek.ichang.adapter.provider.TextItem;
import com.iflytek.ichang.items.TagHeaderItem;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出对话框
 *
 */
public final class DialogUtils {
    /**
     * 资源选项对话框
     *
     * @param titleResid 标题
     */
    public static Dialog showResourceOptionsDialog(int[] titleResid, final ItemClickCallback listener, final Object data) {
        // Strings are resolved through the top activity's application context, so there must be an
        // activity on the stack. The returned list keeps one row per resource id.
        Context context = ActivityStack.getInstance().peekTop().getApplicationContext();
        final String[] word = new String[titleResid.length];
        for (int i = 0; i < titleResid.length; i++) {
            word[i] = context.getResources().getString(titleResid[i]);
        }
        // Uses the "selected" string resource as the title, with bottom gravity and the bottom
        // animation style.
        return showConfigurableOptionsDialog(word,
                context.getResources().getString(R.string.selected),
                null, null, R.style.dialog_bottom_style, Gravity.BOTTOM,
                listener, data);
    }

    /**
     * 选项对话框
     *
     * @param titles  标题列表
     * @param title   标题
     */
    public static Dialog showOptionsDialog(String[] titles, String title, final ItemClickCallback listener, final Object data) {
        // No color or icon arrays are passed, so no row gets its own color or icon.
        return showStyledOptionsDialog(titles, title, null, null, listener, data);
    }

    /**
     * 样式选项对话框
     *
     * @param titles      标题列表
     * @param title       标题
     * @param colorsResId 颜色
     * @param iconsResId  图标
     */
    public static Dialog showStyledOptionsDialog(String[] titles, String title, int[] colorsResId, int[] iconsResId, final ItemClickCallback listener, final Object data) {
        return showConfigurableOptionsDialog(titles, title, colorsResId, iconsResId, R.style.dialog_bottom_style, Gravity.BOTTOM, listener, data);

    }

    /**
     * 简单选项对话框
     *
     * @param titles   标题列表
     * @param title    标题
     */
    public static Dialog showSimpleOptionsDialog(String[] titles, String title, final ItemClickCallback listener) {
        // Style 0 is passed to setWindowAnimations and the window is centered; data is null, so
        // callbacks get no payload.
        return showConfigurableOptionsDialog(titles, title, null, null, 0, Gravity.CENTER, listener, null);

    }

    /**
     * 网格选项对话框
     *
     * @param titles   标题列表
     * @param title    标题
     */
    public static Dialog showGridDialog(String[] titles, String title, final ItemClickCallback listener) {

        View v = LayoutInflater.from(IchangApplication.getInstance()).inflate(R.layout.dialog_grid, null);

        // The dialog is bound to whatever activity peekTop returns, while the view is inflated
        // from the application context.
        final Dialog dialog = new Dialog(ActivityStack.getInstance().peekTop(), R.style.dialog_custom_style);

        final GridView gvSongs = (GridView) v.findViewById(R.id.gvSongs);

        TextView title_text = (TextView) v.findViewById(R.id.tv_title);

        if (StringUtils.isNotEmpty(title)) {
            title_text.setVisibility(View.VISIBLE);
            title_text.setText(title);
            // Tapping the title also reports a click, with position -1 and no data, and closes the
            // dialog.
            title_text.setOnClickListener(new ButtonClickListener(listener, dialog));
        } else {
            title_text.setVisibility(View.GONE);
        }

        List<Object> items = new ArrayList<Object>();
        // Every title is added, blank ones included, so grid positions match indexes in titles.
        for (int i = 0; i < titles.length; i++) {
            items.add(titles[i]);
        }
        ItemAdapter songAdapter = new ItemAdapter(ActivityStack.getInstance().peekTop(), items);
        songAdapter.registerItem(TagHeaderItem.class);

        gvSongs.setAdapter(songAdapter);
        // Grid item clicks report the adapter position with null data, then dismiss the dialog.
        gvSongs.setOnItemClickListener(new ItemClickListener(listener, dialog));


        dialog.setContentView(v);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        // The grid dialog spans the full screen width, sits at the bottom and uses the bottom
        // animation.
        lp.width = ScreenInfo.getInstance(IchangApplication.getInstance()).getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_bottom_style);
        // Tapping outside closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;

    }

    /**
     * @param titles      标题
     * @param title       标题
     * @param colorsResId 颜色
     * @param iconsResId  图标
     * @param dialogStyle 弹出样式
     * @param gravity     显示位置
     */
    private static Dialog showConfigurableOptionsDialog(String[] titles, String title, int[] colorsResId, int[] iconsResId,
                                                        int dialogStyle, int gravity,
                                                        final ItemClickCallback listener,
                                                        final Object data) {
        return showFullOptionsDialog(titles, title, colorsResId, iconsResId, dialogStyle, gravity, listener, data, -1, -1);
    }


    /**
     * @param titles        标题
     * @param title         标题
     * @param colorsResId   颜色
     * @param iconsResId    图标
     * @param dialogStyle   弹出样式
     * @param gravity       显示位置
     * @param selectedIndex 选中项
     * @param color         选中项颜色
     */
    public static Dialog showFullOptionsDialog(String[] titles, String title, int[] colorsResId, int[] iconsResId,
                                               int dialogStyle, int gravity,
                                               final ItemClickCallback listener,
                                               final Object data, int selectedIndex, int color) {
        View v = LayoutInflater.from(IchangApplication.getInstance()).inflate(R.layout.dialog_option, null);

        final Dialog dialog = new Dialog(ActivityStack.getInstance().peekTop(), R.style.dialog_custom_style);

        final ListView lvSongs = (ListView) v.findViewById(R.id.lvSongs);

        TextView title_text = (TextView) v.findViewById(R.id.tv_title);

        if (StringUtils.isNotEmpty(title)) {
            title_text.setVisibility(View.VISIBLE);
            title_text.setText(title);
            // The title click carries the caller's data with position -1, just as the confirm path
            // carries it with 0.
            title_text.setOnClickListener(new ButtonDataClickListener(listener, data, dialog));
        } else {
            title_text.setVisibility(View.GONE);
        }

        ArrayList<ItemViewProvider> items = new ArrayList<ItemViewProvider>();
        int selection = -1;

        // Blank titles are skipped, so list positions can differ from indexes in titles. Colors,
        // icons and selectedIndex still use the titles index i. For titles {"A","","B"}, rows A
        // and B sit at positions 0 and 1, and B takes colorsResId[2].
        for (int i = 0; i < titles.length; i++) {
            if (StringUtils.isEmpty(titles[i])) {
                continue;
            }
            TextItem item = new TextItem(titles[i]);
            // A non-null color or icon array must be at least as long as titles, since it is read
            // at every non-blank index.
            if (colorsResId != null) {
                item.setTextColor(colorsResId[i]);
            }
            if (iconsResId != null) {
                item.setIconRes(iconsResId[i]);
            }
            if (i == selectedIndex) {
                selection = selectedIndex;
                // A color of -1 keeps the row's own color; any other value overrides it for the
                // selected row only.
                if (-1 != color)
                    item.setTextColor(color);
            }
            items.add(item.build(dialog.getContext()));
        }
        ViewProviderAdapter songAdapter = new ViewProviderAdapter(items);

        lvSongs.setAdapter(songAdapter);
        if (selection != -1) {
            // selection holds the titles index, which matches the list position only when no
            // earlier title was skipped.
            lvSongs.setSelection(selection);
        }
        // Row clicks pass the position in the filtered list together with the caller's data.
        lvSongs.setOnItemClickListener(new ItemDataClickListener(listener, data, dialog));


        dialog.setContentView(v);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is the screen width minus HashUtils.dpToPx(20), so the list dialog is narrower
        // than the full-width grid and exchange dialogs.
        lp.width = ScreenInfo.getInstance(IchangApplication.getInstance()).getScreenWidth() - HashUtils.dpToPx(IchangApplication.getInstance(), 20.0F);
        lp.gravity = gravity;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        // dialogStyle is applied as the window animation; the resource-options and styled entry
        // points pass the bottom style.
        window.setWindowAnimations(dialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;

    }

    /**
     * 金币兑换对话框，data为"BUY"时显示兑换，否则提示领取金币
     */
    public static Dialog showExchangeDialog(String title, int price, int coins, final ItemClickCallback listener, final Object data) {
        View v = LayoutInflater.from(IchangApplication.getInstance()).inflate(R.layout.dialog_exchange, null);

        final Dialog dialog = new Dialog(ActivityStack.getInstance().peekTop(), R.style.dialog_custom_style);

        ((TextView) v.findViewById(R.id.dialog_title)).setText("歌曲: " + title);
        ((TextView) v.findViewById(R.id.tv_price)).setText(price + "金币/次");
        ((TextView) v.findViewById(R.id.tv_owm_price)).setText(coins + "金币");

        final View tvCancel = v.findViewById(R.id.tv_cancel);
        final View tvConfirm = v.findViewById(R.id.tv_confirm);
        TextView tvContent = (TextView) v.findViewById(R.id.dialog_content);
        TextView tvConfirmCont = (TextView) v.findViewById(R.id.tv_confirm_cont);
        // "BUY".equals(data) works for a null data value: anything other than "BUY" shows the
        // claim-coins wording.
        if ("BUY".equals(data)) {
            Drawable drawable = IchangApplication.getInstance().getResources().getDrawable(R.drawable.exchange_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvConfirmCont.setCompoundDrawables(drawable, null, null, null);
            tvConfirmCont.setText("立即兑换");
            tvContent.setText("兑换成功后，可获得1次制作机会哦~");
        } else {
            Drawable drawable = IchangApplication.getInstance().getResources().getDrawable(R.drawable.coin_btn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvConfirmCont.setCompoundDrawables(drawable, null, null, null);
            tvConfirmCont.setText("领取金币");
            tvContent.setText("你的金币不足，无法兑换该模板");
        }
        // Confirm passes position 0 and the same data to the listener, so the caller can tell buy
        // from claim; cancel only dismisses.
        tvConfirm.setOnClickListener(new ConfirmClickListener(listener, data, dialog));
        tvCancel.setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(v);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ScreenInfo.getInstance(IchangApplication.getInstance()).getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_bottom_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
