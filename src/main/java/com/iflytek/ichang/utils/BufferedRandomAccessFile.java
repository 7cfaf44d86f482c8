/*
 * Wraps a RandomAccessFile with one 65535-byte window that mirrors the file region starting at
 * bufferStart, and tracks its own logical pointer apart from the channel position. Reads and
 * writes work on the window. fillBuffer writes back a dirty window, rebases it at the pointer and
 * reloads it from the channel, and read, write and seek call it when the pointer leaves the
 * window. Opening with mode exactly "r" freezes the length and rejects writes. close flushes and
 * forces modified data before releasing the buffer.
 */
package com.iflytek.ichang.utils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;

/**
 * 带缓存的RandomAccessFile文件读写工具类
 *
 */
public final class BufferedRandomAccessFile extends RandomAccessFile
{
  private static final int BUFF_SIZE = 65535;
  private byte buffer[];
  /**
   * File offset of buffer[0]; bufferLimit counts the valid bytes from there, so the window covers
   * [bufferStart, bufferStart + bufferLimit).
   */
  private long bufferStart;
  private int bufferLimit;
  /**
   * dirty is cleared by each flush, while modified stays set until close has forced the data to
   * disk.
   */
  private boolean dirty;
  private boolean modified;
  private long lowestStart;
  /**
   * Logical position used by every read, write and seek; the channel is only moved when the window
   * is filled or flushed.
   */
  private long pointer;
  private final FileChannel channel;
  private final String filePath;
  /**
   * File size taken at open in mode "r", otherwise -1; isReadOnly and length both key off this
   * value.
   */
  private final long fixedLength;

  private BufferedRandomAccessFile(File file, String mode, byte flag)
    throws IOException
  {
    super(file, mode);
    dirty = false;
    modified = false;
    pointer = 0L;
    bufferLimit = 0;
    lowestStart = 0x7fffffffffffffffL;
    channel = super.getChannel();
    filePath = file.getAbsolutePath();
    buffer = new byte[BUFF_SIZE];
    // The first window is loaded from offset 0 before fixedLength is set, so this happens in every
    // mode.
    fillBuffer();
    fixedLength = mode.equals("r") ? channel.size() : -1L;
  }

  public BufferedRandomAccessFile(String name, String mode)
    throws IOException
  {
    this(new File(name), mode, (byte)0);
  }

  public BufferedRandomAccessFile(File file, String mode)
    throws IOException
  {
    this(file, mode, (byte)0);
  }

  private void flushBuffer()
    throws IOException
  {
    if (dirty) {
      // super.write writes at the channel position, so the channel is moved to the window start
      // first.
      if (channel.position() != bufferStart)
        channel.position(bufferStart);
      super.write(buffer, 0, bufferLimit);
      // After a flush the window is empty and rebased at the pointer, where the next access will
      // land.
      resetBuffer();
      dirty = false;
    }
  }

  private void resetBuffer() {
    bufferStart = pointer;
    bufferLimit = 0;
  }

  private void fillBuffer() throws IOException {
    flushBuffer();
    resetBuffer();
    // At or past end of file nothing is read and bufferLimit stays 0, leaving an empty window that
    // writes can extend.
    if (bufferStart < channel.size()) {
      if (bufferStart < lowestStart)
        lowestStart = bufferStart;
      channel.position(bufferStart);
      int i;
      int readCnt;
      // A single read may return fewer bytes than asked, so this loops until the buffer is full or
      // read returns -1; i then holds the bytes actually loaded.
      for (i = 0; i < buffer.length; i += readCnt) {
        readCnt = super.read(buffer, i, buffer.length - i);
        if (readCnt < 0)
          break;
      }
      bufferLimit = i;
    }
  }

  public final int read() throws IOException
  {
    int result = -1;
    if (!isAtEnd()) {
      if (pointer >= bufferStart + buffer.length)
        fillBuffer();
      int agg_off = (int)(pointer++ - bufferStart);
      // Masking turns a stored byte such as 0xFF into 255 rather than -1, keeping -1 for end of
      // file.
      result = buffer[agg_off] & 0xff;
    }
    return result;
  }

  public final int read(byte b[]) throws IOException
  {
    return read(b, 0, b.length);
  }

