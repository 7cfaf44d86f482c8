package com.iflytek.ichang.upload.photo;

import com.iflytek.ichang.domain.PhotoDynamic;

/**
 * Receives the states of picture dynamics being published, on the main thread.
 */
public interface PhotoUploadListener {

    void onUploadStart(PhotoDynamic photoDynamic);

    /** Published; getDynamicInfo() holds the server's dynamic. */
    void onUploadSuccess(PhotoDynamic photoDynamic);

    void onUploadFailed(PhotoDynamic photoDynamic);

    void onUploadProcess(PhotoDynamic photoDynamic);
}
