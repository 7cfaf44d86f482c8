/*
 * Reads the sign-in status reply. On success it forwards isSign, gold, tomorrowGold and day to
 * requestSignReward, together with the showLoading flag and the user it was built with; missing
 * fields default to false and 0.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

final class UserTaskSignCallback
    implements UiResultCallback
{
    final UserTaskActivity activity;
    final boolean showLoading;
    final User user;

    UserTaskSignCallback(UserTaskActivity paramUserTaskActivity, boolean paramBoolean, User paramUser)
    {
        this.activity = paramUserTaskActivity;
        this.showLoading = paramBoolean;
        this.user = paramUser;
    }

    @Override
    public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2)
    {
        if (paramHttpResponse2.result.isSuccess())
        {
            boolean bool1 = paramHttpResponse2.result.getBodyBoolean("isSign", false);
            int i = paramHttpResponse2.result.getBodyInt("gold", 0);
            int j = paramHttpResponse2.result.getBodyInt("tomorrowGold", 0);
            int k = paramHttpResponse2.result.getBodyInt("day", 0);
            this.activity.requestSignReward(this.showLoading, this.user, bool1, i, j, k);
        }
        else
        {
            // On failure, the error state is set only when showLoading is true, and the loading
            // view is hidden either way; the Volley error itself is not examined.
            if (this.showLoading)
                this.activity.loadingView.setState(LoadState.error);
            UserTaskActivity.hideLoading(this.activity);
        }
    }
}
