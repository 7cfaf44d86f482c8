package com.iflytek.ichang.activity.main;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.service.AppTask;
import com.iflytek.ichang.views.dialog.UpdateDialog;

/**
 * Launch task 100: asks the server for a newer version and offers it in an UpdateDialog, which
 * ends the task when answered. With no newer version (or no answer) the task ends at once.
 */
final class UpdateCheckTask extends AppTask implements UiResultCallback {
    final HomeActivity activity;

    UpdateCheckTask(HomeActivity activity) {
        super(100, true);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        HttpRequestManager.sendRequest(activity.getApplicationContext(), new ApiRequest("checkVersion_v3.0"), this);
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        CheckVersionResult result = null;
        if (response != null && response.result != null && response.result.isSuccess()) {
            result = response.result.getBody(CheckVersionResult.class);
        }
        if (result == null || result.downloadUrl == null || activity.isFinishing()) {
            finish();
            return;
        }
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.showUpdate(result, false);
        // A version the user chose to skip, or no need to update: the dialog stays hidden.
        if (!dialog.isShowing()) {
            finish();
        }
    }
}
