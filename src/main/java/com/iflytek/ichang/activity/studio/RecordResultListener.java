package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;

/**
 * Answer to the sing record {@link RecordTuneActivity} reports for a saved work: gold the server awards for
 * it is added to the signed-in user's balance.
 */
final class RecordResultListener implements ResultListener {

    final RecordTuneActivity activity;

    RecordResultListener(RecordTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void result(VolleyError error, ApiResponse response) {
        if (error == null && response != null && response.result != null && response.result.isSuccess()
                && UserManager.getInstance().isLogin()) {
            UserManager.getMyUserInfo().gold += response.result.getBodyInt("gold", 0);
        }
    }
}
