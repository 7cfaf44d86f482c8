package com.iflytek.ichang.activity;

import java.util.HashMap;

import com.iflytek.ichang.adapter.MemberActionListener;
import com.iflytek.ichang.domain.KRoomMember;

/**
 * Member rows ticked or unticked on {@link KTVRoomMemberEditActivity}: keeps the selection for
 * deletion by uid and the delete button's count.
 */
final class MemberSelectListener implements MemberActionListener {
    final KTVRoomMemberEditActivity activity;

    MemberSelectListener(KTVRoomMemberEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMemberSelected(KRoomMember member) {
        if (activity.selectedMembers == null) {
            activity.selectedMembers = new HashMap<Integer, KRoomMember>();
        }
        if (member.selected) {
            activity.selectedMembers.put(member.uid, member);
        } else {
            activity.selectedMembers.remove(member.uid);
        }
        activity.updateDeleteButton();
    }
}
