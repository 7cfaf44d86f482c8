/*
 * Callback for choosing a text item or clearing the current choice.
 */
package com.iflytek.ichang.fragment;

public interface ItemSelectionListener {
	public abstract void selectItem(String text);

	public abstract void clearSelection();
}
