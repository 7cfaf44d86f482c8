/*
 * Static helpers for 16-bit and 8-bit PCM: DC offset removal, level matching between buffers,
 * energy and volume measurement, gain and peak search, and a file-to-file mix. 16-bit data held in
 * bytes is read as little-endian pairs. The file energy methods read in READSIZE chunks, convert
 * them with byte2short and add up absolute sample values through calcPCMEnergy16 and
 * calcMeanEnergy. mixAndWrite uses those mean energies to set the relative gain passed to
 * PCMMixer.mix16Block. The DC and energy-regulation methods change and return the array they were
 * given.
 */
package com.iflytek.pcm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * IChang能量的工具类
 */
public class PCMUtil
{
    /**
     * Chunk size in bytes for each stream read in the file-energy and mix methods; it is even, so
     * a full chunk splits into 2048 whole 16-bit samples.
     */
    public static final int    READSIZE        = 1024 * 4;

    /**
     * byte 最大值
     */
    public static final int    MAX_BYTE_VALUE  = Byte.MAX_VALUE;

    /**
     * byte 最小值
     */
    public static final int    MIN_BYTE_VALUE  = Byte.MIN_VALUE;

    /**
     * short 最大值
     */
    public static final int    MAX_SHORT_VALUE = Short.MAX_VALUE;

    /**
     * short 最小值
     */
    public static final int    MIN_SHORT_VALUE = Short.MIN_VALUE;

    /**
     * 纠正16bit PCM的直流偏移
     */
    public static final short[] removeDC16(short[] s1)
    {
        // A null input returns null; otherwise the input array itself is changed in place and
        // returned.
        short[] dest = null;
        if (s1 == null)
        {

        } else
        {
            dest = s1;
            int length = s1.length;
            long sum = 0;
            for (int i = 0; i < length; i++)
            {
                sum += s1[i];
            }
            // Truncating integer mean of the samples; an empty array divides by zero and throws
            // ArithmeticException. Example: {100, 101} sums to 201, the mean is 100 and the result
            // is {0, 1}.
            short cSum = (short) (sum / length); // 平均数

            int tmpInt;
            for (int i = 0; i < length; i++)
            {
                tmpInt = (dest[i] - cSum);
                if (tmpInt > MAX_SHORT_VALUE)
                {
                    tmpInt = MAX_SHORT_VALUE;
                } else if (tmpInt < MIN_SHORT_VALUE)
                {
                    tmpInt = MIN_SHORT_VALUE;
                }
                dest[i] = (short) tmpInt; // 偏移得到正的0能量
            }

        }

        return dest;
    }

    /**
     * 直流偏移纠正
     */
    public static final byte[] removeDC8(byte[] s1)
    {
        byte[] dest = null;
        if (s1 == null)
        {

        } else
        {
            // Works in place like removeDC16, so the returned array is the input. Example: {10,
            // 20, 30} has mean 20 and becomes {-10, 0, 10}.
            dest = s1;
            int length = s1.length;
            long sum = 0;
            for (int i = 0; i < length; i++)
            {
                sum += s1[i];
            }

            short cSum = (short) (sum / length); // 平均数

            int tmpInt;
            for (int i = 0; i < length; i++)
            {
                tmpInt = (dest[i] - cSum);
                if (tmpInt > MAX_BYTE_VALUE)
                {
                    tmpInt = MAX_BYTE_VALUE;
                }
                if (tmpInt < MIN_BYTE_VALUE)
                {
                    tmpInt = MIN_BYTE_VALUE;
                }
                dest[i] = (byte) tmpInt; // 偏移得到正的0能量
            }

        }

        return dest;
    }

