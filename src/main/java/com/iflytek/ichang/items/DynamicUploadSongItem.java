package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A published song in the recent dynamics list; a tap on the song opens it.
 */
public class DynamicUploadSongItem extends DynamicUploadShowItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_upload_song;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "演唱了歌曲";
    }
}
