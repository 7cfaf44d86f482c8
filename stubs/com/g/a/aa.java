/** Stand-in for the app's obfuscated copy of okhttp 2 (com.g.a): aa is MediaType, handing on to com.squareup.okhttp.MediaType. */
package com.g.a;

import com.squareup.okhttp.MediaType;

/**
 * A media type such as "application/json; charset=utf-8".
 */
public final class aa {

    final MediaType mediaType;

    aa(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** Parses a media type; null when the text is none. */
    public static aa a(String text) {
        MediaType parsed = MediaType.parse(text);
        return parsed == null ? null : new aa(parsed);
    }

    /** The whole media type text. */
    public String a() {
        return mediaType.toString();
    }

    /** Name of the charset the media type names, or null. */
    public String b() {
        return mediaType.charset() == null ? null : mediaType.charset().name();
    }
}
