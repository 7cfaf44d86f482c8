package com.iflytek.pcm;

/**
 * <p>
 * 合成器工具类。
 * </p>
 */
public class PCMMixer
{
    /**
     * byte 最大值
     */
    public static final int MAX_BYTE_VALUE = Byte.MAX_VALUE;
    /**
     * byte 最小值
     */
    public static final int MIN_BYTE_VALUE = Byte.MIN_VALUE;
    /**
     * short 最大值
     */
    public static final int MAX_SHORT_VALUE = Short.MAX_VALUE;
    /**
     * short 最小值
     */
    public static final int MIN_SHORT_VALUE = Short.MIN_VALUE;

    /**
     * <p>
     * 白噪声合成：取值为无符号数，合成后音量变大，但不会出现溢出的现象。适用于不在乎精度的合成。
     * </p> 公式：
     * <p>
     * o = a + b - a * b / 255
     * </p> 其中，o 为输出值，a 为样本 1，b 为样本 2。
     * @param s1 待合成的一个 byte 音频流。
     * @param s2 待合成的另一个 byte 音频流。
     * @return 返回合成后的 byte 数组。
     */
    public static final byte[] mix8Unsigned(byte[] s1, byte[] s2)
    {
        // 合成后长度与最短者一致。
        int len = s1.length < s2.length ? s1.length : s2.length;
        byte[] dest = new byte[len];

        int s1_temp;    // 存储 s1 的无符号值。
        int s2_temp;    // 存储 s2 的无符号值。

        // Mixing in the unsigned range keeps results within 0..255. For example, a=200 and b=100
        // give 300 - 20000/255 = 222, stored as byte -34, which reads back as 222 unsigned.
        for (int i = 0; i < len; i++)
        {
            // 将有符号 byte 转为无符号值。
            s1_temp = s1[i] < 0 ? s1[i] + 256 : s1[i];
            s2_temp = s2[i] < 0 ? s2[i] + 256 : s2[i];
            // 白噪声合成。
            dest[i] = (byte) (s1_temp + s2_temp - s1_temp * s2_temp / 255);

        }

        return dest;
    }

    /**
     * <p>
     * 白噪声合成：取值为有符号数。
     * </p> 公式：
     * <p>
     * o = a + b - a * b / 128 a > 0, b > 0 o = a + b - a * b / (-127) a < 0, b < 0 o = a + b a * b = 0
     * </p>
     * 其中，o 为输出值，a 为样本 1，b 为样本 2。
     * @param s1 待合成的一个 byte 音频流。
     * @param s2 待合成的另一个 byte 音频流。
     * @return 返回合成后的 byte 数组。
     */
    public static final byte[] mix8Signed(byte[] s1, byte[] s2)
    {
        // 合成后长度与最短者一致。
        int len = s1.length >= s2.length ? s2.length : s1.length;
        byte[] dest = new byte[len];

        // Only pairs where both samples are negative use the -127 branch: -100 and -100 give -200
        // + 78 = -122. Every other pair, zeros and mixed signs included, uses the /128 branch.
        for (int i = 0; i < len; i++)
        {
            // 白噪声合成。
            dest[i] = (s1[i] < 0 && s2[i] < 0) ? ((byte) (s1[i] + s2[i] - s1[i] * s2[i] / (-127))) : ((byte) (s1[i]
                    + s2[i] - s1[i] * s2[i] / 128));
        }

        return dest;
    }

    /**
     * <p>
     * 加权合成：适用于音量大小变化不大的合成。
     * </p> <b>注：合成后音量会变大，且易出现音量溢出。</b>
     * @param s1 待合成的一个 short 音频流。
     * @param s2 待合成的另一个 short 音频流。
     * @return 返回合成后的 short 数组。
     */
    public static final short[] mix16(short[] s1, short[] s2)
    {
        // 合成后长度与最短者一致。
        int len = s1.length >= s2.length ? s2.length : s1.length;
        short[] dest = new short[len];
        int temp;   // 存储两个音频合成后的数据。

        for (int i = 0; i < len; i++)
        {
            // A sum of two shorts can reach ±65535, so it is clamped; for example, 30000 + 10000
            // becomes 32767.
            temp = s1[i] + s2[i];
            if (temp > MAX_SHORT_VALUE)
            {
                temp = MAX_SHORT_VALUE;
            }
            if (temp < MIN_SHORT_VALUE)
            {
                temp = MIN_SHORT_VALUE;
            }
            dest[i] = (short) temp;
        }

        return dest;
    }

