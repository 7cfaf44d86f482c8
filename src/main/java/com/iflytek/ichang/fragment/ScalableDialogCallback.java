/*
 * Dialog listener for ScalableSubFragment: a click on any button, whatever its index or payload,
 * calls reload on the fragment, and cancelling the dialog does nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ScalableDialogCallback implements DialogButtonListener {
  final ScalableSubFragment fragment;

  ScalableDialogCallback(ScalableSubFragment scalableSubFragment) {
    fragment = scalableSubFragment;
  }

  @Override
  public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
    this.fragment.reload();
  }

  @Override
  public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
  }
}
