/*
 * Callback reporting the index of a selected item or tab.
 */
package com.iflytek.ichang.views;

public interface OnIndexSelectedListener {
  void onIndexSelected(int index);
}
