package com.iflytek.filecache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Keeps a cache directory within a file count and a byte size by deleting its oldest files. */
final class CacheDirCleaner {
    private CacheDirCleaner() {
    }

    /**
     * Deletes the oldest files of dir until at most maxCount files and maxBytes bytes remain. With
     * dropTemp, leftover files ending in tempSuffix go first, except keepPath (a download still
     * being written).
     */
    static void clean(String dir, int maxCount, long maxBytes, boolean dropTemp, String tempSuffix, String keepPath) {
        File[] listed = new File(dir).listFiles();
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<File>();
        for (File f : listed) {
            if (!f.isFile() || f.getPath().equals(keepPath)) {
                continue;
            }
            if (dropTemp && f.getName().endsWith(tempSuffix)) {
                f.delete();
            } else {
                files.add(f);
            }
        }
        File[] sorted = files.toArray(new File[files.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : sorted) {
            total += f.length();
        }
        int count = sorted.length;
        for (File f : sorted) {
            if (count <= maxCount && total <= maxBytes) {
                break;
            }
            total -= f.length();
            count--;
            f.delete();
        }
    }
}
