/*
 * When the background work ends, hides the loading dialog and finishes the activity with RESULT_OK
 * (-1) if the task reported true, otherwise with RESULT_CANCELED (0).
 */
package com.iflytek.ichang.activity.album;

final class BooleanResultTask extends BoolTask
{
  final SelectPhotoActivity activity;

  BooleanResultTask(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  protected final void onPostExecute(Object result) {
    boolean success = ((Boolean)result).booleanValue();
    this.activity.hideLoading();
    if (success)
      this.activity.setResult(-1);
    else {
      this.activity.setResult(0);
    }
    this.activity.finish();
  }
}
