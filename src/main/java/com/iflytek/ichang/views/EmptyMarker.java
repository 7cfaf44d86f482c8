/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.iflytek.ichang.views;

public interface EmptyMarker {
}
