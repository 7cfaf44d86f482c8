package com.iflytek.effect.audio.mix;

/**
 * Mix levels of a recording: the recorded voice and the accompaniment, in tenths (13 = 1.3).
 */
public class ReverbParams {
    public int recordVoiceMix;
    public int accompanyVoiceMix;

    public ReverbParams(int recordVoiceMix, int accompanyVoiceMix) {
        this.recordVoiceMix = recordVoiceMix;
        this.accompanyVoiceMix = accompanyVoiceMix;
    }
}
