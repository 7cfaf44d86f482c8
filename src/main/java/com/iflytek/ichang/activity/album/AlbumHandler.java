/*
 * Runs on the given Looper and applies a finished album scan to an AlbumFragment. On message 4097
 * it copies the fragment's loadedFolders into the folders list the adapter shows and refreshes the
 * adapter. On the first load only, it also picks one folder and passes its id to
 * AlbumFragment.access$1800. Messages are dropped once the host activity is finishing, and nothing
 * happens while folderAdapter is still null.
 */
package com.iflytek.ichang.activity.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

/**
 * 相册列表加载完成后刷新界面.
 */
final class AlbumHandler extends Handler {

    AlbumHandler(AlbumFragment aalbumfragment, Looper looper) {
        super(looper);
        fragment = aalbumfragment;
    }

    final AlbumFragment fragment;

    @Override
    public final void handleMessage(Message message) {
        if (!this.fragment.getHostActivity().isFinishing()) {
            switch (message.what) {
                // LoadAlbumTask posts 4097 after a successful query; any other code is ignored.
                case 4097:
                    if (fragment.folderAdapter != null) {
                        AlbumFolder folder;
                        // Cleared and refilled in place, so the list object the fragment holds
                        // stays the same one.
                        if (!fragment.folders.isEmpty())
                            fragment.folders.clear();
                        if (!fragment.loadedFolders.isEmpty())
                            fragment.folders.addAll(fragment.loadedFolders);
                        if (fragment.firstLoad) {
                            if (!fragment.loadedFolders.isEmpty()) {
                                // 优先选中相机目录，没有则选中第一个
                                folder = null;
                                Iterator iterator = fragment.loadedFolders.iterator();
                                // Scans every folder and keeps the last one whose cover path
                                // contains "/dcim/camera", ignoring case; for covers
                                // "/sdcard/DCIM/Camera/a.jpg" and "/sdcard/Download/b.jpg" the
                                // first folder is picked, and with no match the first loaded
                                // folder is used.
                                do {
                                    if (!iterator.hasNext())
                                        break;
                                    AlbumFolder albumfolder = (AlbumFolder)iterator.next();
                                    if (albumfolder.getCoverPath().toLowerCase().contains(
                                            (new StringBuilder("/DCIM/Camera")).toString().toLowerCase()))
                                        folder = albumfolder;
                                } while (true);
                                if (folder != null)
                                    AlbumFragment.access$1800(fragment, folder.getId());
                                else
                                    AlbumFragment.access$1800(fragment, ((AlbumFolder)fragment.loadedFolders.get(0)).getId());
                            }
                            // Cleared even when the scan found no folders, so a later load with
                            // folders selects none automatically.
                            fragment.firstLoad = false;
                        }
                        fragment.folderAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
