/** Stand-in for ijkplayer's MediaInfo (tv.danmaku.ijk): what the player knows of the media. */
package tv.danmaku.ijk.media.player;

/**
 * The media's description; mMeta holds its streams.
 */
public class MediaInfo {
    public IjkMediaMeta mMeta = new IjkMediaMeta();
}