  public final int read(byte b[], int off, int len)
    throws IOException
  {
    if (len == 0)
    {
      return 0;
    }
    int result = -1;
    if (!isAtEnd()) {
      if (pointer >= bufferStart + buffer.length)
        fillBuffer();
      // Returns at most what is left of the loaded window, so one call can return less than len.
      // For example, bufferLimit 65535, offset 65000 and len 1000 give 535.
      result = Math.min(len, bufferLimit - (int)(pointer - bufferStart));
      System.arraycopy(buffer, (int)(pointer - bufferStart), b, off, result);
      pointer += result;
    } 
    return result;
  }

  public final void write(int oneByte) throws IOException
  {
    if (buffer == null) {
      throw new ClosedChannelException();
    }
    if (isReadOnly()) {
      throw new IOException("Unable to write: file is in the read-only mode.");
    }
   int extend = (int)(pointer - bufferStart);
    // At or past the window's end, fillBuffer flushes and rebases the window at the pointer, so
    // the index becomes 0.
    if (extend >= buffer.length) {
      fillBuffer();
      extend = (int)(pointer - bufferStart);
    }
    buffer[extend] = (byte)oneByte;
    pointer += 1L;
    // The window end grows to cover the new byte so that flushBuffer writes it out.
    bufferLimit = Math.max(bufferLimit, extend + 1);
    dirty = true;
    modified = true;
  }

  public final void write(byte b[]) throws IOException
  {
    write(b, 0, b.length);
  }

  public final void write(byte byteBuf[], int off, int len)
    throws IOException
  {
    if (buffer == null) {
      throw new ClosedChannelException();
    }
    if (isReadOnly()) {
      throw new IOException("Unable to write: file is in the read-only mode.");
    }
   
    // Copies in chunks that fit the rest of the window and refills when it is full. For example,
    // 100000 bytes from an empty window at 0 go as 65535, then a flush, then 34465.
    while (len > 0) {
      if (pointer >= bufferStart + buffer.length) {
        fillBuffer();
      }
      int extend = (int)(pointer - bufferStart);
      int hits = Math.min(len, buffer.length - extend);
      System.arraycopy(byteBuf, off, buffer, extend, hits);
      pointer += hits;
      bufferLimit = Math.max(bufferLimit, extend + hits);
      off += hits;
      len -= hits;
      dirty = true;
      modified = true;
    }
  }

  private boolean isReadOnly()
  {
    return fixedLength != -1L;
  }

  public final void seek(long position) throws IOException
  {
    if (position < 0L) {
      throw new IllegalArgumentException("new position should not be negative");
    }
    if (isReadOnly()) {
      // In read-only mode, seeking exactly to the length is allowed, and anything beyond it
      // throws.
      if (position > fixedLength) {
        throw new EOFException(String.format("unable to seek to position %d in %s (%d bytes) in read-only mode", new Object[] { Long.valueOf(position), filePath, Long.valueOf(fixedLength) }));
      }
    }

    pointer = position;
    // Reloads only outside the loaded range; a position exactly at bufferStart + bufferLimit keeps
    // the window so writes can append to it.
    if ((position > bufferStart + bufferLimit) || (position < bufferStart))
      fillBuffer();
  }

  public final int skipBytes(int n) throws IOException
  {
    if (n > 0) {
      long oldPos = getFilePointer();
      long newPos = length();
      // Clamps to the bytes left before length(). For example, pointer 90, length 100 and n 50
      // skip 10.
      int skip = (int)((oldPos + n > newPos) ? newPos - oldPos : n);
      seek(oldPos + skip);
      return skip;
    }
    return 0;
  }

  public final long length() throws IOException
  {
    // When writable, length is the largest of pointer, on-disk size and window end, so unflushed
    // writes count; in mode "r" it is the size taken at open.
    return fixedLength == -1L ? Math.max(Math.max(pointer, channel.size()), bufferStart + bufferLimit) : fixedLength;
  }

  public final long getFilePointer()
  {
    return pointer;
  }

  private boolean isAtEnd() throws IOException {
    return getFilePointer() == length();
  }

  public final void close() throws IOException {
    try {
      // The finally block drops the buffer even if the flush throws, so later writes throw
      // ClosedChannelException.
      if (modified) {
        flushBuffer();
        channel.force(true);
        modified = false;
      }
    } finally {
      buffer = null;
      super.close();
    }
  }

  public final String toString()
  {
    return getClass().getSimpleName() + "(" + "filePath='" + filePath + "'" + ", length=" + fixedLength + ")";
  }
}
