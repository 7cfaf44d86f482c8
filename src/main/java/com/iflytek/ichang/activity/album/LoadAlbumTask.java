/*
 * Queries media in the background through MediaQuery, hands the cursor to
 * AlbumFragment.access$1900 and closes it. On success, and unless the host activity is finishing,
 * it posts message 4097 to the fragment's handler, where AlbumHandler refreshes the folder list.
 */
package com.iflytek.ichang.activity.album;

import android.database.Cursor;

import com.iflytek.alex.os.task.IChangAsyncTask;

/**
 * 异步读取相册列表.
 */
final class LoadAlbumTask extends IChangAsyncTask {
    final AlbumFragment fragment;

    LoadAlbumTask(AlbumFragment albumFragment) {
        fragment = albumFragment;
    }

    @Override
    protected final Object doInBackground(Object[] objs) {
        Cursor cursor = MediaQuery.query(fragment.getHostActivity());
        boolean loaded = AlbumFragment.access$1900(fragment, cursor);
        // Closed here whatever access$1900 returned.
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return loaded;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (((Boolean) obj).booleanValue() && !fragment.getHostActivity().isFinishing())
            fragment.handler.obtainMessage(4097).sendToTarget();
    }
}
