package com.iflytek.ichang.utils;

/** One entry of an action menu (reply, copy, delete ...): what picking it does. */
public interface ActionItem {
    void perform();
}
