/*
 * Forwards manager events to the activity: evicted entries reach access$2100 with true, loaded
 * ones with false, and out-of-memory calls access$3800.
 */
package com.iflytek.ichang.activity.album;

final class TaskStateListener
  implements BlockListener
{
  final SelectPhotoActivity activity;

  TaskStateListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onBlockEvicted(BlockEntry entry) {
    SelectPhotoActivity.access$2100(this.activity, true, entry);
  }

  public final void onBlockLoaded(BlockEntry entry) {
    SelectPhotoActivity.access$2100(this.activity, false, entry);
  }

  public final void onOutOfMemory() {
    SelectPhotoActivity.access$3800(this.activity);
  }
}
