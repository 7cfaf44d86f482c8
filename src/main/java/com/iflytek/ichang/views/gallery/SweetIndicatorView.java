/*
 * Draws a row of circles as a page indicator, with the dot at selectedIndex scaled by
 * selectedScale and drawn in the second colour. onMeasure derives the content size from dot count,
 * radius, spacing, scale and shadow padding; onDraw centres that content in the measured box and,
 * for orientation 1, turns it 90 degrees. setDotCount triggers a new measure and draw.
 */
package com.iflytek.ichang.views.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.utils.ViewUtils;

public class SweetIndicatorView extends View {
	
	private DrawFilter drawFilter;
	
	private Paint paint;
	/**
	 * 	原点数量，大于0
	 */
	private int dotCount = 0;
	/**
	 * 	点阵的颜色，[0]表示普通色，[1]表示选中色
	 */
	private int[] dotColors = new int[]{0xffffffff,Color.rgb(23, 132, 215)};
	/**
	 * 	当前选中的索引
	 */
	private int selectedIndex = 0;
	/**
	 * 	点阵的方向，0为水平，1为垂直
	 */
	private int orientation = 0;
	/**
	 * 	原点的半径
	 */
	private float dotRadius = 4;
	/**
	 * 	原点距离
	 */
	private float dotSpacing = 6;
	/**
	 * 	选中时缩放的比例，至少为1
	 */
	private float selectedScale = 1.3F;
	
	private float contentHeight;
	
	private float contentWidth;
	
	private float shadowPadding = 0;

	public SweetIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SweetIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Sets how many dots are drawn, and measures and draws the view again.
	 */
	public void setDotCount(int dotCount) {
		this.dotCount = dotCount;
		requestLayout();
		invalidate();
	}

	private void initView() {
		this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		this.paint = new Paint();
		// Radius and spacing start in dp and are converted to pixels once here.
		this.dotRadius = ViewUtils.dpToPx(getContext(), dotRadius);
		this.dotSpacing = ViewUtils.dpToPx(getContext(), dotSpacing);
	    // On API 11 and above, a software layer is used so the shadow layer is drawn around the
	    // circles; 3 px is kept on each side for its blur.
	    if(Build.VERSION.SDK_INT >= 11){
	    	shadowPadding = Math.max(0,3);
	    	setLayerType(View.LAYER_TYPE_SOFTWARE,paint);
	    	paint.setShadowLayer(3, 0, 0, Color.BLACK);
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float scaleExtre = 0,spacingWidth = 0;//选中缩放需要的额外空间
		// With radius 4, spacing 6, scale 1.3, shadow 3 and 3 dots: spacing 12, diameters 24,
		// scaleExtre 1.2 adds 2.4, shadow adds 6, so the width is 44.4 and the height is 8 + 2.4 +
		// 6 = 16.4.
		if (dotCount > 1) {
			spacingWidth = (dotCount -1)*dotSpacing;
		}
		if(selectedScale > 1){
			scaleExtre = dotRadius * (selectedScale - 1);
		}
		//点阵实际宽度及高度
		this.contentWidth = spacingWidth         //点间距
							+dotCount * 2 * (dotRadius)//点直径和
							+2 * scaleExtre    //左右延长
							+shadowPadding * 2;//阴影
		this.contentHeight = 2*dotRadius		//上下直径
							+2*scaleExtre		//上下增长
							+shadowPadding * 2;//阴影
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		// EXACTLY keeps the given size, which holds the padding. Other modes use the content size,
		// truncated to int, with axes swapped for orientation 1, plus padding; AT_MOST caps it.
		if(wMode != MeasureSpec.EXACTLY){ 
			width = resolveSize((int)(orientation==1?contentHeight:contentWidth)+getPaddingLeft()+getPaddingRight(), widthMeasureSpec);
		}
		if(hMode != MeasureSpec.EXACTLY){ 
			height = resolveSize((int)(orientation==1?contentWidth:contentHeight)+getPaddingTop()+getPaddingBottom(), heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		// save and restore keep the translation and rotation from leaking into later drawing on
		// the canvas.
		canvas.save();
		//如果实际绘制大小小于自身大小，则需要移动到中间部分
		canvas.translate((getMeasuredWidth()-contentWidth)/2, (getMeasuredHeight()-contentHeight)/2);
		if(orientation == 1){
			// The rotation is about the content's own centre, so the vertical row stays centred in
			// the box measured with the axes swapped.
			canvas.rotate(90, contentWidth/2, contentHeight/2);
		}
		float startLeft = dotSpacing+dotRadius*2 ;//相邻原点圆心之间的距离
		float scaleExtre = 0;//选中缩放需要的额外空间
		if (selectedScale > 1) {
			scaleExtre = dotRadius * (selectedScale - 1);
		}
		for (int i=0; i<dotCount;i++) {
			float radius = dotRadius;
			if (selectedIndex == i) {
				paint.setColor(dotColors[1]);
				radius *= selectedScale ;
			} else {
				paint.setColor(dotColors[0]);
			}
			// With the numbers from onMeasure, dot 0's centre sits at 4 + 1.2 + 3 = 8.2 and dot
			// 2's at 36.2; adding the radius, scaleExtre and shadow gives 44.4, the measured
			// width.
			canvas.drawCircle(dotRadius			//默认起始位置偏移
								+scaleExtre		//因为左侧靠默认起始位置
								+shadowPadding	//留空给阴影
								+i*startLeft, 	//原点的位置
							  	contentHeight/2, radius, paint);
		}
		canvas.restore();
	}

}
