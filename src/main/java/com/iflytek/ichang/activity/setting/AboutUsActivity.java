package com.iflytek.ichang.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.AppConfig;

public class AboutUsActivity extends TitleBaseActivity implements View.OnClickListener {

	/** 显示应用版本号 */
	private TextView versionText;
	// 联系我们
	private TextView feedbackView;
	private TextView shareView;

	private ImageView envImage;

	/** 显示清除缓存提示并启动清除缓存任务 */
	static void clearCache(AboutUsActivity activity, int which) {
		activity.showMessageDialog("清除缓存中...", false, null);
		new SwitchServiceModeTask(activity, which).execute(new Void[0]);
	}

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected final void initViews() {
		this.versionText = (TextView) findViewById(R.id.aboutus_version_tv);
		this.feedbackView = (TextView) findViewById(R.id.about_feedback_layout);
		this.shareView = (TextView) findViewById(R.id.about_share_layout);
		
		this.envImage = findViewByIdTyped(R.id.about_logo_iv);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.about_us_str);

		this.versionText.setText(ViewUtils.getVersionName());
	}

	@Override
	protected final void initListeners() {
		this.feedbackView.setOnClickListener(this);
		this.shareView.setOnClickListener(this);
		this.envImage.setOnClickListener(this);
		
		// The long-click listener is attached only in debug mode, so release builds respond to
		// short clicks alone.
		if (AppConfig.debugMode) {
			shareView.setOnLongClickListener(new AboutUsLongClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, not by id.
		if (feedbackView == v) {
			ContactUsActivity.start((Context) this);
		}
		else if (shareView == v) {
			ViewUtils.openWebPage(this, ApiUrls.getCopyrightUrl(), "星乐想说的话");
		}
		else if (envImage == v) {
			if (AppConfig.debugMode) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				String[] names = getResources().getStringArray(R.array.envs);
				// The title indexes the names array at retryCount minus one, so a retryCount of 1
				// shows the first entry. The full list is handed to EnvSwitchListener to handle
				// the choice.
				builder.setTitle("当前环境:" + names[ApiUrls.retryCount -1]);
				builder.setItems(names, new EnvSwitchListener(this));
				builder.show();
			}
		}
	}
}
