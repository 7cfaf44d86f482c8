/** Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk): the player interface the app calls. */
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A media player: data source, preparation, playback control, position in ms and listeners.
 */
public interface IMediaPlayer {
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setAudioStreamType(int streamType);

    MediaInfo getMediaInfo();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
