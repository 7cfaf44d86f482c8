/*
 * Click handler that calls clearInput on SearchKRoomMemberFragment whenever its view is clicked.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SearchKRoomMemberClickListener implements View.OnClickListener
{
  final SearchKRoomMemberFragment fragment;

  SearchKRoomMemberClickListener(SearchKRoomMemberFragment searchKRoomMemberFragment)
  {
    this.fragment = searchKRoomMemberFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.clearInput();
  }
}
