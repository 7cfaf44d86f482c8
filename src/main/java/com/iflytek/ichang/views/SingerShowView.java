package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.iflytek.ihou.chang.app.R;

public class SingerShowView extends LinearLayout {
    private ImageView imageView;
    private TextView nameView;
    /**
     * The same default portrait drawable is passed for all three drawable settings; RGB_565 uses
     * half the memory per pixel of ARGB_8888.
     */
    d_2 displayOptions = new e_2()
            .b(R.drawable.pic_default_portrait)
            .a(R.drawable.pic_default_portrait).c(R.drawable.pic_default_portrait)
            .a()
            .a(true)
            .a(Bitmap.Config.RGB_565)
            .a(com.f.a.b.a.e.IN_SAMPLE_INT)
            .b();

    public SingerShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingerShowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated into this view, so the layout must contain image_view and image_name.
        LayoutInflater.from(getContext()).inflate(R.layout.view_singer_show, this);
        imageView = (ImageView) findViewById(R.id.image_view);
        nameView = (TextView) findViewById(R.id.image_name);
    }

    public final void setName(String string) {
        nameView.setText(string);
    }

    public final void loadImage(String url) {
        f_2.a().a(url, imageView, displayOptions);
    }

}
