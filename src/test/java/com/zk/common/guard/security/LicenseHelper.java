package com.zk.common.guard.security;

import com.zk.common.guard.license.bean.LicenseContext;

/**
 * Test-only: hands the licence context a test builds to LicenseUtil.getLicenseContext(). It holds
 * getContext() alone, so every other helper call still takes LicenseUtil's refusal path.
 */
public class LicenseHelper {

	/**
	 * This field is static and shared, so every test that sets it must clear it afterwards.
	 */
	public static LicenseContext context;

	public static LicenseContext getContext() {
		return context;
	}
}
