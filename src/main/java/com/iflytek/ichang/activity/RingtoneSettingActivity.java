/*
 * Shows a screen for viewing and changing the ringtone details of one work. The is_phone_bind
 * extra passed by start decides which of two fragments fills the layout_ringtone_setting
 * container. initData reads the WorksInfo and derives a name and a duration in milliseconds, plus
 * the user's phone number in the bound case. Both show methods, which are only called from
 * initData here, pass those three values to the fragment they place. The two editor methods hand
 * the same WorksInfo to RingtoneEditActivity.
 */
package com.iflytek.ichang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ihou.chang.app.R;

/**
 * 彩铃信息查看修改页
 */
@SuppressLint("ValidFragment")
public class RingtoneSettingActivity extends TitleBaseActivity {

    protected WorksInfo worksInfo;
    private FragmentManager fragmentManager;
    private BindRingPhoneFragment ringtoneFragment;
    private RingOpenFragment phoneBindFragment;
    private String workName;
    private String phoneNumber;
    private boolean isPhoneBind = false;
    int duration = -1;

    /**
     * isPhoneBind is an int, not a boolean. initData treats only 0 as the bound case. Any other
     * value, or a missing extra (read as -1), leads to the BindRingPhoneFragment.
     */
    public static void start(Context context, WorksInfo worksInfo, int isPhoneBind) {
        Intent intent = new Intent(context, RingtoneSettingActivity.class);
        intent.putExtra("works_info", worksInfo);
        intent.putExtra("is_phone_bind", isPhoneBind);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_ringtone_setting;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initData() {
        PlaybackBroadcaster.stopPlayback(context);
        setTitle(R.string.ringtone);
        fragmentManager = this.getSupportFragmentManager();
        Intent ringtoneIntent = getIntent();
        worksInfo = (WorksInfo) ringtoneIntent.getSerializableExtra("works_info");
        workName = worksInfo.name;
        // Converts seconds to milliseconds, e.g. a 30-second work gives 30000. duration holds -1
        // only until this line runs.
        duration = worksInfo.seconds * 1000;
        int phoneBind = ringtoneIntent.getIntExtra("is_phone_bind", -1);
        if (phoneBind == 0) {
            isPhoneBind = true;
            // phoneNumber is only set on this branch; on the other branch it is still null when
            // passed to the fragment.
            phoneNumber = UserManager.getMyUserInfo().getPhone();
            showPhoneBindFragment();
        } else {
            isPhoneBind = false;
            showRingtoneFragment();
        }
    }

    /**
     * The fragment is created once and reused, but setArguments runs on every call so it always
     * gets the current values. replace removes whatever the container held before.
     * commitAllowingStateLoss commits even after state has been saved, at the cost that the change
     * may be lost on restore.
     */
    final void showRingtoneFragment() {
        if (!isFinishing()) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            if (ringtoneFragment == null) {
                ringtoneFragment = new BindRingPhoneFragment(this, (byte) 0);
            }
            ringtoneFragment.setArguments(workName, duration, phoneNumber);
            trans.replace(R.id.layout_ringtone_setting, ringtoneFragment);
            trans.show(ringtoneFragment);
            trans.attach(ringtoneFragment);
            trans.commitAllowingStateLoss();
        }
    }


    /**
     * Same steps as showRingtoneFragment, but places the RingOpenFragment in the same container.
     */
    protected final void showPhoneBindFragment() {
        if (!isFinishing()) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            if (phoneBindFragment == null) {
                phoneBindFragment = new RingOpenFragment(this, (byte) 0);
            }
            phoneBindFragment.setArguments(workName, duration, phoneNumber);
            trans.replace(R.id.layout_ringtone_setting, phoneBindFragment);
            trans.show(phoneBindFragment);
            trans.attach(phoneBindFragment);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away without calling the superclass back handling.
        finish();
    }

    /**
     * 打开编辑页面
     */
    protected void openEditor() {
        RingtoneEditActivity.start(context, worksInfo);
    }

    /**
     * 打开编辑页面
     */
    protected void openEditorWithName(String workName) {
        RingtoneEditActivity.start(context, worksInfo, workName);
    }
}
