package memorypool;

import java.nio.ByteBuffer;

/**
 * Stand-in for Fresco's MemoryChunk (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface MemoryChunk {
    int getCapacity();

    int getSize();

    ByteBuffer getByteBuffer();

    byte readByte(int offset);

    void readBytes(int offset, byte[] buffer, int bufferOffset, int length);
}
