/*
 * Mixes a recorded voice WAV with an optional accompaniment WAV into the PCM stream a player
 * reads. open opens both files and sets up the SoundEffect mix effect, an ArpProcessor over the
 * files, and SpeexFilter, which pulls voice through AccompanyReader. readMixed filters a voice
 * chunk, reads an accompaniment chunk, mixes them with SoundEffect.ArpEffectProc and hands the
 * result out in caller-sized pieces, carrying leftovers between calls. Seeking moves the
 * accompaniment, or the voice alone, by time; seekMillis shifts the voice against the
 * accompaniment.
 */
package com.iflytek.ichang.player.pcm;

import com.iflytek.codec.SoundEffect;
import com.iflytek.effect.audio.mix.ReverbParams;
import com.iflytek.ichang.audio.SpeexFilter;
import com.iflytek.ichang.recording.mix.ArpProcessor;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.media.wav.WavInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * PCM数据源提供者，将录制文件与伴奏文件混音后输出
 */
public final class VoiceMixPlayer implements PcmSource {
    private final int TYPE_RECORD = 1;
    private final int TYPE_MIX = 2;
    private String recordPath; //录制文件
    private String accompanyPath; //伴奏文件
    private AudioFormat decoder;
    RandomAccessFile pcmFile;
    RandomAccessFile accompanyFile;
    private AudioMath sourceListener;
    /**
     * Voice shift in milliseconds, stored with the opposite sign of the value passed to
     * seekMillis; 0 means no shift.
     */
    private int seekMillis = 0;
    /**
     * Bytes mixed per pass: 4096 after open, grown by readMixed to cover larger requests.
     */
    private int chunkSize = 0;
    private int channels = 2;
    private int sampleRate = 44100;
    /**
     * -1 until set, in which case open falls back to SoundEffect.DEF_EFFECT. effectHandle holds
     * the result of SoundEffect.create, and a negative handle makes open return null.
     */
    private int effectId = -1;
    private int effectHandle = -1;

    /**
     * Mix levels of the recorded voice and the accompaniment.
     */
    private ReverbParams mixSettings;

    private long fileLength;
    /**
     * Voice bytes filtered in the last read, reset to 0 at the start of each read; volatile so
     * other threads see it.
     */
    private volatile int decodedBytes;
    /**
     * Voice offset in milliseconds, -1 when unset; accompanyOffset is the same offset in bytes of
     * the recording's format, computed in open.
     */
    private long seekOffset = -1;
    private long accompanyOffset = -1;

    /**
     * arpProcessor receives the byte offset from the last open. The new milliseconds are used by
     * seek at once and reach arpProcessor only at the next open.
     */
    public void setSeekOffset(long offset) {
        this.seekOffset = offset;
        if (arpProcessor != null)
            arpProcessor.setOffset(accompanyOffset);
    }

    private byte[] carryBuffer; //这个byte数组保存的是上次写入的时候内存剩余的数据（不够一次写入）
    private int carryLength; //表示剩余数据的长度。
    private int bufferPos; //表示上次提供数据的时候读到了什么地方
    /**
     * Work buffers, allocated on the first read from chunkSize: inputBuf holds filtered voice,
     * outputBuf accompaniment, shortBuf mixed samples (twice chunkSize), and outBuf their bytes
     * (four times chunkSize).
     */
    private byte[] outputBuf;
    private byte[] inputBuf;
    private short[] shortBuf;
    private byte[] outBuf;
    private boolean released = false; //本次录唱是否已经释放

    /**
     * Bytes of mixed data in outBuf from the last pass; it equals bufferPos once all of it has
     * been handed out.
     */
    private int availableBytes = 0;

    ArpProcessor arpProcessor;

    /**
     * Sample count returned by ArpEffectProc and passed back into it on the next call.
     */
    private Integer frameCount = new Integer(0);


    /**
     * Mix levels start at 13 and 6 and are replaced by any values saveMixSettings stored under the
     * same preference keys.
     */
    public VoiceMixPlayer(String recordPath, String accompanyPath) {
        this.recordPath = recordPath;
        this.accompanyPath = accompanyPath;
        mixSettings = new ReverbParams(13, 6);
        IchangApplication.getInstance();
        PreferenceUtils config = PreferenceUtils.getInstance();
        mixSettings.recordVoiceMix = config.getInt("record_voice_mix", mixSettings.recordVoiceMix);
        mixSettings.accompanyVoiceMix = config.getInt("accompany_voice_mix", mixSettings.accompanyVoiceMix);
    }

