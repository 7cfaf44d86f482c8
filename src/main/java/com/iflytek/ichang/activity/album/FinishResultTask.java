/*
 * Once its work finishes, hides the loading dialog and finishes the activity with RESULT_OK (-1),
 * whatever the result.
 */
package com.iflytek.ichang.activity.album;

final class FinishResultTask extends VoidTask
{
  final SelectPhotoActivity activity;

  FinishResultTask(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  protected final void onPostExecute(Object result) {
    this.activity.hideLoading();
    this.activity.setResult(-1);
    this.activity.finish();
  }
}