    /**
     * 能量调整
     * 
     * @param s1 原始能量
     * @param s2 需要被调整的能量
     * @return 调整后的数组
     */
    public static final short[] energyRegular16(short[] s1, short[] s2)
    {
        short[] dest = null;
        if (s1 == null || s2 == null)
        {

        } else
        {
            // s2 is scaled in place and returned, and s1 only supplies its mean; either input null
            // returns null.
            dest = s2;

            int s1Length = s1.length;
            int s2Length = s2.length;

            long sum1 = 0;
            long sum2 = 0;
            for (int i = 0; i < s1Length; i++)
            {
                sum1 += s1[i];
            }
            for (int i = 0; i < s2Length; i++)
            {
                sum2 += s2[i];
            }

            // Ratio of the signed means, mean(s1) / mean(s2), in float. Example: an s1 mean of 200
            // and an s2 mean of 100 give 2.0, so a sample of 300 becomes 600. A zero sum for s2 or
            // an empty s1 makes the ratio infinite or NaN.
            float enegyRate = (float) sum1 * s2Length / sum2 / s1Length;
            int tmpInt;
            for (int i = 0; i < s2Length; i++)
            {
                tmpInt = (int) (dest[i] * enegyRate);
                if (tmpInt > MAX_SHORT_VALUE)
                {
                    tmpInt = MAX_SHORT_VALUE;
                }
                if (tmpInt < MIN_SHORT_VALUE)
                {
                    tmpInt = MIN_SHORT_VALUE;
                }
                dest[i] = (short) tmpInt;
            }
        }

        return dest;
    }

    /**
     * 可以放大的系数
     */
    public static final short[] energyRegular16(short[] s1, short[] s2, float v)
    {
        short[] dest = null;
        if (s1 == null || s2 == null)
        {

        } else
        {
            dest = s2;

            int s1Length = s1.length;
            int s2Length = s2.length;

            long sum1 = 0;
            long sum2 = 0;
            for (int i = 0; i < s1Length; i++)
            {
                sum1 += s1[i];
            }
            for (int i = 0; i < s2Length; i++)
            {
                sum2 += s2[i];
            }

            // Same signed-mean ratio as the two-argument form, multiplied by v. Example: means 200
            // and 100 with v = 1.5 give 3.0.
            float enegyRate = (float) sum1 * s2Length * v / sum2 / s1Length;
            int tmpInt;
            for (int i = 0; i < s2Length; i++)
            {
                tmpInt = (int) (dest[i] * enegyRate);
                if (tmpInt > MAX_SHORT_VALUE)
                {
                    tmpInt = MAX_SHORT_VALUE;
                }
                if (tmpInt < MIN_SHORT_VALUE)
                {
                    tmpInt = MIN_SHORT_VALUE;
                }
                dest[i] = (short) tmpInt;
            }
        }

        return dest;
    }

    /**
     * 8bit量能调节
     */
    public static final byte[] energyRegular8(byte[] s1, byte[] s2)
    {
        byte[] dest = null;
        if (s1 == null || s2 == null)
        {

        } else
        {
            dest = s2;

            int s1Length = s1.length;
            int s2Length = s2.length;

            long sum1 = 0;
            long sum2 = 0;
            for (int i = 0; i < s1Length; i++)
            {
                sum1 += s1[i];
            }
            for (int i = 0; i < s2Length; i++)
            {
                sum2 += s2[i];
            }

            // Ratio of the signed byte means, e.g. an s1 mean of 40 and an s2 mean of 20 give 2.0;
            // scaled results are clamped to -128..127.
            float enegyRate = (float) sum1 * s2Length / sum2 / s1Length;

            int tmpInt;
            for (int i = 0; i < s2Length; i++)
            {
                tmpInt = (int) (dest[i] * enegyRate);
                if (tmpInt > MAX_BYTE_VALUE)
                {
                    tmpInt = MAX_BYTE_VALUE;
                }
                if (tmpInt < MIN_BYTE_VALUE)
                {
                    tmpInt = MIN_BYTE_VALUE;
                }
                dest[i] = (byte) tmpInt;
            }
        }

        return dest;
    }

    /**
     * 增加的系数
     */
    public static final byte[] energyRegular8(byte[] s1, byte[] s2, float v)
    {
        byte[] dest = null;
        if (s1 == null || s2 == null)
        {

        } else
        {
            dest = s2;

            int s1Length = s1.length;
            int s2Length = s2.length;

            long sum1 = 0;
            long sum2 = 0;
            for (int i = 0; i < s1Length; i++)
            {
                sum1 += s1[i];
            }
            for (int i = 0; i < s2Length; i++)
            {
                sum2 += s2[i];
            }

            // As in the two-argument form, but the ratio is multiplied by v before s2 is scaled in
            // place.
            float enegyRate = (float) sum1 * s2Length * v / sum2 / s1Length;
            int tmpInt;
            for (int i = 0; i < s2Length; i++)
            {
                tmpInt = (int) (dest[i] * enegyRate);
                if (tmpInt > MAX_BYTE_VALUE)
                {
                    tmpInt = MAX_BYTE_VALUE;
                }
                if (tmpInt < MIN_BYTE_VALUE)
                {
                    tmpInt = MIN_BYTE_VALUE;
                }
                dest[i] = (byte) tmpInt;
            }
        }

        return dest;
    }

