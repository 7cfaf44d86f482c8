/*
 * Callback whose dispatch takes any number of arguments of any type.
 */
package com.iflytek.ichang.views;

public abstract interface VarargsCallback
{
public abstract void dispatch(Object... arrayOfObject);
}
