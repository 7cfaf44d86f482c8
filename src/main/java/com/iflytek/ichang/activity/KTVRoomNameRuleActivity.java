/*
 * Static page of room name rules: launch opens it through ActivityStack with no extra flags, and
 * only the layout and the title are set.
 */
package com.iflytek.ichang.activity;

/**
 * Shows the rules for room names.
 */
public class KTVRoomNameRuleActivity extends TitleBaseActivity {

    public static void launch() {
        ActivityStack.getInstance().startTopActivity(KTVRoomNameRuleActivity.class, new int[0]);
    }

    @Override protected final int getLayoutResId() {
        return 2130903096;
    }

    @Override protected final void initViews() {

    }

    @Override protected final void initData() {
        setTitle(2131230989);
    }

    @Override protected final void initListeners() {

    }
}
