package com.belratix.mandroid.handle;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the cached recommendation files whose names start with a prefix.
 */
class RecomFileFilter implements FilenameFilter {
    private final String prefix;

    RecomFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
