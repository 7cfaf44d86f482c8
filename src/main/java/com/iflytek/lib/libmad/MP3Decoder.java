package com.iflytek.lib.libmad;

import com.iflytek.ichang.player.mp3.FrameInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Streaming MP3 decoding by handle (in place of libmad), done by JLayer: input chunks are cut into
 * whole frames, which JLayer decodes into 16-bit little-endian stereo PCM.
 */
public final class MP3Decoder {
    private static final int MAX_FRAME_PCM = 1152 * 2 * 2;
    private static final Map<Long, Stream> STREAMS = new HashMap<Long, Stream>();
    private static long nextHandle = 1;

    private MP3Decoder() {
    }

    public static synchronized long init() {
        long handle = nextHandle++;
        STREAMS.put(handle, new Stream());
        return handle;
    }

    /** Output buffer size enough for decoding bufferSize bytes of input at any bitrate. */
    public static int calcOutputBufferMaxSize(int bufferSize, int sampleRate, int channels) {
        return (bufferSize / 96 + 2) * MAX_FRAME_PCM;
    }

    /** Decodes length bytes of input into out; returns the PCM bytes written. */
    public static int decode(long handle, byte[] input, int length, byte[] out) {
        Stream s = stream(handle);
        return s == null ? -1 : s.decode(input, length, out);
    }

    /** Drops buffered input and decoder state, as after a seek. */
    public static void clearPreDecodeBuffer(long handle) {
        Stream s = stream(handle);
        if (s != null) {
            s.reset();
        }
    }

    public static synchronized void unInit(long handle) {
        STREAMS.remove(handle);
    }

    private static synchronized Stream stream(long handle) {
        return STREAMS.get(handle);
    }

    /** Whole frames handed to JLayer; read() gives -1 while none is waiting. */
    private static final class FrameQueue extends InputStream {
        final LinkedList<byte[]> frames = new LinkedList<byte[]>();
        int pos;

        @Override
        public int read() {
            byte[] b = new byte[1];
            return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (frames.isEmpty()) {
                return -1;
            }
            byte[] f = frames.getFirst();
            int n = Math.min(len, f.length - pos);
            System.arraycopy(f, pos, b, off, n);
            pos += n;
            if (pos == f.length) {
                frames.removeFirst();
                pos = 0;
            }
            return n;
        }

        @Override
        public int available() {
            int n = -pos;
            for (byte[] f : frames) {
                n += f.length;
            }
            return n;
        }
    }

    private static final class Stream {
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        FrameQueue queue;
        Bitstream bitstream;
        Decoder decoder;
        int queued;

        Stream() {
            reset();
        }

        synchronized void reset() {
            pending.reset();
            queue = new FrameQueue();
            bitstream = null;
            decoder = new Decoder();
            queued = 0;
        }

        synchronized int decode(byte[] input, int length, byte[] out) {
            pending.write(input, 0, length);
            byte[] data = pending.toByteArray();
            int pos = 0;
            while (pos + 4 <= data.length) {
                FrameInfo frame = FrameInfo.read(data, pos, data.length);
                if (frame == null) {
                    pos++;
                    continue;
                }
                if (pos + frame.getLength() > data.length) {
                    break;
                }
                byte[] f = new byte[frame.getLength()];
                System.arraycopy(data, pos, f, 0, f.length);
                queue.frames.add(f);
                queued++;
                pos += f.length;
            }
            pending.reset();
            pending.write(data, pos, data.length - pos);
            if (bitstream == null && queued > 0) {
                bitstream = new Bitstream(queue);
            }
            int written = 0;
            try {
                while (queued > 0 && written + MAX_FRAME_PCM <= out.length) {
                    Header header = bitstream.readFrame();
                    queued--;
                    if (header == null) {
                        break;
                    }
                    SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    short[] samples = pcm.getBuffer();
                    int n = pcm.getBufferLength();
                    boolean mono = pcm.getChannelCount() == 1;
                    for (int i = 0; i < n; i++) {
                        short v = samples[i];
                        for (int c = mono ? 2 : 1; c > 0; c--) {
                            out[written++] = (byte) v;
                            out[written++] = (byte) (v >> 8);
                        }
                    }
                    bitstream.closeFrame();
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitstream.closeFrame();
            }
            return written;
        }
    }
}
