/*
 * Stand-in for JNative (not served by any registry): only the members this project calls.
 */
package org.xvolks.jnative.pointers.memory;

public class MemoryBlockFactory {

	public static MemoryBlock createMemoryBlock(int size) {
		return new MemoryBlock(size);
	}
}
