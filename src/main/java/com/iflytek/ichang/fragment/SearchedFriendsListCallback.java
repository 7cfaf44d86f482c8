/*
 * Applies a friends-search reply to SearchedFriendsListFragment. The type given at construction
 * decides whether results replace (1) or extend (2) the adapter's list. An empty reply on page 1
 * turns the header view into the list's empty view with a no-result image and text; on later pages
 * it marks the footer finished. Any other failure shows a toast chosen by network availability.
 */
package com.iflytek.ichang.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SearchedFriendsListCallback
    implements UiResultCallback
{
    final SearchedFriendsListFragment fragment;
    final int type;

    SearchedFriendsListCallback(SearchedFriendsListFragment searchedfriendslistfragment, int i)
    {
        this.fragment = searchedfriendslistfragment;
        type = i;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        if (apiResponse.result.isSuccess())
        {
            List list = apiResponse.result.getListBody(User.class);
            // A type other than 1 or 2 adds nothing but still updates the load state.
            if (1 == type)
                fragment.adapter.setItems(list);
            else
            if (2 == type)
                fragment.adapter.addItems(list);
            fragment.updateLoadState();
        } else
        if (apiResponse.result.isNotData())
        {
            if (fragment.page == 1)
            {
                fragment.adapter.clear();
                // The header's icon, text and button are looked up by id on each empty reply, and
                // the button is hidden with 8 (View.GONE).
                ImageView imageview = (ImageView)fragment.headerView.findViewById(2131166051);
                TextView textview = (TextView)fragment.headerView.findViewById(2131166053);
                Button button = (Button)fragment.headerView.findViewById(2131166055);
                imageview.setImageResource(2130838104);
                textview.setText(2131231334);
                button.setVisibility(8);
                fragment.pullToRefreshList.setEmptyView(fragment.headerView);
            } else
            {
                fragment.footerLoader.setState(LoadState.complete, "\u5DF2\u7ECF\u5230\u5E95\u4E86");
            }
        } else
        if (!NetworkUtils.isNetworkAvailable(fragment.context))
            ToastUtils.showText(fragment.context, "\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u518D\u91CD\u8BD5", 0);
        else
            ToastUtils.showText(fragment.context, "\u8BF7\u6C42\u5931\u8D25", 0);
    }
}
