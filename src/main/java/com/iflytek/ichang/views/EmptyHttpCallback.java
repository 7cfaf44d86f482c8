/*
 * Result callback with an empty body that drops both the error and the response, so reportShare's
 * request outcome is discarded.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class EmptyHttpCallback implements UiResultCallback {
  @Override
  public final void resultUI(VolleyError error, ApiResponse response) {
  }
}
