/*
 * Base for screens with a title bar. It installs a shared layout holding the title bar and a
 * content frame, and it redirects setContentView and findViewById into that frame. Subclass
 * layouts therefore land inside the frame and their view lookups search only it, while the title
 * views are fetched through the superclass lookup. Subclasses can turn off the status-bar handling
 * through isTitleEnabled and replace the back behaviour through createBackListener. Two static
 * helpers start activities or fetch the application context from either an Activity or a support
 * Fragment.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.ViewUtils;

public abstract class TitleBaseActivity extends BaseFragmentActivity {

    private FrameLayout contentFrame;

    public Button backButton;
    protected TextView titleView;
    public Button rightButton;
    protected ImageView rightIcon;
	protected View bodyView;

    /**
     * Returns null when the argument is null or is neither an Activity nor a support Fragment.
     */
    protected static Context getAppContext(Object originContext) {
        Context ret = null;
        if (originContext != null) {
            if (originContext instanceof Activity) {
                ret = ((Activity) originContext).getApplicationContext();
            } else if (originContext instanceof Fragment) {
                ret = ((Fragment) originContext).getActivity().getApplicationContext();
            }
        }
        return ret;
    }

    protected static void startActivityCompat(Object originContext, Intent intent, int requestCode) {
        // A requestCode of -1 means a plain start with no result expected; any other value starts
        // for result. Objects of any other type start nothing.
        if (-1 == requestCode) {
            if (originContext instanceof Activity) {
                ((Activity) originContext).startActivity(intent);
            } else if (originContext instanceof Fragment) {
                ((Fragment) originContext).startActivity(intent);
            }
        } else {
            if (originContext instanceof Activity) {
                ((Activity) originContext).startActivityForResult(intent, requestCode);
            } else if (originContext instanceof Fragment) {
                ((Fragment) originContext).startActivityForResult(intent, requestCode);
            }
        }
    }

	protected boolean isTitleEnabled() {
		return true;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.title_base_activity);
        bodyView = super.findViewById(R.id.bodyView);
		if(isTitleEnabled()){
			applyStatusBarPadding(bodyView);
		}
        // contentFrame and the title views are bound through super.findViewById, because the
        // overridden findViewById searches contentFrame. Binding them before super.onCreate means
        // any setContentView or findViewById made during the base class's onCreate already reaches
        // the frame.
        contentFrame = (FrameLayout) super.findViewById(R.id.contentFrame);

        backButton = (Button) super.findViewById(R.id.btnBack);
        titleView = (TextView) super.findViewById(R.id.titleView);
        rightButton = (Button) super.findViewById(R.id.btnRightText);
        rightIcon = (ImageView) super.findViewById(R.id.ivRight);

        backButton.setOnClickListener(createBackListener());
        backButton.setBackgroundResource(R.drawable.btn_back_purple);
        backButton.setVisibility(View.VISIBLE);

        super.onCreate(savedInstanceState);

		if(isTitleEnabled()){
			setStatusBarTransparent(this);
		}
        // Runs only when the activity is recreated with saved state, and only after
        // super.onCreate.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public final View findStatusView() {
        return super.findViewById(R.id.statusView);
    }

    protected View.OnClickListener createBackListener() {
        return new TitleBackClickListener(this);
    }

    public final void setRightButtonMargin(int rightMarginDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        // The margin is given in dp and converted to pixels.
        params.rightMargin = ViewUtils.dip2px((float) rightMarginDp);
        rightButton.setLayoutParams(params);
    }

    public final void setBackButtonText() {
        backButton.setText(R.string.publish_title);
    }

    public final void setBackButtonMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        params.leftMargin = ViewUtils.dip2px(10.0f);
        backButton.setLayoutParams(params);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with a null parent drops the layout root's own layout params. The view is
        // always added at full width and height and replaces whatever the frame held.
        View contentView = getLayoutInflater().inflate(layoutResId, null);
        contentFrame.removeAllViews();
        contentFrame.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    @Override
    public View findViewById(int id) {
        // Looks only inside contentFrame, so title-bar views cannot be found through this method.
        return contentFrame.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T findViewByIdTyped(int id) {
        return (T) findViewById(id);
    }

}
