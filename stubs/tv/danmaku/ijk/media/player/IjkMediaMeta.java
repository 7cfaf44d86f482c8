/** Stand-in for ijkplayer's IjkMediaMeta (tv.danmaku.ijk): the media's streams. */
package tv.danmaku.ijk.media.player;

/**
 * The media's audio stream, null when it has none.
 */
public class IjkMediaMeta {
    public IjkStreamMeta mAudioStream;

    /**
     * One stream: its sample rate (Hz) and channel count.
     */
    public static class IjkStreamMeta {
        public int mSampleRate;
        public int mChannels;
    }
}
