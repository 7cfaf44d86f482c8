package com.iflytek.ichang.views;

/**
 * Told when a {@link MediaPlayView} slides its song panel in or out.
 */
public interface ControlListener {

    /**
     * @param shown  the panel is coming in
     * @param forced the slide is animated (a user action) rather than a quiet reset
     */
    void onMusicViewSlide(boolean shown, boolean forced);
}
