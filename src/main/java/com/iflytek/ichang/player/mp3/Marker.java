/*
 * Empty marker interface in this package; it declares no methods.
 */
package com.iflytek.ichang.player.mp3;

public interface Marker {
}
