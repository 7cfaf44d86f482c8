/** Stand-in for the speex denoiser's native library (libspeex), which can't be had here. */
package com.iflytek.lib.libspeex;

/**
 * Denoiser for 16-bit PCM in frames of a power of two samples, 20 to 40 ms (1024 at 44.1 kHz), so
 * that they divide the callers' power-of-two chunks (in place of the speex preprocessor): it tracks
 * the noise floor from the quietest frames and attenuates frames near it, by at most the level
 * given to init, with a smoothed gain so that speech onsets are not cut.
 */
public final class SpeexWrapper {
    private static int frameBytes;
    private static double maxAttenuation;
    private static double noiseFloor;
    private static double gain = 1;
    private static boolean inited;

    private SpeexWrapper() {
    }

    /** Starts a denoiser for sampleRate; noiseSuppress is the deepest attenuation in dB (negative). */
    public static synchronized boolean nativeDenoiseInit(int sampleRate, int noiseSuppress) {
        frameBytes = Integer.highestOneBit(sampleRate / 25) * 2;
        maxAttenuation = Math.pow(10, noiseSuppress / 20.0);
        noiseFloor = -1;
        gain = 1;
        inited = frameBytes > 0;
        return inited;
    }

    /** The frame size in bytes that nativeDenoise takes. */
    public static synchronized int nativeDenoiseGetBestBufferSize() {
        return inited ? frameBytes : 0;
    }

    /** Denoises size bytes of in into out. */
    public static synchronized void nativeDenoise(byte[] in, int size, byte[] out) {
        int n = size / 2;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int s = (short) (in[2 * i] & 0xff | in[2 * i + 1] << 8);
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / Math.max(1, n)) + 1;
        // the floor follows quiet frames at once and rises only slowly
        noiseFloor = noiseFloor < 0 || rms < noiseFloor ? rms : noiseFloor * 1.002;
        double snr = rms / noiseFloor;
        double target = snr >= 4 ? 1 : Math.max(maxAttenuation, (snr - 1) / 3);
        for (int i = 0; i < n; i++) {
            gain += (target - gain) * (target > gain ? 0.05 : 0.002);
            int s = (int) ((short) (in[2 * i] & 0xff | in[2 * i + 1] << 8) * gain);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
    }

    public static synchronized void nativeDenoiseUnInit() {
        inited = false;
    }
}
