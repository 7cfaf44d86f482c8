/*
 * Holds 16-bit values in a growable linear array and works as a FIFO: write appends at writeIndex
 * and read consumes from readIndex. The space before readIndex is reused only after compact slides
 * unread data to the front or clear resets both indices. A drained buffer keeps its indices until
 * one of these runs.
 */
package com.iflytek.ichang.utils;

public final class ShortBuffer {
	private volatile int readIndex;
	private volatile int writeIndex;
	
	private short[] data;

	private ShortBuffer(int capacity){
		if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
		this.data = new short[capacity];
	}
	public static ShortBuffer allocate(int capacity) {
		return new ShortBuffer(capacity);
	}
	
	public final synchronized void write(short[] buf, int count) {
		if (buf == null) {
			return;
		}
		int offset = 0;
		if (buf.length < 0 || count < 0 || offset + count < 0 ||
                offset + count > buf.length) {
            throw new IndexOutOfBoundsException();
        }
		if (count == 0) {
            return;
        }
		int availableSpace = data.length - writeIndex;
		if (count > availableSpace) {
			// Doubling alone may not be enough, so the new length is at least the required end.
			// Example: capacity 4, writeIndex 3 and count 5 give max(8, 8) = 8; for capacity 0
			// only the second term counts.
			int newLen = Math.max(data.length << 1, writeIndex + count);
			short[] newData = new short[newLen];
			System.arraycopy(data, 0, newData, 0, this.writeIndex);
			 data = newData;
		}
		System.arraycopy(buf, offset, data, writeIndex, count);
		writeIndex = writeIndex + count;
	}
	
	public final int read(short[] buffer) {
        if (buffer == null) {
            throw new NullPointerException("buffer == null");
        }
        return readChunk(buffer, buffer.length);
    }
	
	private synchronized int readChunk(short[] buf, int count) {
        if (buf == null) {
            throw new NullPointerException("buffer == null");
        }

        if ((0 | count) < 0 || count > buf.length - 0) {
            throw new IndexOutOfBoundsException();
        }

        // When nothing is unread, -1 is returned before the zero-count check, so an empty
        // destination also gets -1 from a drained buffer.
        if (readIndex >= writeIndex) {
            return -1;
        }

        if (count == 0) {
            return 0;
        }

        int copyLength = 0;
        // Copies the smaller of the unread count and the destination length.
        if (writeIndex - readIndex < count) {
            copyLength = writeIndex - readIndex;
        } else {
            copyLength = count;
        }
        System.arraycopy(data, readIndex, buf, 0, copyLength);
        readIndex += copyLength;
        return copyLength;
    }

	
	public final int available() {
		return writeIndex-readIndex;
	}

	public final synchronized void compact() {
        // Runs only when there is both consumed and unread data; readIndex 3 and writeIndex 10
        // move 7 values to index 0.
        if (readIndex > 0 && readIndex < writeIndex) {
        	
            int available = this.available();
            System.arraycopy(this.data, this.readIndex, this.data, 0, available);
            this.readIndex = 0;
            this.writeIndex = available;
        }
    }
	
	public final synchronized void clear(){
		writeIndex = 0;
		readIndex = 0;
	}
}
