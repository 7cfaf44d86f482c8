package com.iflytek.codec;

import com.iflytek.effect.reverb.params.ReverbParams;
import com.iflytek.ichang.interfaces.NotConfuseInter;

/**
 * 音效
 *
 */
public class SoundEffect implements NotConfuseInter {

    public static final int DEF_EFFECT_CHANNEL = 2;
    /**
     * Not final. create() uses whatever value it holds at the time of the call.
     */
    public static int DEF_EFFECT = 2;

    private static boolean isInit = false;

    public static final float DEF_VOCAL_RATE = 2.0f;
    public static final float DEF_ACC_RATE = 0.6f;

    /**
     * These natives work only after create(int) has loaded the library.
     */
    public static native int ArpEffectInitialize(int chChannels, float fVocalFactor, float fAccFactor);

    public static native int ArpEffectUnInitialize();

    public static native int ArpEffectProc(byte[] inBuffer, int inBufferOffset, int nBytes, int nSampleRate, byte[] outBuffer, int outBufferOffset, int maxOutBufferBytes, int micOn, short[] algoParams, Integer pBytesProcessed);

    public static native int ArpEffectReset(int chChannels, float fVocalFactor, float fAccFactor);

    public static native int ArpEffectChorus(byte[] inBuffer, int inBufferOffset, int nBytes, int nSampleRate, byte[] outBuffer, int outBufferOffset, int maxOutBufferBytes, int micOn, short[] algoParams, Integer pBytesProcessed);


    /**
     * 创建音效
     *
     * @param effect 音效
     */
    public static int create(int effect) {
        // The library is loaded only once per process. Only the no-argument create() is
        // synchronized.
        if (!isInit) {
            System.loadLibrary("arp_reverb_set");
            isInit = true;
        }

        // Both values are divided by 10, so a stored 20 becomes a factor of 2.0 before the
        // adjustment below.
        final ReverbParams reverbParams = new ReverbParams(13, 6);
        float fSes = reverbParams.vocalValue / 10f;
        float kSes = reverbParams.accompanyValue / 10f;

        // a factor of exactly 2 is lowered to 1.9
        if (fSes == 2) fSes = 1.9f;
        if (kSes == 2) kSes = 1.9f;
        // effect is passed as the chChannels argument.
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
        // Follows the same rule as create(int): a factor of exactly 2 is lowered to 1.9. mainGain
        // is passed as chChannels.
        if (submitGain == 2) {
            submitGain = 1.9f;
        }
        if(submitGain2 == 2){
            submitGain2 = 1.9f;
        }
        SoundEffect.ArpEffectReset(mainGain, submitGain, submitGain2);
    }

}
