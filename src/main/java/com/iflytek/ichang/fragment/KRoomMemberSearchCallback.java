/*
 * Handles the result of a K-room member search. Status 200 passes the parsed KRoomMember list,
 * with the fragment's room and the searched keyword, to showMembers. A no-data result shows a
 * toast and calls showMembers with a null list. Any other failure shows one of two toasts,
 * depending on whether the network is available.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class KRoomMemberSearchCallback implements UiResultCallback {
  final SearchKRoomMemberFragment fragment;
  final String keyword;

  KRoomMemberSearchCallback(SearchKRoomMemberFragment paramKRoom, String paramString) {
    this.fragment = paramKRoom;
    this.keyword = paramString;
  }

  @Override
  public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2) {
    // Loading is dismissed first, so every outcome ends it.
    this.fragment.dismissLoading();
    if (200 == paramHttpResponse2.result.status) {
      List localList = paramHttpResponse2.result.getListBody(KRoomMember.class);
      fragment.showMembers(localList, this.fragment.room, this.keyword);
      return;
    }
    if (paramHttpResponse2.result.isNotData()) {
      ToastUtils.show(2131230973);
      fragment.showMembers(null, this.fragment.room, this.keyword);
      return;
    }
    // With no network the connectivity toast is shown; with the network up a general error toast
    // is shown instead.
    if (!(NetworkUtils.isNetworkAvailable(this.fragment.getHostContext()))) {
      ToastUtils.show(2131230940);
      return;
    }
    ToastUtils.show(2131230868);
  }
}
