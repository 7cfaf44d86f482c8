/*
 * Shows a looping image banner with a row of dot indicators, inflating its own layout and feeding
 * a GalleryInViewPager through a GalleryAdapter. setImageUrls must run first: it copies the URL
 * list, moves the gallery selection, builds the shared image options, resets per-list state,
 * refreshes the adapter and rebuilds the dots. Auto-play posts a GalleryAutoPlayTask on a lazily
 * created Handler, and startAutoScroll/stopAutoScroll switch it on and off. The view also acts as
 * the image-loading listener, recording which positions finished loading. Its touch handling
 * decides per gesture whether the banner or its parent gets the drag.
 */
package com.iflytek.ichang.views.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvGallery extends RelativeLayout implements ImageLoadingListener{
	GalleryInViewPager viewPager =null;
	private LinearLayout indicatorLayout= null;//原点布局
	private List<ImageView> indicatorViews;//原点列表
	boolean dataLoaded = false;
	boolean autoPlaying = false;
	/**
	 * Stays 0 until startAutoScroll sets it to 5000 ms, and is the delay scheduleAutoPlay posts
	 * with.
	 */
	long autoPlayDelay = 0;
	private int currentPosition = 0;
	List<String> imageUrls = null;//需要显示的图片地址
	/**
	 * Keyed by the position read from a finished PositionedImageView; recreated empty on each
	 * setImageUrls call.
	 */
	SparseBooleanArray loadedPositions = null;
	private GalleryAdapter adapter = null;
	private int selectedDotRes;//被选中的原点图片ID
	private int normalDotRes;//未被选中的原点图片ID
	DisplayImageOptions displayOptions = null;
	private Runnable autoPlayTask;
	Handler handler ;

	/**
	 * 供同包的监听器更新选中的原点
	 */
	static void access$1400(AdvGallery gallery, int position) {
		gallery.updateIndicator(position);
	}

	/**
	 * 循环滚动条构造函数
	 * 	@param context
	 * @param attrs
	 * @param defStyle
	 */
	public AdvGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		// The inflated layout must contain frame_content_vp and frame_content_dots, or the casts
		// and later calls on these fields fail.
		LayoutInflater.from(getContext()).inflate(R.layout.activity_content_image_madrid_flowpager, this);
		viewPager = (GalleryInViewPager)findViewById(R.id.frame_content_vp);
		indicatorLayout = (LinearLayout) findViewById(R.id.frame_content_dots);
		selectedDotRes = R.drawable.frame_dot_selected;
		normalDotRes = R.drawable.frame_dot_normal;
		viewPager.setVerticalFadingEdgeEnabled(false);
		viewPager.setHorizontalFadingEdgeEnabled(false);
		// Alpha 1.0 and spacing 0 keep the neighbouring items fully opaque and butted together.
		viewPager.setUnselectedAlpha(1.0f);
		imageUrls = new ArrayList<String>();
		adapter = new GalleryAdapter(this, (byte) 0);
		viewPager.setAdapter(adapter);
		viewPager.setSpacing(0);
	}
	public AdvGallery(Context context) {
		this(context,null);
	}
	public AdvGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 设置图片集
	 * @param datas
	 */
	public final void setImageUrls(List<String> datas)
	{
		imageUrls.clear();
		imageUrls.addAll(datas);
		if (imageUrls.size() == 0) {
			setBackgroundResource(R.drawable.bg_default_poster);
		} else {
			// Jumps to a large multiple of the list size, e.g. 3 URLs give 30000, whose remainder
			// by the size is 0 and so lines up with the first dot selected in buildIndicators.
			viewPager.setSelection(imageUrls.size() * 10000);
		}

		// Built once and reused by every later call, so changing these options needs a fresh
		// instance.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_poster)
					.showImageForEmptyUri(R.drawable.bg_default_poster).showImageOnFail(R.drawable.bg_default_poster).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		dataLoaded = true;
		// Must be non-null before buildIndicators, which clears and refills it.
		indicatorViews = new ArrayList<ImageView>(datas.size());
		loadedPositions = new SparseBooleanArray();
		adapter.notifyDataSetChanged();

		// If startAutoScroll has not run yet, autoPlayDelay is still 0, so the task is posted with
		// no delay.
		scheduleAutoPlay();
		
		buildIndicators();
	}

	/**
	 * 开始自动滚动
	 */
	public final void startAutoScroll() {
		this.autoPlaying = true;
		this.autoPlayDelay = 5000;
		this.scheduleAutoPlay();
	}

	/**
	 * 停止自动滚动
	 */
	public final void stopAutoScroll() {
		this.autoPlaying = false;
		this.cancelAutoPlay();
	}

	/**
	 * 添加点击事件
	 * @param itemClickListener
	 */
	public final void setOnBannerClickListener(AdapterView.OnItemClickListener itemClickListener) {
		if (this.viewPager != null) {
			this.viewPager.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * Creates the task and Handler on first use; cancelling first means this runnable has at most
	 * one pending post after the call.
	 */
	final void scheduleAutoPlay() {
		if (autoPlayTask == null) {
			autoPlayTask = new GalleryAutoPlayTask(this);
		}
		if(handler == null){
			handler = new Handler();
		}
		this.cancelAutoPlay();
		handler.postDelayed(this.autoPlayTask,this.autoPlayDelay);
	}

	/**
	 * Does nothing before the first scheduleAutoPlay, when the handler or task is still null.
	 */
	final void cancelAutoPlay() {
		if (handler != null && autoPlayTask != null) {
			handler.removeCallbacks(this.autoPlayTask);
		}
	}

	/**
	 * 构建原点
	 */
	private void buildIndicators() {
		indicatorLayout.removeAllViews();
		this.indicatorViews.clear();
		int count = imageUrls.size();
		// A single image gets no dots, and an empty list gets none either.
		if (count > 1) 
		{
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageResource(normalDotRes);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// -2 is WRAP_CONTENT; each dot gets 10 px on both sides.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
				layoutParams.setMargins(10, 0, 10, 0);
				imageView.setLayoutParams(layoutParams);
				this.indicatorViews.add(imageView);
				indicatorLayout.addView(imageView);
			}
		}
		// The listeners are set again on every rebuild, replacing the earlier ones.
		this.viewPager.setOnItemSelectedListener(new GallerySelectListener(this));
		this.viewPager.setOnTouchListener(new GalleryTouchListener(this));
		updateIndicator(0);
	}

	/**
	 * 设置选中的原点
	 * @param selectedPosition
	 */
	private void updateIndicator(int selectedPosition) 
	{
		// A position outside the dot range leaves every dot normal; e.g. with 3 dots, position 1
		// marks only dot 1 as selected.
		this.currentPosition = selectedPosition;
		for (int i = 0; i < this.indicatorViews.size(); i++) 
		{
			ImageView imageView = this.indicatorViews.get(i);
			if (i == selectedPosition) 
			{
				imageView.setImageResource(this.selectedDotRes);
				continue;
			}
			imageView.setImageResource(this.normalDotRes);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view != null && (view instanceof ImageView)) {
			// The view is cast to PositionedImageView to read the position it carries.
			loadedPositions.put(((PositionedImageView) view).position, true);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
	
	boolean pendingTouch = false;
	private float lastTouchY=0;
	private float lastTouchX=0;
	private boolean horizontalDrag = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		// Up or cancel ends the gesture and clears the flag; while the flag is set, every other
		// event is refused until then.
		if(MotionEvent.ACTION_UP==event.getAction()||MotionEvent.ACTION_CANCEL==event.getAction()){
			horizontalDrag =false;
		}else if(horizontalDrag){
			return false;
		}
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			lastTouchX = event.getX();
			lastTouchY = event.getY();
		}else if(MotionEvent.ACTION_MOVE==event.getAction()){
			
			// Deltas are measured from the previous event, not from the down point.
			float diffx = Math.abs(event.getX()-lastTouchX);
			float diffy = Math.abs(event.getY()-lastTouchY);
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			// The banner keeps the gesture unless vertical motion beats horizontal by 5 px or
			// more; e.g. dx 2, dy 6 gives 4 and is kept, while dx 1, dy 8 gives 7 and goes to the
			// parent.
			if(diffx>=diffy||diffy-diffx<5){
				ViewGroup parent = (ViewGroup) getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}else{
				ViewGroup parent = (ViewGroup) getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				LogUtils.log("touch", String.format("diffx:%f diffy:%f ", diffx,diffy));
				horizontalDrag = true;
				return false;
			}
		}
		// Down events and moves kept by the banner reach this point, and the parent is told not to
		// intercept them.
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so the gallery child receives every event this view dispatches.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
