package com.zk.common.guard.license.bean;

/**
 * The kind of a module: a business module, a licence object, an extension, or none set.
 */
public enum ModuleType {
	/**
	 * DEFAULT means no kind is set, not a fourth real kind.
	 */
	BUSSINESS, LICENSE, EXTEND, DEFAULT
}
