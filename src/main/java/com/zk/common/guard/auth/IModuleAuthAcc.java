package com.zk.common.guard.auth;

import java.util.Map;

/**
 * The access control module's counts: pullGateCount, pullDevCount, pushGateCount, pushDevCount.
 */
public interface IModuleAuthAcc extends IModuleAuth {

	/**
	 * Keys are the four names listed above, each mapped to its count.
	 */
	Map<String, Integer> controlCount();
}
