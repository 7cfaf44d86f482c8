package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * Base of the rows of the recent dynamics list: author, time, what happened and the text, and a delete
 * button when initObj's first argument is a {@link DelCallback}. Subclasses give the layout and the line
 * saying what happened.
 */
abstract class RecentDynamicItem implements AdapterItem, View.OnClickListener {

    protected DelCallback delCallback;
    protected PublicDynamicInfo dynamicInfo;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView statusView;
    private TextView contentView;
    private View deleteView;
    private DisplayImageOptions avatarOptions;

    /** The line saying what happened. */
    protected abstract String describe(PublicDynamicInfo info);

    @Override
    public void initObj(Object... args) {
        if (args.length > 0 && args[0] instanceof DelCallback) {
            delCallback = (DelCallback) args[0];
        }
        avatarOptions = ViewUtils.createDisplayOptions(R.drawable.default_user_avatar_small_bg);
    }

    @Override
    public void inflateUI(View view) {
        avatarView = (ImageView) view.findViewById(R.id.recent_avatar);
        nicknameView = (TextView) view.findViewById(R.id.recent_nickname);
        timeView = (TextView) view.findViewById(R.id.recent_time);
        statusView = (TextView) view.findViewById(R.id.recent_status);
        contentView = (TextView) view.findViewById(R.id.recent_content);
        deleteView = view.findViewById(R.id.recent_delete);
        avatarView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        deleteView.setVisibility(delCallback == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        dynamicInfo = (PublicDynamicInfo) item;
        dynamicInfo.getInfoData();
        ImageLoader.getInstance().displayImage(dynamicInfo.headerSmall, avatarView, avatarOptions);
        nicknameView.setText(dynamicInfo.nickname);
        timeView.setText(TimeUtils.formatTime(dynamicInfo.createAt * 1000L));
        statusView.setText(describe(dynamicInfo));
        contentView.setText(dynamicInfo.content);
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            PersonCenterActivity.start(v.getContext(), dynamicInfo.uid);
        } else if (v == deleteView) {
            final PublicDynamicInfo info = dynamicInfo;
            ApiRequest request = new ApiRequest("delDynamic");
            request.putString("uuid", info.uuid);
            request.putInt("uid", info.uid);
            HttpRequestManager.sendRequest(v.getContext(), request, new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse response) {
                    if (response.result.isSuccess()) {
                        delCallback.delSucceed(info);
                    } else {
                        ToastUtils.show("删除失败,请稍后重试!");
                    }
                }
            });
        }
    }
}
