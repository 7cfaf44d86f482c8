package com.iflytek.ichang.views;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

/**
 * The head of a person's page: avatar, name and level, like and share buttons, the first photos
 * of the album, and three tabs (dynamics, works, choruses) with their counts. Tab and button
 * clicks go to the {@link ControlCallback}.
 */
public class PersonCenterTitle extends LinearLayout {

    final PersonCenterActivity context;
    final int userId;
    User userInfo;
    ControlCallback controlCallback;

    public final ImageView avatarView;
    final TextView nameView;
    final TextView levelView;
    final View likeView;
    final View shareView;
    final GridView photoContainer;
    final View singTab;
    final View recordTab;
    final View resetTab;
    final View singContent;
    final View recordContent;
    final View resetContent;

    List<UserPhotoInfo> photoInfos;
    final List<UserPhotoInfo> photoItems = new ArrayList<UserPhotoInfo>();
    final BaseAdapter photoAdapter;
    int columnWidth;
    private long dynamicTotal;
    private boolean photosLoading;

    public PersonCenterTitle(PersonCenterActivity context, int userId) {
        super(context);
        this.context = context;
        this.userId = userId;
        setOrientation(VERTICAL);
        int pad = ViewUtils.dip2px(context, 10);
        // The page's 48dp bar (返回, 资料) lies over the top: the avatar and name start under it.
        setPadding(pad, pad * 5, pad, 0);

        LinearLayout info = new LinearLayout(context);
        info.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        info.addView(avatarView, new LayoutParams(pad * 7, pad * 7));
        LinearLayout names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        names.setPadding(pad, 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextSize(18);
        nameView.setTextColor(Color.WHITE);
        names.addView(nameView);
        levelView = new TextView(context);
        levelView.setTextColor(Color.WHITE);
        names.addView(levelView);
        info.addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        likeView = button("关注 0");
        info.addView(likeView);
        shareView = button("粉丝 0");
        info.addView(shareView);
        addView(info);

        photoContainer = new GridView(context);
        photoContainer.setNumColumns(5);
        photoContainer.setHorizontalSpacing(ViewUtils.dip2px(context, 3));
        photoContainer.setVisibility(GONE);
        photoAdapter = new PhotoAdapter();
        photoContainer.setAdapter(photoAdapter);
        photoContainer.setOnItemClickListener(new PhotoItemClickListener(this));
        addView(photoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout tabs = new LinearLayout(context);
        LinearLayout contents = new LinearLayout(context);
        singTab = tab(tabs, "动态");
        recordTab = tab(tabs, "作品");
        resetTab = tab(tabs, "合唱");
        singContent = indicator(contents, VISIBLE);
        recordContent = indicator(contents, GONE);
        resetContent = indicator(contents, GONE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contents, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(context, 2)));

        PersonCenterClickListener clicks = new PersonCenterClickListener(this);
        for (View v : new View[]{avatarView, levelView, likeView, shareView, singTab, recordTab, resetTab}) {
            v.setOnClickListener(clicks);
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this));
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = ViewUtils.dip2px(getContext(), 8);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private View tab(LinearLayout tabs, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // The first tab starts chosen (its content is the one shown), the others in the unchosen colour.
        int color = getResources().getColor(tabs.getChildCount() == 0 ? R.color.normal_content : R.color.pc_cyan);
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.txt_title);
        titleView.setText(title);
        titleView.setTextColor(color);
        tab.addView(titleView);
        TextView subView = new TextView(getContext());
        subView.setId(R.id.txt_sub1);
        subView.setText("0");
        subView.setTextColor(color);
        tab.addView(subView);
        tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return tab;
    }

    private View indicator(LinearLayout contents, int visibility) {
        View bar = new View(getContext());
        bar.setBackgroundColor(Color.parseColor("#00b4c8"));
        bar.setVisibility(visibility);
        contents.addView(bar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return bar;
    }

    private static void setCount(View tab, long count) {
        ((TextView) tab.findViewById(R.id.txt_sub1)).setText(String.valueOf(count));
    }

    public final void setOnTabChangeListener(ControlCallback callback) {
        controlCallback = callback;
    }

    /** Shows the person and loads the first photos of their album. */
    public final void setUser(User user) {
        userInfo = user;
        if (user == null) {
            return;
        }
        nameView.setText(user.getNickname());
        levelView.setText(user.levelName);
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, ViewUtils.buildDisplayOptions(R.drawable.person_default_head));
        setCount(recordTab, user.getMvCount());
        setCount(resetTab, user.getChorusSongCount());
        ((TextView) likeView).setText("关注 " + user.followNum);
        ((TextView) shareView).setText("粉丝 " + user.fansNum);
        if (!photosLoading) {
            photosLoading = true;
            ApiRequest request = new ApiRequest("listPhoto", false);
            request.addParam("uid", userId);
            request.addParam("page", 1);
            request.addParam("limit", 5);
            HttpRequestManager.sendRequest(context, request, new PhotoListCallback(this));
        }
    }

    /** Marks the photo request as answered, so the next setUser asks again. */
    static void access$3000(PersonCenterTitle panel) {
        panel.photosLoading = false;
    }

    public final long getDynamicTotal() {
        return dynamicTotal;
    }

    /** The number of dynamics, shown under the first tab. */
    public final void setDynamicTotal(long total) {
        dynamicTotal = Math.max(0, total);
        setCount(singTab, dynamicTotal);
    }

    /** Same as {@link #setDynamicTotal(long)}. */
    public final void setDynamicCount(long total) {
        setDynamicTotal(total);
    }

    /** The height of the part above the tabs, which the page's header image follows. */
    public final int getTitleHeight() {
        return ((View) singTab.getParent()).getTop() > 0 ? ((View) singTab.getParent()).getTop() : getHeight();
    }

    /** Sizes the photo grid's cells to the column width measured after layout. */
    public final void layoutColumns() {
        if (columnWidth > 0) {
            photoContainer.setColumnWidth(columnWidth);
            ViewGroup.LayoutParams lp = photoContainer.getLayoutParams();
            lp.height = columnWidth;
            photoContainer.setLayoutParams(lp);
        }
    }

    /** The album's first photos as square cells. */
    private final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return photoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    columnWidth > 0 ? columnWidth : GridView.LayoutParams.WRAP_CONTENT));
            ImageLoader.getInstance().displayImage(photoItems.get(position).posterSmall, image);
            return image;
        }
    }
}
