/*
 * Asked before each toggle; returning false leaves the item's selection unchanged.
 */
package com.iflytek.ichang.activity.album;

public abstract interface SelectionChecker
{
  public abstract boolean canToggle(MediaItem item);
}
