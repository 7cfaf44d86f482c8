/*
 * Opens the template player for a tapped template that has a play URL. It prefers the path from
 * TemplateActivity.resolvePlayUrl and falls back to the URL itself when that path is null.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.TemplatePlayerActivity;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.utils.StringUtils;

/**
 * 模板列表点击监听
 */
final class TemplatePreviewClickListener implements AdapterView.OnItemClickListener {
	
	final TemplateActivity activity;
	
	TemplatePreviewClickListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adaptorView, View view, int position, long index) {
		Template template = activity.templates.get(position);
		// Taps on templates with an empty play URL do nothing.
		if (StringUtils.isNotEmpty(template.getPlayUrl())) {
			String filePath = TemplateActivity.resolvePlayUrl(template);
			TemplatePlayerActivity.start(activity.context, filePath == null ? template.getPlayUrl() : filePath);
		}
	}
}
