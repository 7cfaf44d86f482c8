package com.iflytek.ichang.activity;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.chang.app.ApiUrls;

final class GetAuthCodeWebClickListener implements View.OnClickListener {
    final GetAuthCodeActivity activity;

    GetAuthCodeWebClickListener(GetAuthCodeActivity getAuthCodeActivity) {
        this.activity = getAuthCodeActivity;
    }

    @Override
    public final void onClick(View v) {
        String member_clause_url = ApiUrls.getCopyrightPageUrl();
        Intent intent = new Intent(this.activity, WebActivity.class);
        // If the URL is null or empty, no activity starts and the click has no visible effect.
        if (member_clause_url != null && !member_clause_url.equals("")) {
            intent.putExtra("url", member_clause_url);
            intent.putExtra("title", this.activity.context.getResources().getString(R.string.user_agreement_copyright_clause));
            this.activity.startActivity(intent);
        }
    }
}
