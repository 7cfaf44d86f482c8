/*
 * Callback told when a Works is picked for playing from the play button.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.studio.Works;

public interface WorksClickCallback {
    void onWorksClick(Works works);
}