    /**
     * The returned format is always 16-bit 44100 Hz stereo. The channels and sampleRate fields
     * take the recording's own values, which drive filtering, mixing, seeking and duration.
     */
    @Override
    public synchronized AudioFormat open(AudioMath sourceListener) throws IOException {
        WavInfo wavInfo = new WavInfo();
        File file = new File(recordPath);
        fileLength = file.length();
        wavInfo.read(file);
        //如果是录制在本地的文件，可以从数据中直接获取支持
        decoder = new AudioFormat();
        decoder.bitsPerSample = 16;
        decoder.sampleRate = 44100;
        decoder.channels = 2;
        channels = wavInfo.getChannels();
        sampleRate = wavInfo.getSampleRate();


        if (effectId == -1) effectId = SoundEffect.DEF_EFFECT;

        effectHandle = SoundEffect.create(effectId);

        // On failure this returns null before any file is opened.
        if (effectHandle < 0) {
            return null;
        }
        saveMixSettings();

        chunkSize = 4096;
        //初始化录制文件
        pcmFile = new RandomAccessFile(recordPath, "r");
        pcmFile.seek(44);


        if (accompanyPath != null) {
            accompanyFile = new RandomAccessFile(accompanyPath, "r");

            //进行updateSeekOffset的操作
            if (seekOffset != -1) {
                // A positive offset skips that many accompaniment bytes; a negative one is clamped
                // to the start of the data and handled through arpProcessor below.
                accompanyOffset = AudioMath.millisToBytes(16, wavInfo.getSampleRate(), wavInfo.getChannels(), (int) seekOffset);
                accompanyFile.seek(Math.max(0, accompanyOffset) + 44);
            } else
                accompanyFile.seek(44);


            // Source 1 is the accompaniment, read by readMixed; source 2 is the recording, read by
            // AccompanyReader.
            arpProcessor = new ArpProcessor();
            arpProcessor.setSource(1, accompanyFile);
            arpProcessor.setSource(2, pcmFile);
            arpProcessor.prepare();
            arpProcessor.setLength(fileLength);
            arpProcessor.setOffset(accompanyOffset);
            // a voice moved back (a negative offset) starts after as much silence
            if (accompanyOffset < -1) arpProcessor.adjustOffset((int) accompanyOffset);
        }

        // A shift set before open is replayed now that arpProcessor exists. seekMillis negates its
        // argument, so passing -_temp restores the stored value, and zeroing the field first stops
        // the no-change check from skipping it. For example, a stored -300 leads to
        // seekMillis(300), which sets -300 again.
        if (seekMillis != 0) {
            int _temp = seekMillis;
            seekMillis = 0;
            seekMillis(-_temp);
        }

        // Initialized after the files because AccompanyReader reads pcmFile or arpProcessor.
        SpeexFilter.getInstance().init(sampleRate, new AccompanyReader(this));
        resetBuffers();
        // Assigned last, so on a first open the replayed shift above does not call seekTo.
        this.sourceListener = sourceListener;
        return decoder;
    }

    /**
     * Builds an unopened player over the same files, carrying the shift, mix levels, seek offset,
     * effect and released flag; it must be opened before use.
     */
    public VoiceMixPlayer copy() {
        VoiceMixPlayer cp = new VoiceMixPlayer(recordPath, accompanyPath);
        cp.seekMillis(seekMillis);
        cp.mixSettings = new ReverbParams(mixSettings.recordVoiceMix, mixSettings.accompanyVoiceMix);
        if (cp.effectHandle >= 0) {
            SoundEffect.changeArpEffectReset(cp.effectId, cp.mixSettings.recordVoiceMix / 10f,
                    cp.mixSettings.accompanyVoiceMix / 10f);
        }
        cp.seekOffset = seekOffset;
        cp.setEffect(effectId);
        cp.released = released;
        return cp;
    }

    /**
     * Converts the shift to bytes in the recording's format and moves the arpProcessor offset by
     * that amount with its sign; repeating the current value does nothing. Leftover mixed data is
     * then dropped, and sourceListener is asked to seek to its current position so playback
     * restarts from realigned data.
     */
    public synchronized void seekMillis(int ms) {
        ms = -ms;
        if (seekMillis == ms) return;

        if (arpProcessor != null) {
            int bPos = (int) AudioMath.millisToBytes(16, sampleRate, channels, Math.abs(ms));
            arpProcessor.adjustOffset(ms < 0 ? -bPos : bPos);
        }

        this.seekMillis = ms;

        resetBuffers();
        //调用上层的方法，使其重新获取位点
        //这个位点获取的是accompanyFile的时间
        if (sourceListener != null)
            sourceListener.seekTo(sourceListener.getCurrentPosition());
    }

