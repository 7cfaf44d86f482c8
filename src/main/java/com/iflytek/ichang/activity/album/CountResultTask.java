/*
 * Closes the activity after a counting task finishes, hiding the loading dialog first.
 */
package com.iflytek.ichang.activity.album;

final class CountResultTask extends CountTask
{
  final SelectPhotoActivity activity;

  CountResultTask(SelectPhotoActivity activity, int count)
  {
    super(count);
    this.activity = activity;
  }

  protected final void onPostExecute(Object result) {
    int done = ((Integer)result).intValue();
    this.activity.hideLoading();
    // Every selected item must be processed: with three selected and a result of 2, the activity
    // finishes with RESULT_CANCELED (0) instead of RESULT_OK (-1).
    if (done == this.activity.selectedItems.size())
      this.activity.setResult(-1);
    else {
      this.activity.setResult(0);
    }
    this.activity.finish();
  }
}
