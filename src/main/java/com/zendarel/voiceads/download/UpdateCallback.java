/*
 * Runs when the user confirms a download in the update dialog.
 */
package com.zendarel.voiceads.download;

public abstract interface UpdateCallback
{
  public abstract void onConfirm();
}
