/*
 * Orders files oldest-modified first, so trimCache deletes the least recently used images; cache
 * hits refresh the modification time.
 */
package com.zendarel.voiceads.image;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件最后修改时间排序
 */
class FileModifiedComparator implements Comparator {
    final ImageFileCache cache;

    FileModifiedComparator(ImageFileCache cache) {
        this.cache = cache;
    }
    
    /**
     * A null file gives -1. A non-null file against a null one gives 1, and equal timestamps give
     * 0.
     */
    public int compareByModified(File file, File toCompare) {
        int result;
        if (file != null) {
            if (toCompare == null || file.lastModified() > toCompare.lastModified()) {
                result = 1;
            } else if (file.lastModified() == toCompare.lastModified()) {
                result = 0;
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }
        return result;
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByModified((File)lhs, (File) rhs);
	}


}
