/*
 * Passes the mobile-data dialog's result back to the MobileDataGate that created it, writing
 * straight into the gate's callback, mobileConfirmed and awaitingDialog fields.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ichang.views.dialog.DialogChoiceListener;

final class DialogChoiceHandler implements DialogChoiceListener {
    final MobileDataGate owner;

    DialogChoiceHandler(MobileDataGate dataGate) {
        owner = dataGate;
    }

    @Override
    public final void onCancel() {
        owner.awaitingDialog = false;
    }

    @Override
    public final void onChoice(int pos) {
        // Position 1 is the second, confirm option in the gate's list; the stored wifi flag is
        // rewritten only on this path and only when a callback is set.
        if (pos == 1) {
            if (owner.callback != null) {
				owner.callback.onAllowed();
                WifiAuthorityPrefs.setWifiAuthority(owner.mobileConfirmed);
            }
            owner.mobileConfirmed = true;
        } else {
            if (owner.callback != null) {
            	owner.callback.onDenied();
            }
            owner.mobileConfirmed = true;
        }
        owner.awaitingDialog = false;
    }

    @Override
    public final void onCheckChanged(boolean isCheck) {
        // A checked box makes mobileConfirmed false, so a later confirm stores false as
        // wifi_authority.
        owner.mobileConfirmed = !isCheck;
    }
}
