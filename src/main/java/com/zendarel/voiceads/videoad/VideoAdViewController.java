/*
 * An overlay drawn above the video. It can hold a close icon at top right, remaining-time text, a
 * centred progress indicator shown until the video is prepared, a detail link at bottom right and
 * an orientation toggle icon. Each setter enables a piece by creating a new view or disables it by
 * nulling the field, and only non-null pieces are added when the overlay attaches, so setters must
 * run before attach. The close icon comes from a resource id when one is set, otherwise from a URL
 * through ImageLoader.
 */
package com.zendarel.voiceads.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.voiceads.image.CacheLocation;
import com.zendarel.voiceads.image.ImageConfig;
import com.zendarel.voiceads.image.ImageLoader;
import com.zendarel.voiceads.webview.BackHandler;

public class VideoAdViewController extends RelativeLayout {

    Context context;
    
    private String imageUrl;
    private int imageResId;
    
    ImageView closeImage;
    private TextView topText;
    private TextView detailText;
    
    ImageView fullscreenImage;
    
    private View progressView;
    
    BackHandler adCallback;
    
    private float density;
    private int iconSize;
    private int margin;
    
    /**
     * Fullscreen icon resources per orientation; 0 until setImageResIds runs.
     */
    int portraitImageRes;
    int landscapeImageRes;
    
    public VideoAdViewController(Context context, BackHandler callback) {
        super(context);
        
        this.context = context;
        
        // Top text, detail link and progress indicator start enabled.
        topText = new TextView(context);
        detailText = new TextView(context);
        progressView = new ProgressBar(context);
        
        // Close and fullscreen icons start disabled, so the owner must enable them.
        setCloseImageEnabled(false);
        setFullscreenImageEnabled(false);
        
        adCallback = callback;

        topText.setTextColor(Color.GRAY);
        detailText.setText(">了解详情");
        detailText.setTextColor(Color.GREEN);
        
        // Sizes scale with density: at density 2.0, iconSize is 50 px and margin is 15 px.
        density = getResources().getDisplayMetrics().density;
        iconSize = (int) (25 * density);
        margin = (int) (iconSize * 0.3);
    }
    
    public void setImageResIds(int portraitRes, int landscapeRes) {
    	portraitImageRes = portraitRes;
    	landscapeImageRes = landscapeRes;
    }
    
    public void setProgressEnabled(boolean isEnabled) {
    	if (!isEnabled) {
    		progressView = null;
    	} else {
    		progressView = new ProgressBar(getContext());
    	}
    }
    
    /**
     * The custom view takes the progress indicator's place, so it is centred and hidden once the
     * video is prepared.
     */
    public void setCustomView(View view) {
    	setProgressEnabled(false);
    	progressView = view;
    }
    
    public void setFullscreenImageEnabled(boolean isEnalbed) {
    	if (!isEnalbed) {
    		fullscreenImage = null;
    	} else {
    		fullscreenImage = new ImageView(getContext());
    	}
    }
    
    public void setDetailEnabled(boolean isEnalbed) {
    	if (!isEnalbed) {
    		detailText = null;
    	} else {
    		detailText = new TextView(getContext());
    		// Recreating the view repeats the constructor's text and colour.
    		detailText.setText(">了解详情");
    		detailText.setTextColor(Color.GREEN);
    	}
    }
        
    public void setTopTextEnabled(boolean isEnabled) {
    	if (!isEnabled) {
    		topText = null;
    	} else {
    		topText = new TextView(getContext());
    	}
    }
    
    public void setCloseImageEnabled(boolean isEnabled) {
    	if (!isEnabled) {
    		closeImage = null;
    	} else {
    		closeImage = new ImageView(getContext());
    	}
    }
    
    public void setImageRes(int resId) {
    	imageResId = resId;
    }
    
