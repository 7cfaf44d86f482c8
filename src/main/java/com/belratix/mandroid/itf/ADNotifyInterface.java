package com.belratix.mandroid.itf;

/**
 * Marks an app object that wants the SDK's ad notices (Track.notifyListeners).
 */
public interface ADNotifyInterface {
}
