/*
 * ListView adapter over row maps built by Track4ListView.render, each holding image, title, score
 * and url entries. For each row, getView inflates a fresh layout, attaches one RowClickListener
 * that opens the row's url, starts an ImageLoadTask for the row's image, and fills in the title
 * and score bar.
 */
package com.belratix.mandroid.recommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belratix.mandroid.recommend.util.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 列表项的每行数据的adapter
 */
final class RecomAdapter extends BaseAdapter {
    final Track4ListView listView;

    // 数据源
    private List<Map<String, Object>> data;
    // 布局填充器
    private LayoutInflater inflater;

    /**
     * The list is kept by reference; render builds a new one on every call.
     */
    public RecomAdapter(final Track4ListView listView, final List data, final Context cxt) {
        super();
        this.listView = listView;
        this.data = data;
        this.inflater = LayoutInflater.from(cxt);
    }

    @Override
    public final int getCount() {
        return data.size();
    }

    @Override
    public final Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    /**
     * row视图展示设计
     */
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        Map<String, Object> rowDataM = data.get(position);
        RowViewHolder row = new RowViewHolder(this.listView);

        // Each call inflates a new row from the layout resource looked up by name through
        // ResourceUtil, and the view ids are resolved the same way.
        convertView = inflater.inflate(ResourceUtil.getResourceId(listView.context, "layout", "recom_list_row_layout"), null);
        row.image = (ImageColorView) convertView.findViewById(ResourceUtil.getResourceId(listView.context, "id", "recom_list_row_iv"));
        row.image.setGreen();
        row.image.setThickStroke();
        row.title = (TextView) convertView.findViewById(ResourceUtil.getResourceId(listView.context, "id", "recom_list_row_title"));
        row.progress = (ProgressBar) convertView.findViewById(ResourceUtil.getResourceId(listView.context, "id", "recom_list_row_progress"));

        // toString needs a non-null url; RecomFetcher sets it with optString, which yields the
        // empty string rather than null.
        String weblicker = rowDataM.get("url").toString();
        // One listener is shared by the image, the title and the whole row, so a tap on any of
        // them opens the same link.
        RowClickListener oc = new RowClickListener(this, weblicker);
        row.image.setOnClickListener(oc);
        row.title.setOnClickListener(oc);
        convertView.setOnClickListener(oc);
        convertView.setTag(row);
        // 异步下载图片
        ImageLoadTask imgTask = new ImageLoadTask(this, row.image);
        System.out.println("rowDataM.get(image).toString()  " + rowDataM.get("image").toString());
        imgTask.execute(new String[]{rowDataM.get("image").toString()});
        String title = rowDataM.get("title").toString();
        // Titles are cut to 20 characters and "..." is appended only to titles that were cut:
        // "Hello" shows as "Hello".
        String cacheStr = (title.length() > 20) ? title.substring(0, 20) : title;
        cacheStr += (title.length() > 20) ? "..." : "";
        row.title.setText(cacheStr);
        Object obScore = rowDataM.get("score");
        // render stores the score as an Integer, so toString and parseFloat turn 4 into 4.0f; a
        // missing score becomes 0.
        float score = (obScore == null) ? 0 : Float.parseFloat(obScore.toString());
        // The cast applies after the multiply, so 4.7 gives 94. Scores 0 to 5 map
        // onto the ProgressBar's default 0 to 100 range.
        row.progress.setProgress((int) (score * 20));
        return convertView;
    }
}
