/*
 * Single callback with one argument-free hook for a triggered action.
 */
package com.iflytek.ichang.views;

public interface ActionCallback {
  void onAction();
}
