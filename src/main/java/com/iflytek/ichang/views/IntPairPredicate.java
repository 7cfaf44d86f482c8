/*
 * Functional contract that tests a pair of int values and answers true or false.
 */
package com.iflytek.ichang.views;

/**
 * 输入整型，返回bool值的方法接口定义
 * 
 */
public interface IntPairPredicate {

    boolean test(int i1, int i2);
}
