/*
 * Empty listener interface; TrackSender holds an optional reference of this type.
 */
package com.belratix.mandroid.recommend.listener;

public interface RecomListener {
}
