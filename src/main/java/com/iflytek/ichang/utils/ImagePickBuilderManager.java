package com.iflytek.ichang.utils;

import java.util.HashMap;
import java.util.Map;

/** The live ImagePickBuilders by id, so screens can pass a builder by its id. */
public final class ImagePickBuilderManager {
    private static final ImagePickBuilderManager INSTANCE = new ImagePickBuilderManager();
    private final Map<Long, ImagePickBuilder> builders = new HashMap<Long, ImagePickBuilder>();

    private ImagePickBuilderManager() {
    }

    public static ImagePickBuilderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ImagePickBuilder builder) {
        builders.put(builder.getId(), builder);
    }

    public synchronized ImagePickBuilder getBuilder(Long id) {
        return builders.get(id);
    }

    public synchronized ImagePickBuilder remove(Long id) {
        return builders.remove(id);
    }
}