    public int getSeekMillis() {
        return seekMillis;
    }

    /**
     * Negative ids are ignored.
     */
    public void setEffect(int effectId) {
        if (effectId >= 0)
            this.effectId = effectId;
    }

    /**
     * Levels go to the effect divided by 10, so 13 becomes 1.3 and 6 becomes 0.6. They are also
     * stored for the next player's constructor. Nothing happens until an effect id is set.
     */
    public synchronized void saveMixSettings() {
        if (mixSettings != null && effectId != -1) {
            SoundEffect.changeArpEffectReset(effectId, mixSettings.recordVoiceMix / 10f,
                    mixSettings.accompanyVoiceMix / 10f);
            IchangApplication.getInstance();
            PreferenceUtils config = PreferenceUtils.getInstance();
            config.putInt("record_voice_mix", mixSettings.recordVoiceMix);
            config.putInt("accompany_voice_mix", mixSettings.accompanyVoiceMix);
        }
    }

    /** Shifts the voice by semitones in what is played and encoded from now on. */
    public void setPitch(int semitones) {
        SoundEffect.setPitch(semitones);
    }

    /**
     * Returns the live object; changes reach the effect only through saveMixSettings.
     */
    public ReverbParams getMixSettings() {
        return mixSettings;
    }

    /**
     * Serves bufferSize bytes per call from outBuf. A new chunk is filtered and mixed only when
     * the leftover is too short, and that leftover goes first into the buffer. Returns -1 once the
     * filter or the accompaniment runs out.
     */
    private synchronized int readMixed(byte[] buffer, int bufferSize) throws IOException {
        decodedBytes = 0;
        //上次解码的数据还没有提供完
        if (outBuf != null && availableBytes != bufferPos) {
            // Example: with 8192 bytes mixed and bufferPos at 4096, a 4096-byte request is copied
            // straight out and bufferPos reaches 8192.
            int proced = bufferSize + 0;
            if (proced <= availableBytes - bufferPos) {
                System.arraycopy(outBuf, bufferPos, buffer, 0, proced);
                bufferPos += proced;
                return proced;
            }
            //剩余数据不够一次写入，先保存起来
            int remain = availableBytes - bufferPos;
            if (carryBuffer == null)
                carryBuffer = new byte[buffer.length];
            System.arraycopy(outBuf, bufferPos, carryBuffer, 0, remain);
            carryLength = remain;
        }
//        解码
        bufferPos = 0;
        // A request larger than the chunk grows it to the next whole filter buffer: bufferSize
        // 5000 with a 1024-byte filter buffer gives 5000 - 904 + 1024 = 5120. When the filter
        // reports no size, the request size is doubled.
        if (bufferSize > chunkSize) {
            int bufSize = SpeexFilter.getInstance().getBufferSize();
            if (bufSize > 0) {
                chunkSize = (bufferSize - bufferSize % bufSize) + bufSize;
            } else
                chunkSize = bufferSize * 2;
        }

        if (outputBuf == null) {
            outputBuf = new byte[chunkSize];
            inputBuf = new byte[chunkSize];
            shortBuf = new short[chunkSize * 2];
            outBuf = new byte[shortBuf.length * 2];
        }

        if (accompanyFile != null) {

            // The filter fills inputBuf with voice it pulls through AccompanyReader.
            int read = SpeexFilter.getInstance().process(inputBuf, inputBuf.length);
            if (read == -1)
                return -1;

            //从伴奏中读取音乐
            int s = arpProcessor.read(1, outputBuf);
            if (s == -1)
                return -1;

            decodedBytes = read;
            // read/2 and s/2 turn byte counts into 16-bit sample counts for the voice and the
            // accompaniment.
            frameCount = SoundEffect.ArpEffectProc(inputBuf, channels, sampleRate,
                    read / 2, outputBuf, channels, sampleRate, s / 2, shortBuf, frameCount);
            ViewUtils.shortsToBytes(shortBuf, outBuf, frameCount);

            availableBytes = frameCount * 2;

            int proced = bufferSize + 0;
            if (proced > availableBytes) proced = availableBytes;

            // Carried bytes are copied first and new data after them. With carryLength 1000, 8192
            // bytes mixed and bufferSize 4096, 3096 new bytes follow, bufferPos becomes 3096, and
            // 4096 is returned.
            if (carryLength != 0) {
                System.arraycopy(carryBuffer, 0, buffer, 0, carryLength);
                //看一下bufferSize 是不是已经达标了？
                if (proced > carryLength) {
                    System.arraycopy(outBuf, 0, buffer, carryLength, proced - carryLength);
                    bufferPos = proced - carryLength;
                } else {
                    if (carryLength + proced <= bufferSize) {
                        System.arraycopy(outBuf, 0, buffer, carryLength, proced);
                        bufferPos = proced;
                    } else
                        bufferPos = 0;
                }
                carryLength = 0;
            } else {
                System.arraycopy(outBuf, 0, buffer, 0, proced);
                bufferPos = proced;
            }


            // A pass that mixes no samples returns 0.
            if (availableBytes == 0)
                proced = 0;

            return proced;
        } else {
            int read = SpeexFilter.getInstance().process(inputBuf, inputBuf.length);
            if (read == -1)
                return -1;

            decodedBytes = read;
            // Without an accompaniment the second input is outputBuf, which this branch never
            // fills, so it keeps its allocated contents; the voice sample count is given for both
            // inputs.
            frameCount = SoundEffect.ArpEffectProc(inputBuf, channels, sampleRate,
                    read / 2, outputBuf, channels, sampleRate, read / 2, shortBuf, frameCount);
            ViewUtils.shortsToBytes(shortBuf, outBuf, frameCount);

            availableBytes = frameCount * 2;

            int proced = bufferSize + 0;
            if (proced > availableBytes) proced = availableBytes;

            if (carryLength != 0) {
                System.arraycopy(carryBuffer, 0, buffer, 0, carryLength);
                //看一下bufferSize 是不是已经达标了？
                if (proced > carryLength) {
                    System.arraycopy(outBuf, 0, buffer, carryLength, proced - carryLength);
                    bufferPos = proced - carryLength;
                } else {
                    if (carryLength + proced <= bufferSize) {
                        System.arraycopy(outBuf, 0, buffer, carryLength, proced);
                        bufferPos = proced;
                    } else
                        bufferPos = 0;
                }
                carryLength = 0;
            } else {
                System.arraycopy(outBuf, 0, buffer, 0, proced);
                bufferPos = proced;
            }


            if (availableBytes == 0)
                proced = 0;

            return proced;
        }
    }


