/*
 * Base for the app's fragment activities, with a fixed setup order: onCreate sets the layout from
 * getLayoutResId, then calls initViews and, on recreation, restoreState. The first onResume after
 * that calls initData and then initListeners, once per creation. It also holds a per-activity
 * cache of weakly referenced bitmaps under int keys, a single dialog slot shared by all show
 * methods, a record of attached fragments, and hides the soft keyboard when a touch lands outside
 * the focused EditText. onDestroy dismisses the dialog, recycles the cached bitmaps, leaves
 * ActivityStack and cancels this activity's HTTP requests.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.MobileDataGate;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.SplashActivity;
import com.belratix.mandroid.Track;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements DialogButtonListener {
    
	/**
	 * This activity itself, usable as a Context from listener and callback objects.
	 */
	public Context context = this;
	
    /**
     * One slot for all dialog helpers; a new dialog replaces it only when none is showing.
     */
    public Dialog dialog;
    /**
     * onCreate已执行, 等待调用initData和initListeners
     */
    private boolean initialized = false; 

    /**
     * Subclasses can set this to false to turn off the hide-keyboard-on-touch behaviour in
     * dispatchTouchEvent.
     */
    protected boolean hideKeyboardOnTouch = true;
    
    /**
     * android 4.4以上 , 改变状态栏的透明度
     */
    public static void setStatusBarTransparent(Activity activity) {
        // android 5.0以上 , 通过修改状态栏颜色为透明来实现
        // android 4.4 ~ 5.0 , 使用透明状态栏标志
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Lets content lay out behind the status bar.
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes setStatusBarColor take
                    // effect.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 兼容android4.4透明状态栏 , 给view加上状态栏高度的顶部留白
     */
    public static void applyStatusBarPadding(View view) {
        // Grows both the height and the top padding by the status bar height, so the content keeps
        // its size and moves below the bar. Example: height 48, top padding 0 and a bar of 24 give
        // height 72 and top padding 24. The view must already have layout params.
        if (view == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height += ScreenInfo.getSystemStatusBarHeight();
        view.setPadding(left, top + ScreenInfo.getSystemStatusBarHeight(), right, bottom);
        view.setLayoutParams(lp);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Layout is set before initViews so its findViewById calls work; restoreState comes after
    	// initViews so it can use the views; initialized then tells onResume to run initData and
    	// initListeners.
    	super.onCreate(savedInstanceState);
    	Track.init(getApplicationContext());
    	getWindow().setBackgroundDrawable(null);
    	ActivityStack.getInstance().push(this);
    	int layoutRes = getLayoutResId();
    	if(layoutRes != 0) {
    	    setContentView(layoutRes);
    	}
    	initViews();
    	if (savedInstanceState != null) {
    		restoreState(savedInstanceState);
    	}
    	initialized = true;
    }
    
    /**
     * The key is the bitmap's hashCode, which is returned to the caller; -1 means nothing was
     * cached. Two bitmaps with the same hash share one slot, and the later one replaces the
     * earlier.
     */
    public final int cacheBitmap(Bitmap bitmap) {
    	if (bitmap == null || bitmap.isRecycled()) {
    		return -1;
    	}
    	bitmapCache.put(bitmap.hashCode(), new WeakReference<Bitmap>(bitmap));
    	return bitmap.hashCode();
    }
    
    public final void putBitmap(int id, Bitmap bitmap) {
    	// bitmapCache is null after onDestroy, so a late put is ignored.
    	if (bitmapCache != null && bitmap != null && !bitmap.isRecycled()) {
    		bitmapCache.put(id, new WeakReference<Bitmap>(bitmap));
    	}
    }
    
    /**
     * 从缓存取出某个图片获取bitmap
     */
    public final Bitmap getCachedBitmap(int id) {
    	if (bitmapCache == null) {
    		return null;
    	}
    	WeakReference<Bitmap> wf = bitmapCache.get(id);
    	// An entry counts as missing once its bitmap has been collected or recycled.
    	if (wf == null || wf.get() == null || wf.get().isRecycled()) {
    		return null;
    	}
    	return wf.get();
    }

    /**
     * 从缓存中取图片，如果缓存中未找到，则从resId中加载图片; view为ImageView时设置为其图片
     * @param viewId
     * @param resId
     */
    public final Bitmap loadBitmapForViewId(int viewId, int resId) {
    	return loadBitmapForView(findViewById(viewId), resId);
    }

    /**
     * Decodes and caches only when the entry for resId is missing or collected. The bitmap is set
     * on the view only for an ImageView, but it is returned for any view, including null. Resource
     * ids share one key space with the cacheBitmap and putBitmap keys.
     */
    public final Bitmap loadBitmapForView(View view, int resId) {
    	WeakReference<Bitmap> wf = bitmapCache.get(resId);
    	if (wf == null || wf.get() == null) {
    		wf = new WeakReference<Bitmap>(ViewUtils.decodeBitmap(context, resId));
    		bitmapCache.put(resId, wf);
    	}
    	Bitmap bitmap = wf.get();
    	if (view instanceof ImageView) {
    		((ImageView) view).setImageBitmap(bitmap);
    	}
    	return bitmap;
    }
    
    /**
     * 用户布局替换setContentView
     * @return UI布局文件ID
     */
    protected abstract int getLayoutResId();

    /**
     * 在此方法进行所有控件的初始化, 例如findViewById等
     */
    protected abstract void initViews();
    
    /**
     * 在此方法完成界面数据的初始化以及各个变量的初始化
     */
    protected abstract void initData();
    
   /**
    * 在此方法进行所有控件的事件监听注册
    */
    protected abstract void initListeners();

    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(getClass().getName());
    	MobclickAgent.onResume(this);
    	if (!(this instanceof SplashActivity)) {
    		Track.b(this);
		}
    	// 只在onCreate之后的第一次onResume时调用initData和initListeners
    	if(initialized){
    	    // Cleared before initData runs, so later resumes skip setup until the activity is
    	    // created again.
    	    initialized = false;
    	    initData();
    	    initListeners();
    	}
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	if (!(this instanceof SplashActivity)) {
    		// Mirrors the page start and resume calls made in onResume.
    		Track.c(this);
		}
    	MobclickAgent.onPageEnd(getClass().getName());
    	MobclickAgent.onPause(this);
    }
    
    /**
     * 按返回类型查找view
     * @param resId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T findViewByIdTyped(int resId) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T)super.findViewById(resId);
    }

	@Override
	protected synchronized void onDestroy() {
		dismissDialog();
		ActivityStack.getInstance().remove(this);
		// Every cached bitmap still alive is recycled, including ones callers passed in, so none
		// of them may be drawn after this activity is destroyed. bitmapCache then becomes null,
		// which getCachedBitmap and putBitmap check for.
		int size = bitmapCache.size();
		for (int i = 0; i < size; i++) {
			WeakReference<Bitmap> wf = bitmapCache.get(bitmapCache.keyAt(i));
			Bitmap bitmap = wf.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			wf.clear();
		}
		bitmapCache.clear();
		bitmapCache = null;
		HttpRequestManager.cancelRequestsFor(this);
		super.onDestroy();
		MobileDataGate.getInstance().setCallback((MobileDataCallback) null);
	}

	/**
	 * A single key space holds bitmap hash codes, ids chosen by callers and drawable resource ids.
	 */
	private SparseArray<WeakReference<Bitmap>> bitmapCache = new SparseArray<WeakReference<Bitmap>>();

	/**
	 * Fetched lazily the first time the keyboard has to be hidden.
	 */
	InputMethodManager imm;

	/**
	 * Hook called from onCreate only when there is saved state, after initViews and before
	 * initData.
	 */
	protected void restoreState(Bundle savedInstanceState) {
	}

	/** Fragments attached to this activity, also those put back after recreation. */
	private final List<Fragment> attachedFragments = new ArrayList<Fragment>();

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments are only added here; getAttachedFragments removes the ones that have lost
		// their activity.
		attachedFragments.add(fragment);
	}

	/** The fragments currently attached: FragmentManager.getFragments(), which support-v4 r7 lacks. */
	public final List<Fragment> getAttachedFragments() {
		// Walks backwards so that removing an entry does not shift entries not yet visited. The
		// returned list is the internal one, so changes made by a caller change it too.
		for (int i = attachedFragments.size() - 1; i >= 0; i--) {
			if (attachedFragments.get(i).getActivity() == null) {
				attachedFragments.remove(i);
			}
		}
		return attachedFragments;
	}
	
	public final Dialog showChoiceDialog(String title, String message, String[] buttons,
		boolean cancelable, Object tag) {
		// If a dialog is already showing, no new one is created and the showing one is returned;
		// the three methods below work the same way.
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogUtils.showChoiceDialog(title, message, buttons, this, cancelable, true, tag);
		}
		return dialog;
	}
	
	public final Dialog showMessageDialog(String message, boolean cancelable, Object tag) {
    	if (dialog == null || !dialog.isShowing()) {
    		dialog = DialogUtils.showMessageDialog(message, this, cancelable, tag);
    	}
    	return dialog;
    }
    
    public final Dialog showLoadingDialog() {
    	if (dialog == null || !dialog.isShowing()) {
    		// The loading dialogs are message dialogs with fixed loading text; this one cannot be
    		// cancelled, and the variant below lets the caller decide.
    		dialog = DialogUtils.showMessageDialog("正在加载", this, false, null);
    	}
    	return dialog;
    }
    
	public final Dialog showLoadingDialogCancelable(boolean cancelable) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogUtils.showMessageDialog("正在加载", this, cancelable, null);
		}
		return dialog;
	}

    public void dismissDialog() {
        if (dialog==null) {
            return;
        }
        // The reference is kept after dismissal; any exception from dismiss is swallowed, so
        // calling this from onDestroy cannot throw.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // ignore
            }
        }
    }
    
    public final boolean isDialogShowing() {
    	return dialog != null && dialog.isShowing();
    }
    
    @Override
    public void onButtonClicked(Dialog dialog, int type, Object tag) {
    }
    
    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN while an attached EditText has focus. Touches inside a
        // registered excluded view pass through untouched. Otherwise a touch outside the focused
        // field's visible rect hides the keyboard; for example, with the field at
        // (0,100)-(720,200), a tap at y=500 hides it. The event is passed to super in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hideKeyboardOnTouch) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && getCurrentFocus() instanceof EditText) {
            	Rect r = new Rect();
            	if (excludedViews != null) {
            		for (View v : excludedViews) {
						v.getGlobalVisibleRect(r);
						if (r.contains((int) ev.getX(), (int) ev.getY())) {
							return super.dispatchTouchEvent(ev);
						}
					}
    			}
        		getCurrentFocus().getGlobalVisibleRect(r);
        		if (!r.contains((int) ev.getX(), (int) ev.getY())) {
        			if (imm == null) {
        				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        			}
        			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        		}
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Views registered through addExcludedView; touches inside them do not hide the keyboard.
     */
    List<View> excludedViews = new ArrayList<View>();
    
    public final void addExcludedView(View v) {
    	excludedViews.add(v);
    }

	public final void setFullScreen(boolean fullScreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// FLAG_FULLSCREEN is changed through the window attributes and FLAG_LAYOUT_NO_LIMITS
		// through addFlags and clearFlags; the two are always set or cleared together.
		if (fullScreen == false) {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		} else {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
}
