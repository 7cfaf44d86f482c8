/*
 * Handles the quick-login reply on the UI thread. It drops the reply once the activity is
 * finishing, closes the progress dialog, and on success shows a toast, closes LoginActivity
 * through the activity stack and finishes itself. A failure picks one toast by checking status
 * -104 first and then whether the network is available.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class QuickLoginResultCallback implements UiResultCallback
{
    final QuickLoginActivity activity;

    QuickLoginResultCallback(QuickLoginActivity paramQuickLoginActivity)
    {
        this.activity = paramQuickLoginActivity;
    }

    @Override
    public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2)
    {
        // Checked before dismissDialog, so a reply that arrives after the screen has started
        // closing touches no UI.
        if (!this.activity.isFinishing())
        {
            this.activity.dismissDialog();
            if (paramHttpResponse2.result.isSuccess())
            {
                ToastUtils.show(2131230908);
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                this.activity.finish();
            }
            else if (-104 == paramHttpResponse2.result.status)
            {
                ToastUtils.show(2131230881);
            }
            else if (!NetworkUtils.isNetworkAvailable(this.activity.context))
            {
                ToastUtils.show(2131230940);
            }
            else
            {
                ToastUtils.show(2131230868);
            }
        }
    }
}
