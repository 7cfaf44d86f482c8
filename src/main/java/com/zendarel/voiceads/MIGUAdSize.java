package com.zendarel.voiceads;

/**
 * Designed size of an ad slot in pixels; an ad view lays out at its own scale with this ratio.
 */
public class MIGUAdSize {
    public static final MIGUAdSize INTERSTITIAL = new MIGUAdSize(600, 500);

    private final int width;
    private final int height;

    public MIGUAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MIGUAdSize && ((MIGUAdSize) o).width == width && ((MIGUAdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
