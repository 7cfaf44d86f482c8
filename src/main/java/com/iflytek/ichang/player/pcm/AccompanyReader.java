/*
 * Supplies voice frames to SpeexFilter for VoiceMixPlayer. With an accompaniment open it reads
 * through arpProcessor's source 2, the recording; otherwise it reads up to frameSize bytes
 * straight from the recording file.
 */
package com.iflytek.ichang.player.pcm;

import com.iflytek.ichang.audio.FrameProcessor;

import java.io.IOException;

final class AccompanyReader implements FrameProcessor {
    final VoiceMixPlayer player;

    AccompanyReader(VoiceMixPlayer mixPlayer) {
        super();
        player = mixPlayer;
    }

    @Override
    public int process(byte[] buffer, int frameSize) throws IOException {
        if (player.accompanyFile != null) {
            return player.arpProcessor.read(2, buffer);
        } else
            return player.pcmFile.read(buffer, 0, frameSize);
    }
}
