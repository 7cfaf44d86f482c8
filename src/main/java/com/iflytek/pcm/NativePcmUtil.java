/*
 * Loads the pcm native library when the class loads and exposes native resampling and start and
 * stop mixing calls. updateMixProgress forwards progress values to the callback last passed to
 * setCallBack, and does nothing while none is set.
 */
package com.iflytek.pcm;

import com.iflytek.ichang.interfaces.NotConfuseInter;

/**
 * 动态库的加载
 */
public class NativePcmUtil implements NotConfuseInter
{
    /**
     * 动态库的加载
     */
    static
    {
        System.loadLibrary("pcm");
    }

    /**
     * PCM 采样率转换（22K 转 16K）
     */
    public static native short[] pcm22K216K(short[] pcm, int length);

    /**
     * One shared listener for the whole class; each setCallBack replaces it, and passing null
     * stops forwarding.
     */
    private static ICallBack mCallBack;

    public static void setCallBack(ICallBack callBack)
    {
        mCallBack = callBack;
    }


    public static native int startMix(String noaccompany, float ratio1, String base, float ratio2, String into, int needPcm2aac);

    public static void updateMixProgress(int currentProgress, int totalProgress)
    {
        if (mCallBack != null)
        {
            mCallBack.updateMixProgress(currentProgress, totalProgress);
        }
    }

    public static native void stopMix();

    public interface ICallBack
    {
        void updateMixProgress(int progress, int max);
    }
}