    /**
     * 计算音频文件的能量值:16bit
     * 
     * @param p       pcm数据
     * @param profile 原始能量
     * @return
     */
    public static long calcPCMEnergy16(short[] p, long profile)
    {
        // Adds each sample's magnitude to the running total passed in, so callers chain buffers by
        // feeding back the returned value; Math.abs widens the short to int, so -32768 contributes
        // 32768.
        for (int i = 0; i < p.length; i++)
        {
            profile += (long) Math.abs(p[i]);
        }

        return profile;
    }

    /**
     * 计算音频文件的能量值:8bit
     */
    public static long calcPCMEnergy8(byte[] p, long profile)
    {
        for (int i = 0; i < p.length; i++)
        {
            profile += (long) Math.abs(p[i]);
        }

        return profile;
    }

    /**
     * 计算音频文件的能量值
     */
    public static float calcMeanEnergy(long profile, long length)
    {
        // Plain float division, so a length of 0 gives infinity or NaN rather than an exception.
        return (float) profile / (float) length;
    }

    /**
     * 将双字节转换成short
     */
    public static short[] byte2short(byte[] basByte, int l)
    {
        // Reads l bytes as little-endian 16-bit samples, and an odd l drops the final byte.
        // Example: bytes 0x34, 0x12 give 0x1234.
        int b = l / 2;

        short[] sh = new short[b];
        int temp;
        for (int i = 0; i < b; i++)
        {
            temp = ((basByte[2 * i + 1] << 8) & 0xFF00) + (basByte[2 * i] & 0xFF);
            sh[i] = (short) temp;
        }

        return sh;
    }

    /**
     * 计算文件的能量值
     */
    public static float calcMeanEnergy16(String path) throws IOException
    {

        if (path == null)
        {
            return 0;
        } else
        {
            FileInputStream file = new FileInputStream(path);
            try
            {
                long len = file.available();
                float meanElg = calcMeanEnergy16(file, len);
                return meanElg;
            } finally
            {
                file.close();
            }

        }

    }

    /**
     * Sums absolute 16-bit sample values over the whole stream and divides by len. Both callers
     * pass len in bytes, so the result is about half the mean magnitude per sample.
     */
    public static float calcMeanEnergy16(InputStream is, long len) throws IOException
    {
        byte[] buf = new byte[READSIZE];

        int readLen = is.read(buf);
        long tmpEnergy = 0;
        while (readLen > 0)
        {
            // Only the readLen bytes from this read are converted, so bytes left in buf from an
            // earlier, longer read are ignored.
            tmpEnergy = calcPCMEnergy16(byte2short(buf, readLen), tmpEnergy);
            readLen = is.read(buf);
        }
        float meanElg = calcMeanEnergy(tmpEnergy, len);
        return meanElg;
    }

    public static float calcMeanEnergy8(String path) throws IOException
    {
        if (path == null)
        {
            return 0;
        } else
        {
            FileInputStream file = new FileInputStream(path);
            try
            {
                long len = file.available();
                float meanElg = calcMeanEnergy8(file, len);
                return meanElg;
            } finally
            {
                file.close();
            }

        }
    }

    /**
     * 8-bit counterpart, where each byte is one sample, so a byte length gives the mean magnitude
     * per sample.
     */
    public static float calcMeanEnergy8(InputStream is, long len) throws IOException
    {
        byte[] buf = new byte[READSIZE];

        int readLen = is.read(buf);
        long tmpEnergy = 0;
        while (readLen > 0)
        {
            // copyOf trims buf to this read's length so stale bytes from an earlier read are not
            // counted again.
            tmpEnergy = calcPCMEnergy8(Arrays.copyOf(buf, readLen), tmpEnergy);
            readLen = is.read(buf);
        }
        float meanElg = calcMeanEnergy(tmpEnergy, len);
        return meanElg;
    }

