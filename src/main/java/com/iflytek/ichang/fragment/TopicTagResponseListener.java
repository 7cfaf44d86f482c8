/*
 * Applies a topic tag reply to TopicFragment. It clears the items when created for a refresh,
 * appends tags from a successful reply with data, advances page, and registers each named tag in
 * the application-wide recommendTags map. A transport error sets the error state, plus the
 * no-network hint when there are no items; otherwise the load state controller gets the page and
 * item count. The adapter is notified in every case.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.TopicTag;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.HashMap;
import java.util.List;

final class TopicTagResponseListener implements ImmediateResultCallback {
    final TopicFragment owner;
    /**
     * Fixed for each request: true makes every reply, even a failed one, clear the current items
     * first.
     */
    final boolean refresh;

    TopicTagResponseListener(TopicFragment topicFragment, boolean z) {
        this.owner = topicFragment;
        this.refresh = z;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.owner.pullList.o();
        if (this.refresh) {
            // The items are cleared before the outcome is known, so a failed refresh leaves an
            // empty list.
            this.owner.items.clear();
        }
        if (apiResponse.body.isSuccess() && !apiResponse.body.isNotData()) {
            TopicFragment topicFragment = this.owner;
            topicFragment.page++;
            List listBody = apiResponse.body.getListBody(TopicTag.class);
            if (StringUtils.isNotEmpty(listBody)) {
                HashMap<String, RecommendTagContent> hashMap = IchangApplication.getInstance().recommendTags;
                for (TopicTag topicTag : (List<TopicTag>) listBody) {
                    if (topicTag.name != null) {
                        // Existing entries are kept, so the first tag seen with a given name wins.
                        // Tags with a null name are not registered but are still added to items.
                        if (!hashMap.containsKey(topicTag.name)) {
                            hashMap.put(topicTag.name, new RecommendTagContent(topicTag.name, topicTag.poster, topicTag.desc, null, null, "Y"));
                        }
                    }
                }
                this.owner.items.addAll(listBody);
            }
        }
        if (volleyError != null) {
            this.owner.loadStateController.setState(LoadState.error);
            if (this.owner.items.size() == 0) {
                this.owner.hintView.setState(HintState.NO_NETWORK);
            }
        } else {
            // Without a transport error, the controller is updated even when isSuccess was false,
            // using the item count after any refresh clear.
            this.owner.loadStateController.onPageLoaded(!apiResponse.body.isNotData(), this.owner.page, this.owner.items.size(), null);
        }
        this.owner.adapter.notifyDataSetChanged();
    }
}
