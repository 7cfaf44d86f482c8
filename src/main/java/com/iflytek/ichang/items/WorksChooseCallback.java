/*
 * Callback asked whether a Works is chosen; both listeners store its result as the selection.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.studio.Works;

public interface WorksChooseCallback {
    boolean onChoose(Works works);
}
