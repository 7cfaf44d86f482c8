/*
 * Shared callback that the executor attaches to each task it starts. A loaded or evicted block
 * makes the executor drop its tracked reference to the task with that key; out-of-memory reports
 * are ignored.
 */
package com.iflytek.ichang.activity.album;

final class LoadCallback
  implements BlockCallback
{
  final LoadExecutorThread owner;

  LoadCallback(LoadExecutorThread owner)
  {
    this.owner = owner;
  }

  public final void onBlockEvicted(BlockEntry entry) {
    this.owner.cancelByKey(entry.getKey());
  }

  public final void onOutOfMemory() {
  }

  public final void onBlockLoaded(BlockEntry entry) {
    this.owner.cancelByKey(entry.getKey());
  }
}
