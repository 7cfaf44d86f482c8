/*
 * Refresh action that reloads the template list through loadTemplates.
 */
package com.iflytek.ichang.activity.studio;

final class TemplateRefreshCallback implements
    com.iflytek.ichang.views.ActionListener {
  final TemplateActivity activity;

  TemplateRefreshCallback(TemplateActivity templateActivity) {
    activity = templateActivity;
  }

  @Override
  public final void onAction() {
    activity.loadTemplates();
  }
}
