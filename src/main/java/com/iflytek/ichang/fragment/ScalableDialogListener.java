/*
 * Button listener for a ScalableSubFragment dialog: every button click triggers the fragment's
 * reload regardless of which button or object is passed, while a cancel is ignored.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ScalableDialogListener implements DialogButtonListener {
  final ScalableSubFragment fragment;

  ScalableDialogListener(ScalableSubFragment scalableSubFragment) {
    fragment = scalableSubFragment;
  }

  @Override
  public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
  }

  @Override
  public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
    this.fragment.reload();
  }
}
