/** Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, a native ffmpeg player): hands playback on to android.media.MediaPlayer. */
package tv.danmaku.ijk.media.player;

import android.media.AudioAttributes;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays a file or stream through android.media.MediaPlayer and reports to IMediaPlayer
 * listeners. Unlike the ffmpeg player it has no audio track of its own (getAudioTrack is null),
 * so the accompaniment can't be tapped or switched between channels.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private String dataSource;
    private boolean paused;
    private boolean released;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        paused = false;
        player.start();
    }

    @Override
    public void pause() {
        paused = true;
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        released = true;
        player.release();
    }

    /**
     * Whether pause was called and playback not started again.
     */
    public boolean isPause() {
        return paused;
    }

    public boolean isRelease() {
        return released;
    }

    /**
     * Drops the listeners set on this player.
     */
    public void resetListeners() {
        preparedListener = null;
        completionListener = null;
        errorListener = null;
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return !released && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
    }

    /**
     * Reads the data source's first audio stream (sample rate, channels) with MediaExtractor.
     */
    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(dataSource);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    IjkMediaMeta.IjkStreamMeta stream = new IjkMediaMeta.IjkStreamMeta();
                    stream.mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    stream.mChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    info.mMeta.mAudioStream = stream;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return info;
    }

    /**
     * The player's own output track; MediaPlayer has none to give, so this is null.
     */
    public Object getAudioTrack() {
        return null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }
}
