package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.PushLeveUpInfo;
import com.iflytek.ihou.chang.R;

/**
 * Tells the user they reached a new level: its icon, name and what it brings.
 */
public final class LevelUpDialog extends BaseDialog implements View.OnClickListener {

    public LevelUpDialog(Activity activity) {
        super(activity, R.style.dialog_custom_style);
        setContentView(R.layout.dialog_level_up);
        findViewById(R.id.level_close).setOnClickListener(this);
    }

    public void show(PushLeveUpInfo info) {
        ImageLoader.getInstance().displayImage(info.levelIcon, (ImageView) findViewById(R.id.level_icon));
        ((TextView) findViewById(R.id.level_name)).setText("Lv" + info.level + " " + info.levelName);
        ((TextView) findViewById(R.id.level_desc)).setText(info.desc);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
