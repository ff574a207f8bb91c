package memorypool;

import com.facebook.imagepipeline.memory.MemoryChunk;

import references.CloseableFrameImage;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Byte buffer that is backed by a pooled MemoryChunk.
 */
public final class PooledByteBuffer implements Closeable {
  public CloseableFrameImage reference;
  public final int size;

  /**
   * size must lie between 0 and the chunk's capacity. The buffer keeps the reference returned by
   * clone(), not the one passed in, so the caller still holds and releases its own.
   */
  public PooledByteBuffer(int size, CloseableFrameImage closeableImage) {
    Objects.requireNonNull(closeableImage);
    if (!(size >= 0 && size <= ((MemoryChunk) closeableImage.get()).getSize())) {
      throw new IllegalArgumentException();
    }
    reference = closeableImage.clone();
    this.size = size;
  }

  /** Closes the resource and releases the reference */
  @Override
  public synchronized void close() {
    // Releases this buffer's own clone, then drops the field so the released reference is not used
    // again through it.
    CloseableFrameImage.release(reference);
    reference = null;
  }

  /** @throws PooledByteBuffer$ClosedException if resource has been closed */
  public synchronized void checkNotClosed() {
    if (!CloseableFrameImage.isValid(reference)) {
      throw new com.facebook.common.memory.PooledByteBuffer.ClosedException();
    }
  }

  /**
   * Does not call checkNotClosed first, unlike the other accessors.
   */
  public synchronized ByteBuffer getByteBuffer() {
    return ((MemoryChunk) reference.get()).getByteBuffer();
  }

  /**
   * Returns the size of the underlying {@link MemoryChunk}.
   * To get the size of this pooled byte buffer, call {@link #getSize} instead.
   */
  public synchronized long getMemoryChunkSize() {
    checkNotClosed();
    return ((MemoryChunk) reference.get()).getSize();
  }

  /**
   * Reads a single byte.
   */
  public synchronized byte readByte(int pos) {
    checkNotClosed();
    // pos must be in [0, size). size is the logical length and can be smaller than the chunk's
    // capacity.
    if (!(pos >= 0)) {
      throw new IllegalArgumentException();
    }
    if (!(pos < this.size)) {
      throw new IllegalArgumentException();
    }
    return ((MemoryChunk) reference.get()).read(pos);
  }

  /**
   * Reads bytes into a buffer
   * @param index the index to read from
   * @param buffer the buffer to read into
   * @param offset the offset within the buffer to read at
   * @param length the length of data to read
   */
  public synchronized void readBytes(int index, byte[] buffer, int offset, int length) {
    checkNotClosed();
    // The end is checked against size, not the chunk's capacity. For example, size 100 allows
    // index 90 with length 10, but not length 11.
    if (!(index + length <= this.size)) {
      throw new IllegalArgumentException();
    }
    ((MemoryChunk) reference.get()).read(index, buffer, offset, length);
  }

  /**
   * Gets the size in bytes of this buffer
   */
  public synchronized int getSize() {
    checkNotClosed();
    return this.size;
  }
}
