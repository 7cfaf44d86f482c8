/*
 * Callback that receives the TagItem a user selected.
 */
package com.iflytek.ichang.views;

public interface TagSelectListener {

    /**
     * 标签被选中
     * 
     * @param tag
     */
    void onTagSelected(TagItem tag);
}
