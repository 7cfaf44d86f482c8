/*
 * Reports a quick-login side request with toasts only and leaves the activity open. It ignores
 * replies once the activity is finishing and closes the progress dialog first.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class QuickLoginToastCallback implements UiResultCallback
{
    final QuickLoginActivity activity;

    QuickLoginToastCallback(QuickLoginActivity paramQuickLoginActivity)
    {
        this.activity = paramQuickLoginActivity;
    }

    @Override
    public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2)
    {
        if (!this.activity.isFinishing())
        {
            this.activity.dismissDialog();
            // A failure gets the second message only when the network is up and Volley reported no
            // error; otherwise it shows the same message QuickLoginResultCallback uses for a
            // missing network.
            if (paramHttpResponse2.result.isSuccess())
                ToastUtils.show(2131230879);
            else if ((NetworkUtils.isNetworkAvailable(this.activity.context)) && (paramVolleyError == null))
                ToastUtils.show(2131230880);
            else
                ToastUtils.show(2131230940);
        }
    }
}
