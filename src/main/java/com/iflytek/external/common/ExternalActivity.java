package com.iflytek.external.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The one activity that hosts every {@link ExternalBasePage}: start(context, PageClass) opens a
 * new instance showing that page, and the page gets the activity's lifecycle.
 */
public class ExternalActivity extends FragmentActivity {

    /** Intent extra: class name of the page to show. */
    public static final String EXTRA_PAGE = "external_page";

    private ExternalBasePage page;

    public static void start(Context context, Class<? extends ExternalBasePage> pageClass) {
        Intent intent = new Intent(context, ExternalActivity.class);
        intent.putExtra(EXTRA_PAGE, pageClass.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            page = (ExternalBasePage) Class.forName(getIntent().getStringExtra(EXTRA_PAGE)).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no page " + getIntent().getStringExtra(EXTRA_PAGE), e);
        }
        page.onAttach(this);
        page.onCreate(savedInstanceState);
        page.applyAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }

    @Override
    public void onBackPressed() {
        page.onBack();
    }

    @Override
    public void finish() {
        super.finish();
        page.applyAnimations();
    }
}
