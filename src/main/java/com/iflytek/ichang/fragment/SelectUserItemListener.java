/*
 * Toggles a user's selection when its check control is used. It asks the host activity, which must
 * implement SelectUserCallback, whether the selection is full and reports each change back to it.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.adapter.UserCheckListener;

final class SelectUserItemListener implements UserCheckListener {
    final SelectUserListFragment owner;

    SelectUserItemListener(SelectUserListFragment selectUserListFragment) {
        this.owner = selectUserListFragment;
    }

    @Override
    public final void onUserUnchecked(User user) {
    }

    @Override
    public final boolean onUserChecked(User user) {
        // A new user may only be selected while the selection is not full
        if (!user.isSelected()) {
            if (((SelectUserCallback) this.owner.getHostActivity()).isSelectionFull()) {
                return false;
            }
        }
        // The flag is flipped only after the fullness check, so a refused selection returns false
        // with the flag unchanged; true means the toggle was applied.
        user.setSelected(true ^ user.isSelected());
        if (user.isSelected()) {
            ((SelectUserCallback) this.owner.getHostActivity()).onUserSelected(user);
        } else {
            ((SelectUserCallback) this.owner.getHostActivity()).onUserDeselected(user);
        }
        return true;
    }
}
