/*
 * Functional contract that reduces two int values to a single int result.
 */
package com.iflytek.ichang.views;

/**
 * 输入整型，返回整型的方法接口定义
 * 
 */
public interface IntCombiner {

    int combine(int value1, int value2);
}
