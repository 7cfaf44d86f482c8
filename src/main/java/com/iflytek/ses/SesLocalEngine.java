package com.iflytek.ses;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singing evaluation: takes the lyric lines ("&lt;line begin end&gt;" XML) and the sung 16-bit
 * mono PCM, and when a line's time has passed scores it from 0 to 100 by how much of it was
 * voiced (a pitch found by autocorrelation in 40 ms frames) and how steadily the pitch was held.
 */
public class SesLocalEngine {
    private static final Pattern LINE = Pattern.compile("<line begin=\"(\\d+)\" end=\"(\\d+)\"");

    /** Receives each line's score. */
    public interface OnSesScoredListener {
        void onScoredError(int code);

        void onScoredSuccess(ScoreResponse response);
    }

    private final List<long[]> lines = new ArrayList<long[]>();
    private OnSesScoredListener listener;
    private boolean inited;
    private int sampleRate;
    private int frameSize;
    private short[] frame;
    private int framePos;
    private long samples;
    private long startMs;
    private int index;
    private int frames;
    private int voiced;
    private double pitchChange;
    private double lastPitch;

    /** Loads the lines from xml; sung audio starts at startSec, scoring at line sentenceIndex. */
    public synchronized boolean init(byte[] xml, int length, String configDir, int sampleRate, float startSec, int sentenceIndex) {
        lines.clear();
        try {
            Matcher m = LINE.matcher(new String(xml, 0, length, "UTF-8"));
            while (m.find()) {
                lines.add(new long[] {Long.parseLong(m.group(1)), Long.parseLong(m.group(2))});
            }
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        this.sampleRate = sampleRate;
        frameSize = sampleRate / 25;
        frame = new short[frameSize];
        framePos = 0;
        samples = 0;
        startMs = (long) (startSec * 1000);
        index = sentenceIndex;
        resetLine();
        inited = !lines.isEmpty() && sampleRate > 0;
        return inited;
    }

    public synchronized boolean isInited() {
        return inited;
    }

    public synchronized void setOnSesScoredListener(OnSesScoredListener listener) {
        this.listener = listener;
    }

    /** Feeds length samples of the singing. */
    public synchronized void process(short[] data, int length) {
        if (!inited) {
            return;
        }
        for (int i = 0; i < length; i++) {
            frame[framePos++] = data[i];
            if (framePos == frameSize) {
                framePos = 0;
                analyse(startMs + samples * 1000L / sampleRate);
                samples += frameSize;
            }
        }
    }

    private void analyse(long timeMs) {
        while (index < lines.size() && timeMs >= lines.get(index)[1]) {
            finishLine();
        }
        if (index >= lines.size() || timeMs < lines.get(index)[0]) {
            return;
        }
        frames++;
        double pitch = pitch();
        if (pitch > 0) {
            voiced++;
            if (lastPitch > 0) {
                pitchChange += Math.min(1, Math.abs(Math.log(pitch / lastPitch)) / Math.log(2));
            }
        }
        lastPitch = pitch;
    }

    /** The pitch in Hz of the frame (80-1000 Hz), or 0 when it is quiet or unvoiced. */
    private double pitch() {
        double energy = 0;
        for (short s : frame) {
            energy += (double) s * s;
        }
        if (energy / frameSize < 300 * 300) {
            return 0;
        }
        int minLag = sampleRate / 1000;
        int maxLag = Math.min(frameSize / 2, sampleRate / 80);
        double best = 0;
        int bestLag = 0;
        for (int lag = minLag; lag <= maxLag; lag++) {
            double sum = 0;
            for (int i = 0; i + lag < frameSize; i++) {
                sum += (double) frame[i] * frame[i + lag];
            }
            if (sum > best) {
                best = sum;
                bestLag = lag;
            }
        }
        return bestLag > 0 && best > 0.4 * energy ? (double) sampleRate / bestLag : 0;
    }

    private void finishLine() {
        float score = 0;
        if (frames > 0) {
            double voicedRatio = Math.min(1, voiced / (0.6 * frames));
            double steadiness = voiced > 1 ? 1 - Math.min(1, pitchChange / (voiced - 1) * 4) : 0;
            score = (float) (100 * voicedRatio * (0.7 + 0.3 * steadiness));
        }
        if (listener != null) {
            listener.onScoredSuccess(new ScoreResponse(index, score));
        }
        index++;
        resetLine();
    }

    private void resetLine() {
        frames = 0;
        voiced = 0;
        pitchChange = 0;
        lastPitch = 0;
    }

    public synchronized void release() {
        inited = false;
        lines.clear();
    }
}