    /**
     * 简单计算音量大小
     */
    public static double calcVolumeSimple(byte[] buf, int readSize)
    {
        double v = 0;
        // A null buffer or a readSize of 0 gives 0; a negative or oversized readSize falls back to
        // the whole buffer.
        if (buf == null || readSize == 0)
        {
            return 0;
        } else
        {
            if (readSize < 0 || readSize > buf.length)
            {
                readSize = buf.length;
            }
            int count = 0;
            double sum = 0d;
            // Mean of the squared signed bytes, each byte taken as its own sample. Example: bytes
            // {3, -4} give (9 + 16) / 2 = 12.5. An empty buffer with a nonzero readSize ends in 0
            // / 0, which is NaN.
            for (int i = 0; i < readSize; i++)
            {
                sum = sum + Math.pow(buf[i], 2);
                count++;
            }
            v = sum / (double) count;
            return v;
        }

    }

    /**
     * 计算音量大小
     */
    public static double calcVolume(byte[] buf, int readSize)
    {
        int sampleSize = 64 * 2;
        double v;

        if (buf == null || readSize == 0)
        {
            return 0;
        } else
        {

            if (readSize < 0 || readSize > buf.length)
            {
                readSize = buf.length;
            }

            if (sampleSize > readSize)
            {
                sampleSize = readSize;
            }

            // Centres a 128-byte window of 64 samples in the data: a readSize of 4096 gives offset
            // (4096 - 128) / 2 = 1984.
            int offset = (readSize - sampleSize) / 2;
            v = calcRMS(buf, offset, sampleSize);
            if (v <= 1)
            {
                return 0;
            } else
            {
                // Maps the RMS onto a 0 to 100 log scale with 32768 as full scale: an RMS of 1000
                // gives 100 * 3 / 4.515, about 66.4.
                v = 100.0 * Math.log10(v) / Math.log10(32768.0);
                if (v > 100.0)
                {
                    v = 100.0;
                }

                return v;
            }
        }
    }

    /**
     * 计算音量大小
     */
    public static double calcVolume(byte[] buf, int readSize, boolean simple)
    {
        // When simple is true, returns the mean square of the raw bytes; otherwise returns
        // calcVolume's log-scaled 16-bit RMS. The two results are on different scales.
        if (simple)
        {
            return calcVolumeSimple(buf, readSize);
        } else
        {
            return calcVolume(buf, readSize);
        }

    }

    /**
     * Root mean square of the little-endian 16-bit samples in buf[offset, offset + len), stepping
     * two bytes at a time. It reads buf[i + 1], so the range must end inside the buffer.
     */
    private static double calcRMS(byte[] buf, int offset, int len)
    {
        double v = 0.0d;
        double sum = 0.0d;
        int end = offset + len;
        int count = 0;

        for (int i = offset; i < end; i += 2)
        {
            // buf[i] is masked to stay unsigned while buf[i + 1] keeps its sign, and the short
            // cast sets the sample's sign. Example: 0x00, 0x80 gives -32768.
            v = (short) ((buf[i] & 0xFF) | (buf[i + 1] << 8));
            v = Math.pow(v, 2.0);

            sum += v;
            count++;
        }

        if (count == 0 || sum <= 1.0)
        {
            return 0.0d;
        }

        return Math.sqrt(sum / count);
    }