    /**
     * Does nothing when the close icon is disabled or already shows an image. A resource id takes
     * priority; otherwise the URL goes through ImageLoader and ImageLoadListener applies the
     * result.
     */
    public void loadCloseImage() {
    	if (closeImage == null) {
    		return;
    	}
    	
    	// This check avoids a second load when layoutCloseImage runs again on a reattach, because
    	// the ImageView keeps its drawable.
    	if (closeImage.getDrawable() == null) {
    		if (imageResId != 0) {
    			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
    			closeImage.setImageBitmap(bitmap);
    		} else {
    			loadImageFromUrl(imageUrl);
    		}
    	}
    }
    
    public void setImageUrl(String url) {
    	imageUrl = url;
    }
    
    private void loadImageFromUrl(String imageUrl) {
    	ImageConfig config = new ImageConfig();
		config.setUrl(imageUrl);
		config.setCacheLocation(CacheLocation.INTERNAL_CACHE);
		new ImageLoader(context, config).load(new ImageLoadListener(this));
	}
    
    private void layoutTopText() {
        if (topText != null) {
	        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
	                LayoutParams.WRAP_CONTENT);
	        params.topMargin = margin;
	        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        // Six margins keep the text clear of the close icon: at margin 15 the text sits 90 px
	        // from the right, while the icon ends 65 px from the right (15 + 50).
	        params.rightMargin = margin * 6;
	        addView(topText, params);
        }
    }
    
    private void layoutDetailText() {
    	if (detailText != null) {
	        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
	                LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        // Six margins likewise clear the fullscreen icon at bottom right.
	        params.rightMargin = margin * 6;
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params.bottomMargin = margin;
	        addView(detailText, params);
	        // Hidden until PreparedListener makes it visible.
	        detailText.setVisibility(View.GONE);
    	}
    }
    
    private void layoutProgress() {
        if (progressView != null) {
	        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
	                LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.CENTER_IN_PARENT);
	        // Visible until PreparedListener sets it to GONE.
	        addView(progressView, params);
        }
    }
    
    private void layoutFullscreenImage() {
    	if (fullscreenImage != null) {
	    	LayoutParams params = new LayoutParams(iconSize, iconSize);
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params.bottomMargin = margin;
	        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params.rightMargin = margin;
	        addView(fullscreenImage, params);
	        // Always starts with the portrait icon, whatever the current orientation;
	        // FullscreenClickListener swaps the icon on each tap.
	        fullscreenImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), portraitImageRes));
	        fullscreenImage.setOnClickListener(new FullscreenClickListener(this));
    	}
    }
    
    /**
     * Add order sets stacking, so later views draw above earlier ones where they overlap.
     */
    public void layoutViews() {
    	layoutCloseImage();
        layoutProgress();
        layoutTopText();
        layoutDetailText();
        layoutFullscreenImage();
    }

    public void layoutCloseImage() {
    	if (closeImage != null) {
	        LayoutParams params = new LayoutParams(iconSize, iconSize);
	        params.topMargin = margin;
	        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params.rightMargin = margin;
	        addView(closeImage, params);
	        closeImage.setOnClickListener(new CloseClickListener(this));
	        // Called after addView, so the icon starts loading once it is in the layout.
	        loadCloseImage();
    	}
    }

    public void setTopText(String text) {
    	if (topText != null) {
    		topText.setText(text);
    	}
    }
    
    public void setProgressVisibility(int visibility) {
        if (progressView != null) {
        	progressView.setVisibility(visibility);
        }
    }
    
    public void setDetailVisibility(int visibility) {
        if (detailText != null) {
        	detailText.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Children are added on each attach and removed on detach, so pieces toggled while
        // detached take effect on the next attach.
        layoutViews();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	removeAllViews();
    	super.onDetachedFromWindow();
    }
    
    /**
     * Nulls the piece references so later setter calls skip their views; views already added stay
     * until detach.
     */
    public void release() {
        context = null;
        topText = null;
        adCallback = null;
        progressView = null;
        closeImage = null;
        detailText = null;
        
        fullscreenImage = null;
    }
}
