package com.zk.common.guard.auth;

/**
 * Any other module's count of what its licence controls.
 */
public interface IModuleAuthDefault extends IModuleAuth {

	/**
	 * A single number for the whole module, unlike the access control split.
	 */
	int controlCount();
}