    /**
     * 合成音频
     */
    public static void mixAndWrite(String file1, String file2, String toFile, float factor) throws IOException
    {
        File desF = new File(toFile);
        if (desF.exists())
        {
            desF.delete();
        }

        File file1F = new File(file1);
        long file1L = file1F.length();
        FileInputStream file1Is = new FileInputStream(file1F);
        FileInputStream file2Is = null;
        FileOutputStream fos = null;
        try
        {
            File file2F = new File(file2);
            long file2L = file2F.length();
            file2Is = new FileInputStream(file2F);

            fos = new FileOutputStream(toFile, false);

            // Measuring the mean energies reads both streams to the end, so both are closed and
            // reopened below and mixing starts again from the first byte.
            float enegy1 = PCMUtil.calcMeanEnergy16(file1Is, file1L);
            float enegy2 = PCMUtil.calcMeanEnergy16(file2Is, file2L);
            file2Is.close();
            file2Is = new FileInputStream(file2);
            file1Is.close();
            file1Is = new FileInputStream(file1);

            byte[] src1Buf = new byte[PCMUtil.READSIZE];
            byte[] src2Buf = new byte[PCMUtil.READSIZE];
            // If file2 yields nothing on the first read, readLen1 stays 0, the loop never runs and
            // toFile is left empty.
            int readLen2 = file2Is.read(src2Buf);
            int readLen1 = 0;
            if (readLen2 > 0)
            {
                if (readLen2 > src1Buf.length)
                {
                    readLen2 = src1Buf.length;
                }

                // file1 is read with at most readLen2 bytes, so each file1 chunk is no longer than
                // the file2 chunk it is mixed with. mix16Block takes its count from ss1 and also
                // indexes ss2 with it.
                readLen1 = file1Is.read(src1Buf, 0, readLen2);
            }

            long readTotalLen1 = readLen1;

            // Stops when file1 reads nothing more or when the running byte total passes file1's
            // length.
            while (readLen1 > 0 && readTotalLen1 <= file1L)
            {
                short[] ss1 = PCMUtil.byte2short(src1Buf, readLen1);
                short[] ss2 = PCMUtil.byte2short(src2Buf, readLen2);
                // The argument order makes file2 the first source. When file2's mean energy is
                // higher, file1's samples are scaled by enegy2 * factor / enegy1; otherwise
                // file2's are scaled by enegy1 / (factor * enegy2). The sum is then clamped and
                // written low byte first. Example: energies 200 for file2 and 100 for file1 with
                // factor 1 double file1's samples.
                byte[] b3 = PCMMixer.ShortsToBytes_WithoutConvert(PCMMixer.mix16Block(ss2, enegy2, ss1, enegy1, factor,
                        ss1.length));
                fos.write(b3);

                readLen2 = file2Is.read(src2Buf);
                if (readLen2 <= 0)
                {
                    // 伴奏读完后从头循环
                    file2Is.close();

                    file2Is = new FileInputStream(file2);
                    readLen2 = file2Is.read(src2Buf);
                }

                readLen1 = file1Is.read(src1Buf, 0, readLen2);
                readTotalLen1 += readLen1;
            }
        } finally
        {
            // The nested finally blocks close the output and both inputs even when an earlier
            // close throws.
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            } finally
            {
                try
                {
                    if (file2Is != null)
                    {
                        file2Is.close();
                    }
                } finally
                {
                    file1Is.close();
                }
            }
        }
    }

    /**
     * Largest absolute value among the first len floats; it starts at 0, so len 0 or all-zero
     * input returns 0.
     */
    public static float PCM_FindMax(float[] pcm, int len)
    {
        float max = 0;
        float tem = 0;
        for (int i = 0; i < len; i++)
        {
            tem = (float) pcm[i];
            tem = Math.abs(Math.abs(tem));
            if (tem > max)
            {
                max = tem;
            }
        }
        return max;
    }

    public static short PCM_FindMax(byte[] buf, int len)
    {
        int readLen = len / 2;
        short max = 0;
        short tem = 0;
        for (int i = 0; i < readLen; i++)
        {
            tem = (short) (((buf[i * 2] & 0xff) + ((buf[i * 2 + 1] << 8) & 0xff00)));
            if (tem > Short.MAX_VALUE)
            {
                tem = Short.MAX_VALUE;
            }
            if (tem < Short.MIN_VALUE)
            {
                tem = Short.MIN_VALUE;
            }
            // The magnitude of -32768 is 32768, which a short can't hold, so Math.min caps it at
            // 32767 before the cast.
            tem = (short) Math.min(Math.abs((int) tem), Short.MAX_VALUE);
            if (max < tem)
            {
                max = tem;
            }
        }
        return max;
    }

    /**
     * Scales the first len / 2 little-endian samples of src in place by l and clamps them to the
     * short range. Example: 20000 with l = 2 gives 40000, which is clamped to 32767 and written
     * back as 0xFF, 0x7F.
     */
    public static void PCMGain(byte[] src, int len, float l)
    {
        int readLen = len / 2;
        long tem = 0;
        for (int i = 0; i < readLen; i++)
        {
            tem = (short) ((src[i * 2] & 0xff) + ((src[i * 2 + 1] << 8) & 0xff00));
            // tem * l is computed in float and truncated toward zero, e.g. -3 * 0.5 gives -1.
            tem = (long) (tem * l);
            if (tem > Short.MAX_VALUE)
            {
                tem = Short.MAX_VALUE;
            }
            if (tem < Short.MIN_VALUE)
            {
                tem = Short.MIN_VALUE;
            }
            src[i * 2] = (byte) (tem & 0xff);
            src[i * 2 + 1] = (byte) ((tem >> 8) & 0xff);
        }
    }
}
