/*
 * Base page for the music Bluetooth pages: it keeps MusicActivityRegistry in step with each page's
 * lifetime, and plays one animation pair on entering and another on back or finish.
 */
package com.iflytek.migu.music;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.external.common.ExternalBasePage;
import com.iflytek.migu.music.common.MusicActivityRegistry;

/**
 * <p/>
 * 乐库蓝牙插件所有Activity基类，包含一些公共方法
 */
public abstract class MusicBaseActivity extends ExternalBasePage {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and removing in onDestroy lets FinishAllActivity close every
        // open page at once.
        MusicActivityRegistry.activities.add(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicActivityRegistry.activities.remove(activity);
    }

    @Override
    protected final void onAttach(FragmentActivity activity) {
        super.onAttach(activity);
        setAnimations(MusicLayoutIds.firstLayoutId, MusicLayoutIds.secondLayoutId);
    }

    @Override
    protected final void onBack() {
        setAnimations(MusicLayoutIds.thirdLayoutId, MusicLayoutIds.fourthLayoutId);
        super.onBack();
    }

    /**
     * finish is final, so every subclass leaves with the same animation pair.
     */
    @Override
    public final void finish() {
        setAnimations(MusicLayoutIds.thirdLayoutId, MusicLayoutIds.fourthLayoutId);
        super.finish();
    }
}
