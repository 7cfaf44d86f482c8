/*
 * Handles the theme-info reply for SelectSongChildFragment by comparing the received ThemeInfo
 * with the copy held through PreferenceUtils. Failures and null bodies leave the stored copy
 * alone, and the fragment itself is never touched.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;

// Stores the received theme info when nothing is cached yet or it is newer than the cached one.
final class ThemeInfoCacheCallback
    implements UiResultCallback
{
    final SelectSongChildFragment fragment;

    ThemeInfoCacheCallback(SelectSongChildFragment selectsongchildfragment)
    {
        fragment = selectsongchildfragment;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        if (apiResponse.result.isSuccess())
        {
            ThemeInfo body = apiResponse.result.getBody(ThemeInfo.class);
            if (body != null)
            {
                ThemeInfo cached = PreferenceUtils.getInstance().getObject(ThemeInfo.class);
                if (cached != null)
                {
                    // Only a strictly larger updateAt replaces the stored copy, so equal
                    // timestamps keep the older object; e.g. 5 against 5 writes nothing, while 6
                    // against 5 writes.
                    if (body.updateAt > cached.updateAt)
                    {
                        PreferenceUtils.getInstance().putObject(ThemeInfo.class.getName(), body);
                    }
                } else
                {
                    PreferenceUtils.getInstance().putObject(ThemeInfo.class.getName(), body);
                }
            }
        }
    }
}
