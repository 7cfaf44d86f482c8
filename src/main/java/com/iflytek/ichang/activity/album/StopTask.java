/*
 * Marker task that ends LoadExecutorThread's loop when taken from the queue; its constructor sets
 * the stop code to 1.
 */
package com.iflytek.ichang.activity.album;

final class StopTask extends LoadTask
{
  private int stopCode = -1;
  final LoadExecutorThread owner;

  public StopTask(LoadExecutorThread owner)
  {
    this.owner = owner;
    this.stopCode = 1;
  }

  public final int getStopCode() {
    return this.stopCode;
  }
}
