package com.zendarel.voiceads;

import java.util.List;

/**
 * Callbacks of a native ad request: the loaded ads, or the failure.
 */
public interface MIGUNativeListener {
    void onADLoaded(List<NativeADDataRef> adList);

    void onAdFailed(AdError error);
}
