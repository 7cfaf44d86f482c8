/*
 * Contract that the host activity implements so user list items can query the selection and report
 * changes to it.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;

public interface SelectUserCallback {
    boolean isSelectionFull();

    boolean isUserSelected(User user);

    void onUserDeselected(User user);

    void onUserSelected(User user);
}
