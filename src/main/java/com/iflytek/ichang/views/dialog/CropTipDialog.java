package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.R;

/**
 * How-to-crop tip. Its button closes it and tells the tip listener; with a crop type set, closing
 * records under "corp_image_tip_flag" + type that this tip was seen.
 */
public final class CropTipDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Boolean cropType;
    private View.OnClickListener tipListener;

    public CropTipDialog(Context context) {
        super(context, R.style.dialog_custom_style);
        setContentView(R.layout.dialog_corp_img_tip_layout);
        findViewById(R.id.crop_tip_button).setOnClickListener(this);
        setOnDismissListener(this);
    }

    /** @param supportCrop whether the picture may be cropped freely */
    public CropTipDialog setCropType(boolean supportCrop) {
        cropType = supportCrop;
        return this;
    }

    public void setTipListener(View.OnClickListener listener) {
        tipListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (tipListener != null) {
            tipListener.onClick(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (cropType != null) {
            PreferenceUtils.getInstance().putBoolean("corp_image_tip_flag" + cropType, true);
        }
    }
}
