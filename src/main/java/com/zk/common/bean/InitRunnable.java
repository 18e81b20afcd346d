package com.zk.common.bean;

/**
 * A bean whose init() runs once the Spring context is up (see ApplicationContextUtil).
 */
public interface InitRunnable {

	/**
	 * Runs after the context is up, so other beans can be used here.
	 */
	void init();
}
