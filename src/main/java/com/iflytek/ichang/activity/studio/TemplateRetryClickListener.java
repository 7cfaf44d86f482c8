/*
 * Retry button handler that reloads templates through loadTemplates, the same call the refresh
 * action makes.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class TemplateRetryClickListener implements View.OnClickListener {
  final TemplateActivity activity;

  TemplateRetryClickListener(TemplateActivity templateActivity) {
    activity = templateActivity;
  }

  @Override
  public final void onClick(View paramView) {
    activity.loadTemplates();
  }
}
