/*
 * Dialog listener for one recommended user: pressing button 1 unfollows that user, while any other
 * button or a cancel does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class RecommendUserDialogCallback implements DialogButtonListener {
    final RecommendUserActivity activity;
    final User user;

    RecommendUserDialogCallback(RecommendUserActivity recommenduseractivity1, User user1) {
        activity = recommenduseractivity1;
        user = user1;
    }

    @Override
    public final void onCancelDialog(Dialog dialog1, Object obj) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog1, int i, Object obj) {
        // Only button index 1 is handled; other indices fall through with no action.
        switch (i) {
            case 1:
                activity.unfollowUser(user);
                break;
        }
    }
}
