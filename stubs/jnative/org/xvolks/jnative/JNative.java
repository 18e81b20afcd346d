/*
 * Stand-in for JNative (not served by any registry): only the members this project calls.
 * Hands the call on to JNA's Function.
 */
package org.xvolks.jnative;

import com.sun.jna.Function;
import com.sun.jna.NativeLibrary;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xvolks.jnative.pointers.Pointer;

/**
 * One function of a native library. The library is looked up on the class path (as Windows looks
 * in the application's folder), else by JNA's own search.
 */
public class JNative {

	private final Function function;
	private final List<Object> parameters = new ArrayList<Object>();
	private Type retType;
	private String retVal;

	public JNative(String dllName, String functionName) throws Exception {
		URL url = JNative.class.getClassLoader().getResource(dllName);
		String library = url != null ? new File(url.toURI()).getPath() : dllName;
		function = NativeLibrary.getInstance(library).getFunction(functionName);
	}

	public void setRetVal(Type type) {
		retType = type;
	}

	public void setParameter(int index, Pointer pointer) {
		set(index, pointer.getMemory());
	}

	public void setParameter(int index, String value) {
		set(index, value);
	}

	/**
	 * JNative takes typed values as text: an INT as its decimal digits.
	 */
	public void setParameter(int index, Type type, String value) {
		set(index, Integer.valueOf(value));
	}

	private void set(int index, Object value) {
		while (parameters.size() <= index) {
			parameters.add(null);
		}
		parameters.set(index, value);
	}

	public void invoke() {
		Object[] args = parameters.toArray();
		if (retType == Type.INT) {
			retVal = String.valueOf(function.invokeInt(args));
		} else {
			function.invokeVoid(args);
			retVal = "";
		}
	}

	public String getRetVal() {
		return retVal;
	}

	public int getRetValAsInt() {
		return Integer.parseInt(retVal);
	}

	public void dispose() {
		parameters.clear();
	}
}
