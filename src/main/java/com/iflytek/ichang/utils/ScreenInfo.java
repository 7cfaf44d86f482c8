/*
 * Records the display size and density from the first Context it sees and works out scale factors
 * against a 320x480 reference screen, keeping them in one shared instance created lazily. It also
 * offers static helpers for the status bar height, which try the window's visible frame first and
 * then resource lookups.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public final class ScreenInfo {

        private static ScreenInfo instance = null;
        public final float baseFontSize = 14;
        public final int referenceWidth = 320;
        public int referenceHeight = 480;
        public float heightScale = 1;
        public float widthScale = 1;
        public float uniformScale = 1;
        public int densityDpi = 0;

        private int screenWidth;
        private int screenHeight;

        private ScreenInfo(Context context) {
                DisplayMetrics dip = new DisplayMetrics();
                dip = context.getResources().getDisplayMetrics();
                densityDpi = dip.densityDpi;
                screenWidth = dip.widthPixels;
                screenHeight = dip.heightPixels;
                densityDpi = dip.densityDpi;
                widthScale = 1;
                heightScale = 1;
                // A 320x480 screen keeps all three scales at 1. For 720x1280, heightScale is
                // 1280/480 ≈ 2.667 and widthScale is 720/320 = 2.25; uniformScale follows the
                // width only.
                if (dip.widthPixels != 320 || dip.heightPixels != referenceHeight) {
                        //以320x480的屏幕为参考

                        heightScale = (float) (screenHeight * 1.0 / referenceHeight);
                        widthScale = (float)  (screenWidth * 1.0 / referenceWidth);
                        uniformScale = widthScale;
                }
        }

        public static ScreenInfo getInstance(Context context) {
                // Later calls ignore their context and return the metrics taken at first use, so a
                // change of display after that is not picked up.
                if(null == instance)
                {
                        instance = new ScreenInfo(context);
                }
                return instance;
        }

        public final int getScreenHeight() {
                return this.screenHeight;
        }

        public final int getScreenWidth() {
                return this.screenWidth;
        }

        public final static int getStatusBarHeight(Activity activity)
        {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(
                                frame);
                // The top edge of the visible frame is taken as the bar height. A top of zero or
                // less falls back to the internal dimen lookup, which itself returns 0 when it
                // fails.
                int statusBarHeight = frame.top;
                if(statusBarHeight > 0)
                {
                        return statusBarHeight;
                }
                statusBarHeight =  getStatusBarHeightFromResources(activity);
                return statusBarHeight;
        }
        
        public final static int getSystemStatusBarHeight()
        {
                Resources resources = Resources.getSystem();
                // getIdentifier returns 0 when the dimen does not exist, and getDimensionPixelSize
                // then throws Resources.NotFoundException.
                int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
                return resources.getDimensionPixelSize(resourceId);
        }
        
        private static int getStatusBarHeightFromResources(Context context)
        {
                Class<?> c = null; 
                  Object obj = null;  
                  Field field = null;  
                  int x = 0, sbar = 0;  
                  try {  
                       // Reads the resource id from the platform's internal dimen class by
                       // reflection and resolves it against the caller's resources; any failure is
                       // printed and 0 is returned.
                       c = Class.forName("com.android.internal.R$dimen");  
                       obj = c.newInstance();  
                       field = c.getField("status_bar_height");  
                       x = Integer.parseInt(field.get(obj).toString());  
                       sbar = context.getResources().getDimensionPixelSize(x);    
                       
                  } catch (Exception e1) {  
                       e1.printStackTrace();  
                  }  
                  return sbar;
        }
        
}
