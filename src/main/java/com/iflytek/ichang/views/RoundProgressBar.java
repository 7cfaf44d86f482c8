/*
 * Circular progress view drawn entirely in onDraw. It draws a ring, then a thicker arc clockwise
 * from the top sweeping progress/max of a turn, then a filled pie of the same sweep inside the
 * ring. When showText is set, a centered percentage and a loading caption below it are added.
 * Colors, sizes, max, initial progress and the text flag come from the RoundProgressBar styleable
 * by index. setProgress clamps the value and posts a redraw.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ihou.chang.app.R;

public class RoundProgressBar extends View {

    private Paint paint;
    private int ringColor;
    private int progressColor;
    private int centerColor;
    private int textColor;
    private int max;
    private int progress;
    private float strokeWidth;
    private float textSize;

    private RectF arcBounds = new RectF();
    private boolean showText;
    private int textStyle;
    private float loadingTextSize;
    private String loadingText = "歌曲加载中...";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        ringColor = mTypedArray.getColor(0, Color.RED);
        progressColor = mTypedArray.getColor(1, Color.GREEN);
        centerColor = mTypedArray.getColor(2, Color.BLUE);
        textColor = mTypedArray.getColor(4, Color.GREEN);
        textSize = mTypedArray.getDimension(6, 15);
        loadingTextSize = mTypedArray.getDimension(5, 15);
        strokeWidth = mTypedArray.getDimension(3, 5);
        max = mTypedArray.getInteger(7, 100);
        progress = mTypedArray.getInteger(8, 0);
        showText = mTypedArray.getBoolean(9, true);
        textStyle = mTypedArray.getInt(10, 0);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // centre is used for both x and y, so the drawing assumes the height equals the width.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // For example, width 200 and stroke 5 give centre 100 and radius 95.
        int radius = (int) (centre - strokeWidth); //圆环的半径
        paint.setColor(ringColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(strokeWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        // The progress arc is twice as thick as the ring on the same radius, so it extends half a
        // ring width past each edge.
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setColor(progressColor);  //设置进度的颜色
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        arcBounds.set(centre - radius, centre - radius, centre + radius, centre + radius);

        // The sweep uses integer math: 37 of 100 gives 360*37/100 = 133 degrees, starting at -90
        // (the top). A max of 0 throws ArithmeticException here.
        canvas.drawArc(arcBounds, -90, 360 * progress / max, false, paint);  //画出进度圆环

        paint.setColor(centerColor);
        // The pie sits one stroke width inside the ring, 95 - 5 = 90 in the example above.
        int radius2 = (int) (radius - strokeWidth);
        arcBounds.set(centre - radius2, centre - radius2, centre + radius2, radius2 + centre);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(arcBounds, -90, 360 * progress / max, true, paint);  //画出实心进度扇形

        if (showText) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
            int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
            float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            float t1 = (float) (centre - textWidth / 2);
            // The percentage baseline sits a quarter of the text size above centre, and the
            // caption baseline one caption size below centre, so the two lines stack around the
            // middle.
            float t2 = (float) (centre - 0.25 * textSize);
            canvas.drawText(percent + "%", t1, t2, paint);

            paint.setTextSize(loadingTextSize);
            float textWidth2 = paint.measureText(loadingText);
            canvas.drawText(loadingText, (float) (centre - textWidth2 / 2), centre + loadingTextSize, paint);
        }
    }

    /**
     * Negative values throw; values above max are clamped to max, so the later check always
     * passes. postInvalidate schedules the redraw on the UI thread, so this may be called from
     * other threads.
     */
    public final synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Does not redraw. The new caption appears on the next draw, for example after setProgress.
     */
    public final void setLoadingText(String text) {
        this.loadingText = text;
    }

}
