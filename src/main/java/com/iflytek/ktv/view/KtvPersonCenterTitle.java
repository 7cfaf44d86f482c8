package com.iflytek.ktv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo strip at the head of a KTV person page: the owner's first five photos in one row. A
 * tap opens the big-photo viewer over all loaded photos, the fifth cell the whole album.
 */
public class KtvPersonCenterTitle extends GridView {

    final Context context;
    final int photoOwner;
    final List<UserPhotoInfo> photoInfos = new ArrayList<UserPhotoInfo>();

    public KtvPersonCenterTitle(Context context, int photoOwner) {
        super(context);
        this.context = context;
        this.photoOwner = photoOwner;
        setNumColumns(5);
        setVisibility(GONE);
        setAdapter(new PhotoAdapter());
        setOnItemClickListener(new PhotoItemClickListener(this));
    }

    /** Asks for the owner's first photos and shows them (the strip hides when there are none). */
    public final void load() {
        ApiRequest request = new ApiRequest("listPhoto", false);
        request.addParam("uid", photoOwner);
        request.addParam("page", 1);
        request.addParam("limit", 5);
        HttpRequestManager.sendRequest(context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (response.body.isSuccess()) {
                    photoInfos.clear();
                    List<UserPhotoInfo> list = response.body.getListBody(UserPhotoInfo.class);
                    if (list != null) {
                        photoInfos.addAll(list);
                    }
                    setVisibility(photoInfos.isEmpty() ? GONE : VISIBLE);
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /** Square cells of the first five photos. */
    private final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Math.min(5, photoInfos.size());
        }

        @Override
        public Object getItem(int position) {
            return photoInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = parent.getWidth() / 5;
            image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size > 0 ? size : GridView.LayoutParams.WRAP_CONTENT));
            ImageLoader.getInstance().displayImage(photoInfos.get(position).posterSmall, image);
            return image;
        }
    }
}
