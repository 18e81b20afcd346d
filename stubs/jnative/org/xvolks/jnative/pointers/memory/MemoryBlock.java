/*
 * Stand-in for JNative (not served by any registry): only the members this project calls.
 */
package org.xvolks.jnative.pointers.memory;

import com.sun.jna.Memory;

/**
 * Zero-filled native memory of a given size.
 */
public class MemoryBlock {

	private final Memory memory;

	MemoryBlock(int size) {
		memory = new Memory(size);
		memory.clear();
	}

	public Memory getMemory() {
		return memory;
	}
}
