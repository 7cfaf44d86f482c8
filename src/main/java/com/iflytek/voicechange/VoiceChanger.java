/*
 * Wraps native routines that each read an input audio file and write a changed copy to an output
 * file, and passes progress that native code reports to one shared listener.
 */
package com.iflytek.voicechange;

import com.iflytek.ichang.interfaces.NotConfuseInter;

/**
 * 变声类
 */
public class VoiceChanger implements NotConfuseInter
{

    static
    {
        System.loadLibrary("voicechange");
    }

    /**
     * Static, so a single listener serves every conversion and each setListener call replaces it
     * for all callers.
     */
    private static ProgressListener mListener;

    // Called from native code with the current progress, which goes to the listener.
    public static final void ProgressCallbackFromC(float progress)
    {
        // The local copy makes the null check and the call use the same reference, even if
        // setListener runs in between.
        ProgressListener listener = mListener;
        if (listener != null)
        {
            listener.onProgress(progress);
        }
    }

    public static final native int Echo(String infile, String outfile,
            int iparam);

    public static final native int Kid(String infile, String outfile,
            int iparam);

    public static final native int Tomcat(String infile, String outfile,
            int iparam);

    public static final native void Abort();

    public static void setListener(ProgressListener ls)
    {
        mListener = ls;
    }
}
