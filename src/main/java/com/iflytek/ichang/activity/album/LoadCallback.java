package com.iflytek.ichang.activity.album;

final class LoadCallback
  implements BlockCallback
{
  final LoadExecutorThread owner;

  LoadCallback(LoadExecutorThread owner)
  {
    this.owner = owner;
  }

  /**
   * Failure and success both only untrack the task; cancellation does nothing.
   */
  public final void onFailed(BlockEntry entry) {
    this.owner.cancelByKey(entry.getKey());
  }

  public final void onCancelled() {
  }

  public final void onLoaded(BlockEntry entry) {
    this.owner.cancelByKey(entry.getKey());
  }
}
