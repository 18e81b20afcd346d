package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

/**
 * Provided by each of the platform's modules: which system module it licenses.
 */
public interface IModuleAuth {

	/**
	 * Tells which system module this implementation's counts belong to.
	 */
	SystemModule module();
}
