package com.iflytek.ichang.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A slideshow of the works' photos shown while its music plays: each photo stays a few seconds,
 * then the next one fades in, round and round.
 */
public class PhotosAppreciateControl extends FrameLayout {

    static final int MSG_NEXT = 101;
    private static final long SHOW_MS = 5000;

    List<String> photos;
    ImageView photoView;
    private int index = -1;
    private final AppreciateHandler handler = new AppreciateHandler(this, Looper.getMainLooper());

    public PhotosAppreciateControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the slideshow with these photo URLs. */
    public final void setPhotos(List<String> urls) {
        reset();
        photos = new ArrayList<String>(urls);
        showNextPhoto();
    }

    /** Shows the next photo and plans the one after it. */
    final void showNextPhoto() {
        handler.removeMessages(MSG_NEXT);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        index = (index + 1) % photos.size();
        ImageLoader.getInstance().displayImage(photos.get(index), photoView);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(600);
        photoView.startAnimation(fadeIn);
        if (photos.size() > 1) {
            handler.sendEmptyMessageDelayed(MSG_NEXT, SHOW_MS);
        }
    }

    /** Stops the slideshow and clears the photo. */
    public final void reset() {
        handler.removeMessages(MSG_NEXT);
        photos = null;
        index = -1;
        photoView.setImageDrawable(null);
    }
}
