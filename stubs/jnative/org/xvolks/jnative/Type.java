/*
 * Stand-in for JNative (not served by any registry): only the members this project calls.
 * Hands the call on to JNA.
 */
package org.xvolks.jnative;

/**
 * The type of a native parameter or return value.
 */
public enum Type {
	/**
	 * This stub has only INT, unlike JNative's Type, which has more kinds.
	 */
	INT
}
