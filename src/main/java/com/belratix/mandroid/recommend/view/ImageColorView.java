/*
 * ImageView that draws a rectangle outline over its image, using the color and stroke width set by
 * setGreen and setThickStroke. Until those are called both values are 0, and color 0 draws a fully
 * transparent outline.
 */
package com.belratix.mandroid.recommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带边框的图片，可设置边框颜色及粗细
 */
public class ImageColorView extends ImageView {

    private int color;
    private int strokeWidth;//边框粗细

    public ImageColorView(final Context cxt, final AttributeSet attrs) {
        super(cxt, attrs);
    }

    public ImageColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setGreen() {  //边框颜色
        this.color = Color.GREEN;
    }

    public final void setThickStroke() {//边框宽度
        this.strokeWidth = 10;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = canvas.getClipBounds();
        // The clip's right and bottom edges are exclusive, so pulling them in by one pixel keeps
        // the outline's far edges inside the drawn area.
        rect.bottom--;
        rect.right--;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, paint);
    }
}
