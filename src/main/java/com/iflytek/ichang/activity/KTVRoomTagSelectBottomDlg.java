package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Bottom sheet that starts a new KTV room: the room name (the searched name of
 * {@link KTVRoomCreateActivity} when opened there), then the room type step
 * ({@link KTVRoomCreateSelectRoomTypeActivity}).
 */
public class KTVRoomTagSelectBottomDlg extends Dialog implements View.OnClickListener {

    private final EditText nameInput;
    private final Button nextButton;

    public KTVRoomTagSelectBottomDlg(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(context);
        nameInput.setHint("K歌房名称");
        if (context instanceof KTVRoomCreateActivity && ((KTVRoomCreateActivity) context).keyword != null) {
            nameInput.setText(((KTVRoomCreateActivity) context).keyword);
        }
        nextButton = new Button(context);
        nextButton.setText("下一步：选择房间类型");
        nextButton.setOnClickListener(this);
        root.addView(nameInput);
        root.addView(nextButton);
        setContentView(root);
    }

    /** Shows the sheet along the bottom of the given window, as wide as it. */
    public void show(Window parent) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        show();
        window.setLayout(parent.getDecorView().getWidth() > 0 ? parent.getDecorView().getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入K歌房名称");
            return;
        }
        dismiss();
        KTVRoomCreateSelectRoomTypeActivity.start(name);
    }
}
