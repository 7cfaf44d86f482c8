package appserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The web pages area's data: each page request the stand-in answered (path and query), in order. */
public final class GalleryState {
    public final List<String> pagesServed = Collections.synchronizedList(new ArrayList<String>());
}
