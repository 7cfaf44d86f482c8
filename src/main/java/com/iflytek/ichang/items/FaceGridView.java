/*
 * Collects faces for one 21-cell page and shows them in a GridView that is built once and returned
 * by every getView call. Callers add faces with addFace until it returns false on the twentieth
 * face, and at that point the page is padded to 21 entries. FaceCellAdapter and
 * FaceItemClickListener read the package-visible faces, inflater, context and callback fields.
 */
package com.iflytek.ichang.items;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.provider.ItemViewProvider;
import com.iflytek.ichang.domain.FaceDetailInfo;

import java.util.ArrayList;
import java.util.List;

public final class FaceGridView implements ItemViewProvider {
    private GridView faceGrid;
    List<FaceDetailInfo> faces = new ArrayList<FaceDetailInfo>();
    /**
     * The adapter and listener are made at construction and hold this instance, so they see every
     * later change to faces.
     */
    private BaseAdapter faceAdapter = new FaceCellAdapter(FaceGridView.this);
    private AdapterView.OnItemClickListener itemClickListener = new FaceItemClickListener(this);
    LayoutInflater inflater;
    Context context;
    FaceLoadCallback callback;
    private View rootView;

    public FaceGridView(Context context, FaceLoadCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    /** Returns true while the page still has room for more faces. */
    public final boolean addFace(FaceDetailInfo detailInfo) {
        boolean filter = false;
        faces.add(detailInfo);
        // Example: the nineteenth add leaves size 19 and returns true; the twentieth reaches 20,
        // pads one type -1 cell and returns false.
        if (faces.size() == 20) {
            fillPlaceholders();
        } else {
            filter = true;
        }
        return filter;
    }

    // pads the page to 21 cells; the last cell gets type -1, the others type -2
    public final void fillPlaceholders() {
        int size = faces.size();
        // Example: with 15 faces, cells 15 to 19 get type -2 and cell 20 gets type -1; with 21 or
        // more faces the loop adds nothing.
        for (int i = size; i < 21; i++) {
            FaceDetailInfo detailInfo = new FaceDetailInfo();
            if (i == 20) {
                detailInfo.type = -1;
            } else {
                detailInfo.type = -2;
            }
            faces.add(detailInfo);
        }
    }

    public final View getRootView() {
        return rootView;
    }

    @Override
    public final View getView(View convertView, int position, int reserved) {
        // All three arguments are ignored and the layout is inflated on the first call only; a
        // selector of color 0 is transparent, so touched cells show no highlight.
        if (rootView == null) {
            rootView = inflater.inflate(2130903197, null);
            faceGrid = (GridView)rootView.findViewById(R.id.gvFace);
            faceGrid.setSelector(new ColorDrawable(0));
            faceGrid.setAdapter(faceAdapter);
            faceGrid.setOnItemClickListener(itemClickListener);
        }
        return rootView;
    }
}
