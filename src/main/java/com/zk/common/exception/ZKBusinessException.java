package com.zk.common.exception;

/**
 * Business failure raised by the common layer; its message may hold "${key}" i18n keys.
 */
public class ZKBusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so under Spring's default rules it rolls back the surrounding transaction.
	 */
	public ZKBusinessException(String message) {
		super(message);
	}

	public ZKBusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
