/**
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, a native ffmpeg player): hands playback on to
 * android.media.MediaPlayer; the audio of a local MP3 source is decoded by jlayer and played into its own
 * IjkCustomAudioTrack, as the app's ffmpeg build does.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.iflytek.codec.ffmpeg.IjkCustomAudioTrack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Plays a file or stream through android.media.MediaPlayer and reports to IMediaPlayer
 * listeners. While playing, a source whose audio jlayer can read (a local MP3 stream) is decoded
 * and written into the player's audio track in real time, so the track can keep the accompaniment
 * and switch its voice channel.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private String dataSource;
    private boolean paused;
    private boolean released;
    private IjkCustomAudioTrack track;
    private Thread audio;
    private volatile boolean audioPlaying;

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
        startAudio();
    }

    @Override
    public void pause() {
        paused = true;
        stopAudio();
        player.pause();
    }

    @Override
    public void stop() {
        stopAudio();
        player.stop();
    }

    @Override
    public void release() {
        released = true;
        stopAudio();
        if (track != null) {
            track.release();
        }
        player.release();
    }

    /** Decodes the source's audio from the player's position and writes it to the track at its own pace. */
    private void startAudio() {
        final IjkCustomAudioTrack out = getAudioTrack();
        if (out == null || audioPlaying) {
            return;
        }
        final long from = player.getCurrentPosition();
        audioPlaying = true;
        audio = new Thread("ijk-audio") {
            @Override
            public void run() {
                try {
                    out.play();
                    InputStream in = new FileInputStream(dataSource);
                    Bitstream bits = new Bitstream(in);
                    Decoder decoder = new Decoder();
                    long begin = System.currentTimeMillis();
                    long frames = 0;
                    float at = 0;
                    for (Header h; audioPlaying && (h = bits.readFrame()) != null; bits.closeFrame()) {
                        SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(h, bits);
                        at += h.ms_per_frame();
                        if (at <= from) {
                            continue;
                        }
                        byte[] bytes = new byte[pcm.getBufferLength() * 2];
                        for (int i = 0; i < pcm.getBufferLength(); i++) {
                            bytes[2 * i] = (byte) pcm.getBuffer()[i];
                            bytes[2 * i + 1] = (byte) (pcm.getBuffer()[i] >> 8);
                        }
                        out.write(bytes, 0, bytes.length);
                        frames += pcm.getBufferLength() / pcm.getChannelCount();
                        long ahead = frames * 1000 / pcm.getSampleFrequency() - (System.currentTimeMillis() - begin);
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                    in.close();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        audio.start();
    }

    private void stopAudio() {
        audioPlaying = false;
        if (audio != null) {
            try {
                audio.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audio = null;
        }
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
     * Reads the data source's audio stream (sample rate, channels) from its first MP3 frame; none
     * when jlayer can't read the source.
     */
    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        try {
            InputStream in = new FileInputStream(dataSource);
            try {
                Header h = new Bitstream(in).readFrame();
                if (h != null) {
                    IjkMediaMeta.IjkStreamMeta stream = new IjkMediaMeta.IjkStreamMeta();
                    stream.mSampleRate = h.frequency();
                    stream.mChannels = h.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
                    info.mMeta.mAudioStream = stream;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // not a local file or no MP3 stream in it: no audio stream known
        }
        return info;
    }

    /**
     * The player's own output track, made for the source's audio stream the first time it is
     * asked for; null when the source has no audio it can decode.
     */
    public synchronized IjkCustomAudioTrack getAudioTrack() {
        if (track == null && !released) {
            IjkMediaMeta.IjkStreamMeta stream = getMediaInfo().mMeta.mAudioStream;
            if (stream != null) {
                track = new IjkCustomAudioTrack(stream.mSampleRate, stream.mChannels == 1
                        ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, stream.mSampleRate * stream.mChannels / 5);
            }
        }
        return track;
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
