package com.iflytek.ichang.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture-picking session: how many pictures may be picked, the crop ratio (16 for none),
 * the task run once the pick is done, and the pictures picked so far. Each builder registers
 * with ImagePickBuilderManager under its id, which screens pass in their intents.
 */
public class ImagePickBuilder {
    public static final int CROP_NONE = 16;
    private static long lastId;

    private final long id;
    private final int minCount;
    private final int maxCount;
    private final int cropRatio;
    private final Runnable processTask;
    private final List<ImageInfo> selected = new ArrayList<ImageInfo>();
    private final Selector selector = new Selector();

    public ImagePickBuilder(int minCount, int maxCount, int cropRatio, Runnable processTask) {
        synchronized (ImagePickBuilder.class) {
            id = ++lastId;
        }
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.cropRatio = cropRatio;
        this.processTask = processTask;
        ImagePickBuilderManager.getInstance().register(this);
    }

    public long getId() {
        return id;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCropRatio() {
        return cropRatio;
    }

    public Runnable getProcessTask() {
        return processTask;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** The live list of picked pictures. */
    public List<ImageInfo> getSelectedImages() {
        return selected;
    }

    public Selector getSelector() {
        return selector;
    }

    /** Drops the picture with info's path from the pick. */
    public void deselect(ImageInfo info) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(info.path)) {
                selected.remove(i);
                selector.notifyChange(info.path, false);
                return;
            }
        }
    }

    /** Selects pictures by path and tells the registered callbacks. */
    public final class Selector {
        private final List<ImageSelectCallback> callbacks = new ArrayList<ImageSelectCallback>();

        public void registerCallback(ImageSelectCallback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public void unregisterCallback(ImageSelectCallback callback) {
            callbacks.remove(callback);
        }

        public void select(String path) {
            if (getImage(path) == null) {
                selected.add(new ImageInfo(path));
                notifyChange(path, true);
            }
        }

        /** The picked picture with this path, or null. */
        public ImageInfo getImage(String path) {
            for (ImageInfo info : selected) {
                if (info.path.equals(path)) {
                    return info;
                }
            }
            return null;
        }

        void notifyChange(String path, boolean isSelected) {
            for (ImageSelectCallback callback : new ArrayList<ImageSelectCallback>(callbacks)) {
                callback.onImageSelectChanged(path, isSelected);
            }
        }
    }
}
