package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The answer of the version check: the newest build and how an update is offered. */
public class CheckVersionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String desc;
    public String downloadUrl;
    public String minSupport;
    /** "1" forces the update. */
    public String updateType;

    /** The same offer: UpdateDialog compares the skipped one (read back from the preferences) with a new answer. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CheckVersionResult)) {
            return false;
        }
        CheckVersionResult other = (CheckVersionResult) o;
        return same(title, other.title) && same(desc, other.desc) && same(downloadUrl, other.downloadUrl)
                && same(minSupport, other.minSupport) && same(updateType, other.updateType);
    }

    @Override
    public int hashCode() {
        return downloadUrl == null ? 0 : downloadUrl.hashCode();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
