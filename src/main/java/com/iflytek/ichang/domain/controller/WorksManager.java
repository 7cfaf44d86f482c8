package com.iflytek.ichang.domain.controller;

import android.media.MediaMetadataRetriever;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Keeps the works recorded on this device, saved as one serialized list in the works folder. */
public class WorksManager {

    /** Told when the length of a work has been read from its file. */
    public interface IOnGetWorksTime {
        void onGetWorksTime(Works works, Object... cookies);
    }

    private static WorksManager instance;

    private final List<Works> works = new ArrayList<Works>();
    private final File store;

    private WorksManager(File store) {
        this.store = store;
        load();
    }

    public static synchronized WorksManager getInstance() {
        if (instance == null) {
            instance = new WorksManager(new File(CachePaths.worksDir, "works.ser"));
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!store.exists()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(store));
            try {
                works.addAll((List<Works>) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // An unreadable store starts empty; it is rewritten on the next save.
            works.clear();
        }
    }

    private synchronized boolean save() {
        try {
            store.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store));
            try {
                out.writeObject(new ArrayList<Works>(works));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private int indexOf(String workId) {
        for (int i = 0; i < works.size(); i++) {
            if (works.get(i).workId != null && works.get(i).workId.equals(workId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds or replaces the work with the same id; save writes the list out at once. */
    public synchronized boolean addWork(Works work, boolean save) {
        if (work == null || work.workId == null) {
            return false;
        }
        int index = indexOf(work.workId);
        if (index >= 0) {
            works.set(index, work);
        } else {
            works.add(work);
        }
        return !save || save();
    }

    /** Keeps an uploaded work as a local record. */
    public synchronized boolean addLocalRecord(Works work, boolean save) {
        if (work == null) {
            return false;
        }
        work.isUpload = 1;
        return addWork(work, save);
    }

    public synchronized void updateWork(Works work) {
        addWork(work, true);
    }

    /** Removes the work; withFiles also deletes its recording folder. */
    public synchronized boolean deleteWork(Works work, boolean withFiles) {
        return work != null && deleteWorkById(work.workId, withFiles);
    }

    public synchronized boolean deleteWorkById(String workId, boolean withFiles) {
        int index = indexOf(workId);
        if (index < 0) {
            return false;
        }
        Works removed = works.remove(index);
        if (withFiles && removed.localPath != null) {
            deleteTree(new File(removed.localPath));
        }
        return save();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    public synchronized Works getWorkById(String workId) {
        int index = indexOf(workId);
        return index < 0 ? null : works.get(index);
    }

    public synchronized List<Works> getAllWorks() {
        return new ArrayList<Works>(works);
    }

    /** The works whose recording folder is still on the device. */
    public synchronized List<Works> getLocalWorks() {
        List<Works> list = new ArrayList<Works>();
        for (Works w : works) {
            if (w.localPath != null && new File(w.localPath).exists()) {
                list.add(w);
            }
        }
        return list;
    }

    public synchronized Works searchLocalWorksByMD5(String hashCode) {
        for (Works w : works) {
            if (hashCode != null && hashCode.equals(w.hashCode)) {
                return w;
            }
        }
        return null;
    }

    public synchronized Works searchLocalWorksByCoverId(String coverId) {
        for (Works w : works) {
            if (coverId != null && coverId.equals(w.coverId)) {
                return w;
            }
        }
        return null;
    }

    /** Upload marks belong to the account that was signed in; signing out clears them. */
    public synchronized void clearWorksStatus() {
        for (Works w : works) {
            w.isUpload = 0;
        }
        save();
    }

    /** Reads the length of the work's recording off the caller's thread, stores it and reports it. */
    public void initGeneralWorksTime(final Works work, final IOnGetWorksTime listener, final Object... cookies) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(work.getWorkPlayPath());
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null) {
                        work.worksTime = Long.parseLong(duration);
                        updateWork(work);
                    }
                } catch (RuntimeException e) {
                    // An unreadable file leaves the length unknown.
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        // already released
                    }
                }
                if (listener != null) {
                    listener.onGetWorksTime(work, cookies);
                }
            }
        }, "works-time").start();
    }
}