    @Override
    public int getDuration() {
        // Duration of the recording in milliseconds at its own rate and channel count; it needs
        // open to have set decoder.
        return (int) (fileLength * 1000L * 8 / (decoder.bitsPerSample * sampleRate * channels));
    }

    @Override
    public int read(byte[] buf) throws IOException {
        return readMixed(buf, buf.length);
    }

    /**
     * Frees the effect, both files and the shared SpeexFilter instance.
     */
    @Override
    public synchronized void close() throws IOException {
        SoundEffect.ArpEffectUnInitialize();
        if (accompanyFile != null)
            accompanyFile.close();

        if (pcmFile != null)
            pcmFile.close();

        SpeexFilter.getInstance().destroy();
    }

    /**
     * Does nothing before open. The target is origin in milliseconds, shifted by seekOffset when
     * that is set and floored at 0: origin 5000 with seekOffset 200 gives 5200.
     */
    @Override
    public synchronized void seek(int offset, int origin) throws IOException {
        if (decoder == null) return;

        //按时间定位；有伴奏时只需要移动伴奏文件即可
        int ms = seekOffset != -1 ? (int) Math.max(0, origin + seekOffset) : origin;
        // Converted with the recording's format, placed past the 44-byte header, and clamped to
        // the end of the file below.
        long position = AudioMath.millisToBytes(16, sampleRate, channels, ms) + 44;


        if (accompanyFile != null) {
            if (position < accompanyFile.length()) {
                accompanyFile.seek(position);
            } else {
                accompanyFile.seek(accompanyFile.length());
            }
        } else {
            if (position < pcmFile.length())
                pcmFile.seek(position);
            else
                pcmFile.seek(pcmFile.length());
        }
        // Mixed data still buffered belongs to the old position, so it is dropped.
        resetBuffers();
    }

    public long getFileLength() {
        return fileLength;
    }

    /**
     * Zero when the last read was served from leftover mixed data.
     */
    public int getDecodedBytes() {
        return decodedBytes;
    }

    public void markReleased() {
        released = true;
    }

    /**
     * Silences outBuf and forgets leftover and carried bytes, so the next read mixes fresh data
     * from the current file positions.
     */
    private synchronized void resetBuffers() {
        if (outBuf != null) {
            for (int i = 0; i < outBuf.length; i++) {
                outBuf[i] = (byte) 0;
            }
        }

        carryLength = 0;
        bufferPos = 0;
        availableBytes = 0;
        //同时还需要重置音效的buffer
        SpeexFilter.getInstance().clearQueues();
    }
}
