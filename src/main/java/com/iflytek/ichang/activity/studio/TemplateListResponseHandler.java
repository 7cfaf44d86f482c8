/*
 * Appends a page of templates from the response, advances the page counter for network results and
 * starts downloads for the collected templates. It then refreshes the adapter and the load state.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

/**
 * 模板列表回调
 *
 */
final class TemplateListResponseHandler implements UiResultCallback {
  final TemplateActivity activity;

  TemplateListResponseHandler(TemplateActivity templateActivity) {
    activity = templateActivity;
  }

  @Override
  public final void resultUI(VolleyError volleyError,
                             ApiResponse response) {
    if (response.result.isSuccess()) {
      List<Template> templates = response.result
          .getListBody(Template.class);
      if (templates != null) {
        activity.templates.addAll(templates);
      }
      // Cached responses add items but leave page unchanged, so the page counter moves only on
      // network results.
      if (!response.fromCache) {
        activity.page++;
      }
      // Download keys come from every template collected so far, not only from this page.
      activity.downloadTemplates(TemplateActivity.extractDownloadKeys(activity.templates));
    } else if (response.result.isNotData()) {
      activity.showEmptyState();
    }
    // Runs for every response, failures included, so the list and the state view are always
    // updated.
    activity.adapter.notifyDataSetChanged();
    activity.stateView.setLoadResult(!response.result
        .isNotData(), activity.page, activity.templates.size(), null);
  }
}
