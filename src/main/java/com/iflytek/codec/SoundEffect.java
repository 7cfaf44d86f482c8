/*
 * Applies a voice effect in Java over shared static state. create or ArpEffectInitialize allocates
 * the reverb delay lines and sets the gains. ArpEffectProc then mixes PCM voice and accompaniment
 * frame by frame through shift (pitch) and effect (reverb). ArpEffectReset and
 * changeArpEffectReset change the gains and wet level without clearing the delay lines.
 */
package com.iflytek.codec;

import com.iflytek.effect.audio.mix.ReverbParams;
import com.iflytek.ichang.interfaces.NotConfuseInter;

/**
 * 音效
 *
 */
public class SoundEffect implements NotConfuseInter {

    public static final int DEF_EFFECT_CHANNEL = 2;
    /**
     * Not final; create() reads it, so assigning it changes the default effect id, and 2 falls to
     * the 0.25 wet branch of ArpEffectReset.
     */
    public static int DEF_EFFECT = 2;

    public static final float DEF_VOCAL_RATE = 2.0f;
    public static final float DEF_ACC_RATE = 0.6f;

    /**
     * The effect runs in Java: the voice goes through a pitch shift (when set) and a Schroeder
     * reverb whose wet level depends on the effect id (0 dry), and is mixed with the accompaniment
     * at the vocal and accompaniment factors into 16-bit stereo.
     */
    private static final int[] COMB_DELAYS = {1116, 1188, 1277, 1356};
    private static final int[] ALLPASS_DELAYS = {556, 441};
    private static float vocalFactor = DEF_VOCAL_RATE;
    private static float accFactor = DEF_ACC_RATE;
    private static float wet;
    private static float[][] combs;
    private static float[][] allpasses;
    private static int[] combPos;
    private static int[] allpassPos;
    private static float pitchRate = 1f;
    /**
     * The pitch ring buffer, write index and fractional read position persist across calls and are
     * not reset by initialization.
     */
    private static final int PITCH_WINDOW = 2048;
    private static float[] pitchBuf = new float[PITCH_WINDOW];
    private static int pitchWrite;
    private static float pitchRead;

    public static synchronized int ArpEffectInitialize(int chChannels, float fVocalFactor, float fAccFactor) {
        combs = new float[COMB_DELAYS.length][];
        combPos = new int[COMB_DELAYS.length];
        for (int i = 0; i < combs.length; i++) {
            combs[i] = new float[COMB_DELAYS[i]];
        }
        allpasses = new float[ALLPASS_DELAYS.length][];
        allpassPos = new int[ALLPASS_DELAYS.length];
        for (int i = 0; i < allpasses.length; i++) {
            allpasses[i] = new float[ALLPASS_DELAYS[i]];
        }
        return ArpEffectReset(chChannels, fVocalFactor, fAccFactor);
    }

    public static synchronized int ArpEffectUnInitialize() {
        // With combs null, effect returns the dry voice, so ArpEffectProc still mixes after this
        // call.
        combs = null;
        allpasses = null;
        return 0;
    }

    /**
     * Mixes inSamples of voice (inBuffer, inChannels) with accSamples of accompaniment (accBuffer,
     * accChannels) into out as interleaved stereo; returns the number of shorts written. Without
     * accompaniment samples the voice is mixed alone.
     */
    public static synchronized int ArpEffectProc(byte[] inBuffer, int inChannels, int inRate, int inSamples,
            byte[] accBuffer, int accChannels, int accRate, int accSamples, short[] out, Integer unused) {
        // Sample counts span all channels, so 2048 stereo samples make 1024 frames. Accompaniment
        // is skipped when it is null, empty or the same array as the voice. Frames are capped to
        // the shorter input and to half of out, e.g. an out of 1500 shorts allows 750 frames and
        // returns 1500.
        int frames = inSamples / Math.max(1, inChannels);
        int accFrames = accSamples / Math.max(1, accChannels);
        boolean voiceOnly = accBuffer == inBuffer || accBuffer == null || accFrames == 0;
        if (!voiceOnly) {
            frames = Math.min(frames, accFrames);
        }
        frames = Math.min(frames, out.length / 2);
        for (int i = 0; i < frames; i++) {
            float v = sample(inBuffer, i, inChannels);
            float a = voiceOnly ? 0 : sample(accBuffer, i, accChannels);
            // Voice gain is vocalFactor/2, so the default 2.0 keeps the voice at unit level while
            // the accompaniment is scaled by 0.6; the sum is clamped to 16 bits.
            float m = effect(shift(v)) * vocalFactor / 2 + a * accFactor;
            short o = (short) Math.max(-32768, Math.min(32767, m));
            out[2 * i] = o;
            out[2 * i + 1] = o;
        }
        return frames * 2;
    }

