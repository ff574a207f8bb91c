/*
 * Supplies each thread's first value according to the fixed type: 0 gives a Long zero, 1 a new 16
 * KiB heap ByteBuffer, and any other value a new AesCipher.
 */
package app.support;

import app.crypto.AesCipher;

import buffer.BufferHolder;

import java.nio.ByteBuffer;

public final class TypedThreadLocal extends ThreadLocal {
	public final int type;

	public TypedThreadLocal(int type) {
		this.type = type;
	}

	@Override
	public final Object initialValue() {
		switch (type) {
			case 0:
				return 0L;
			case 1: {
				// reads the shared holder before allocating
				TypedThreadLocal shared = BufferHolder.threadLocal;
				return ByteBuffer.allocate(16384);
			}
			default:
				return new AesCipher();
		}
	}
}
