/*
 * Stand-in for JNative (not served by any registry): only the members this project calls.
 * A block of native memory held by JNA.
 */
package org.xvolks.jnative.pointers;

import com.sun.jna.Memory;

import org.xvolks.jnative.pointers.memory.MemoryBlock;

public class Pointer {

	private Memory memory;

	public Pointer(MemoryBlock block) {
		memory = block.getMemory();
	}

	public Memory getMemory() {
		return memory;
	}

	/**
	 * Writes the text's bytes at the start of the zero-filled block, as many as fit.
	 */
	public void setMemory(String value) {
		byte[] bytes = value.getBytes();
		memory.write(0, bytes, 0, (int) Math.min(bytes.length, memory.size()));
	}

	/**
	 * The NUL-terminated string at the start of the block.
	 */
	public String getAsString() {
		return memory.getString(0);
	}

	public void dispose() {
		memory = null;
	}
}