    public static synchronized int ArpEffectReset(int chChannels, float fVocalFactor, float fAccFactor) {
        vocalFactor = fVocalFactor;
        accFactor = fAccFactor;
        // Only the wet level depends on the id; delay lines and pitch stay as they are, so a reset
        // mid-stream keeps the reverb tail.
        wet = chChannels == 0 ? 0f : chChannels == 11 ? 0.15f : chChannels == 5 ? 0.35f : chChannels == 9 ? 0.45f : 0.25f;
        return 0;
    }

    public static native int ArpEffectChorus(byte[] inBuffer, int inBufferOffset, int nBytes, int nSampleRate, byte[] outBuffer, int outBufferOffset, int maxOutBufferBytes, int micOn, short[] algoParams, Integer pBytesProcessed);

    /** Shifts the voice by semitones (0 none). */
    public static synchronized void setPitch(int semitones) {
        // +12 gives rate 2.0 (one octave up), -12 gives 0.5, and 0 gives 1.0, which makes shift
        // return its input untouched.
        pitchRate = (float) Math.pow(2, semitones / 12.0);
    }

    private static float sample(byte[] b, int frame, int channels) {
        // Reads little-endian signed 16-bit PCM, so bytes 0x34, 0x12 give 4660; with more than one
        // channel only the first two are averaged.
        int i = frame * channels * 2;
        float s = (short) (b[i] & 0xff | b[i + 1] << 8);
        if (channels > 1) {
            s = (s + (short) (b[i + 2] & 0xff | b[i + 3] << 8)) / 2;
        }
        return s;
    }

    /** Two read heads sweep a delay line at the pitch rate and cross-fade, so no gap is heard. */
    private static float shift(float v) {
        if (pitchRate == 1f) {
            return v;
        }
        pitchBuf[pitchWrite] = v;
        pitchWrite = (pitchWrite + 1) % PITCH_WINDOW;
        pitchRead = (pitchRead + pitchRate) % PITCH_WINDOW;
        // d is how far the read head trails the write head. gain is 0 at half a window (1024) and
        // nears 1 as d nears 0 or 2048, so the second head, half a window away, takes over while
        // the first crosses the write point; at d = 512 both weigh 0.5.
        float d = (pitchWrite - pitchRead + PITCH_WINDOW) % PITCH_WINDOW;
        float gain = Math.abs(d / PITCH_WINDOW * 2 - 1);
        float r2 = (pitchRead + PITCH_WINDOW / 2f) % PITCH_WINDOW;
        return pitchBuf[(int) pitchRead] * (1 - gain) + pitchBuf[(int) r2] * gain;
    }

    private static float effect(float v) {
        if (combs == null || wet == 0f) {
            return v;
        }
        float r = 0;
        // Four feedback combs (0.84) are averaged, then two allpass stages (0.5) diffuse the
        // echoes; the result is blended with the dry voice by wet.
        for (int i = 0; i < combs.length; i++) {
            float y = combs[i][combPos[i]];
            combs[i][combPos[i]] = v + y * 0.84f;
            combPos[i] = (combPos[i] + 1) % combs[i].length;
            r += y;
        }
        r /= combs.length;
        for (int i = 0; i < allpasses.length; i++) {
            float b = allpasses[i][allpassPos[i]];
            allpasses[i][allpassPos[i]] = r + b * 0.5f;
            allpassPos[i] = (allpassPos[i] + 1) % allpasses[i].length;
            r = b - r;
        }
        return v * (1 - wet) + r * wet;
    }

    /**
     * 创建音效
     *
     * @param effect 音效
     */
    public static int create(int effect) {

        final ReverbParams reverbParams = new ReverbParams(13, 6);
        float fSes = reverbParams.recordVoiceMix / 10f;
        float kSes = reverbParams.accompanyVoiceMix / 10f;

        // a factor of exactly 2 is lowered to 1.9
        if (fSes == 2) fSes = 1.9f;
        if (kSes == 2) kSes = 1.9f;
        return ArpEffectInitialize(effect, fSes, kSes);
    }

    /**
     * 创建默认音效
     */
    public synchronized static int create() {
        return create(DEF_EFFECT);
    }

    /**
     * 重置音效
     */
    public static void changeArpEffectReset(int mainGain, float submitGain, float submitGain2) {
        if (submitGain == 2) {
            submitGain = 1.9f;
        }
        if(submitGain2 == 2){
            submitGain2 = 1.9f;
        }
        SoundEffect.ArpEffectReset(mainGain, submitGain, submitGain2);
    }

}
