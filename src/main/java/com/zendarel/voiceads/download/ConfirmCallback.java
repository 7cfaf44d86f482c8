/*
 * Runs when confirmDownload confirms, either at once or from its dialog.
 */
package com.zendarel.voiceads.download;

public abstract interface ConfirmCallback
{
  public abstract void onConfirm();
}
