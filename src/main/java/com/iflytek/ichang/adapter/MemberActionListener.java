package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.KRoomMember;

/**
 * Told when a KTV room member row is ticked or unticked (member.selected holds the new state).
 */
public interface MemberActionListener {

    void onMemberSelected(KRoomMember member);
}
