/*
 * Declares a final class with no members, state or behaviour.
 */
package com.iflytek.ichang.utils;

public final class EmptyHolder {
}
