package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.KRoomMember;

/**
 * Taps on a KTV room member row: on the avatar and on the row itself.
 */
public interface MemberItemListener {

    void onMemberClick(KRoomMember member);

    void onMemberItemClick(KRoomMember member);
}