    /**
     * <p>
     * 加权合成：适用于音量大小变化不大的合成。
     * </p> <b>注：合成后音量会变大，且易出现音量溢出。</b>
     * @param s1    待合成的一个 short 音频流。
     * @param s2    待合成的另一个 short 音频流。
     * @param count 合成的大小。
     * @return 返回合成后的 short 数组。
     */
    public static short[] mix16Block(short[] s1, short[] s2, int count)
    {

        // Both inputs must hold at least count samples, or the loop throws
        // ArrayIndexOutOfBoundsException.
        short[] dest = new short[count];
        int temp;

        int i = 0;

        for (i = 0; i < count && i < count; i++)
        {
            temp = s1[i] + s2[i];
            if (temp > MAX_SHORT_VALUE)
            {
                temp = MAX_SHORT_VALUE;
            }
            if (temp < MIN_SHORT_VALUE)
            {
                temp = MIN_SHORT_VALUE;
            }
            dest[i] = (short) temp;
        }

        return dest;
    }

    /**
     * <p>
     * 加权合成：适用于音量大小变化不大的合成。
     * </p> <b>注：合成后音量会变大，且易出现音量溢出。</b>
     * @param s1 待合成的一个 byte 音频流。
     * @param s2 待合成的另一个 byte 音频流。
     * @return 返回合成后的 byte 数组。
     */
    public static byte[] mix16Block(byte[] s1, int l1, float v1, byte[] s2, int l2, float v2)
    {
        // 合成后长度与最短者一致。
        int len = l1 < l2 ? l1 : l2;
        // Rounds down to whole 16-bit samples, so an odd trailing byte is dropped; for example,
        // l1=5 and l2=8 give 4 bytes.
        len = len - len % 2;

        byte[] dest = new byte[len];
        int temp;   // 存储两个音频合成后的数据。

        short a;   // 存储 s1 的一个采样。
        short b;   // 存储 s2 的一个采样。

        int i = 0;
        for (; i < len; i += 2)
        {
            // Samples are little-endian, with the byte at i low and the byte at i+1 high; the
            // output is written back in the same order.
            a = (short) (((s1[i + 1] << 8) & 0xFF00) + (s1[i] & 0xFF));
            b = (short) (((s2[i + 1] << 8) & 0xFF00) + (s2[i] & 0xFF));
            temp = (int) (a * v1 + b * v2);
            if (temp > MAX_SHORT_VALUE)
            {
                temp = MAX_SHORT_VALUE;
            } else if (temp < MIN_SHORT_VALUE)
            {
                temp = MIN_SHORT_VALUE;
            }
            dest[i] = (byte) (temp & 0xFF);
            dest[i + 1] = (byte) ((temp & 0xFF00) >> 8);

        }

        return dest;
    }

    /**
     * 系统相互放大
     */
    public static short[] mix16Block(short[] s1, float v1, short[] s2, float v2, float v3, int count)
    {

        short[] dest = new short[count];
        int temp;

        int i = 0;

        // Only the stream with the smaller weight is rescaled. For example, v1=2000, v2=1000,
        // v3=0.5 scales s2 by 1.0; with v1 <= v2, s1 is scaled by v2/(v3*v1) instead. Both arrays
        // need at least count samples.
        if (v1 > v2)
        {
            float vb = (v1 * v3) / v2;
            for (i = 0; i < count; i++)
            {
                temp = s1[i] + (int) (s2[i] * vb);

                if (temp > MAX_SHORT_VALUE)
                {
                    temp = MAX_SHORT_VALUE;
                }
                if (temp < MIN_SHORT_VALUE)
                {
                    temp = MIN_SHORT_VALUE;
                }
                dest[i] = (short) temp;
            }
        } else
        {
            float vb = v2 / (v3 * v1);
            for (i = 0; i < count; i++)
            {
                temp = (int) (s1[i] * vb) + s2[i];

                if (temp > MAX_SHORT_VALUE)
                {
                    temp = MAX_SHORT_VALUE;
                }
                if (temp < MIN_SHORT_VALUE)
                {
                    temp = MIN_SHORT_VALUE;
                }
                dest[i] = (short) temp;
            }
        }

        return dest;
    }

    /**
     * 将short数组转换为byte
     */
    public static final byte[] ShortsToBytes(short[] s)
    {
        int shortArraysize = s.length;
        byte[] bytes = new byte[shortArraysize * 2];

        for (int i = 0; i < shortArraysize; i++)
        {
            // Big-endian, high byte first, so this output does not match byte2short, which expects
            // the low byte first.
            bytes[i * 2 + 1] = (byte) (s[i]);
            bytes[i * 2] = (byte) (s[i] >> 8);
        }
        return bytes;
    }

    /**
     * 将short转换为byte,但不变换字节位置
     */
    public static final byte[] ShortsToBytes_WithoutConvert(short[] s)
    {
        int shortArraysize = s.length;
        byte[] bytes = new byte[shortArraysize * 2];

        for (int i = 0; i < shortArraysize; i++)
        {
            // Little-endian, the layout that byte2short and mix16Block decode.
            bytes[i * 2] = (byte) (s[i]);
            bytes[i * 2 + 1] = (byte) (s[i] >> 8);
        }
        return bytes;
    }
}
