/*
 * Calls the licence checks of LicCheckUtilFacade and LicCheckUtil on one serial number and expects
 * each to refuse with an empty string, false, an empty map, null or zero. It also pins the CRC
 * routines used for company names.
 */
package com.zk.common.guard.license.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import jni.zklicense2.zklicutil;

import org.junit.Test;

/**
 * The licence SDK and checklic.dll are refusing stand-ins here: every check meets its refusal.
 */
public class LicCheckUtilTest {

	private static final String SN = "FA00-0000-0000";

	@Test
	public void licenceSdkRefusesEveryCheck() throws Exception {
		// The RSA part is initialised before the facade calls, and those calls still refuse
		// afterwards.
		LicCheckUtil2.initRSA();
		assertEquals("", LicCheckUtilFacade.createUPK(SN));
		assertFalse(LicCheckUtilFacade.checkLicenseLegal(SN));
		assertEquals(Collections.emptyMap(), LicCheckUtilFacade.getLicenseInfoEx(SN));
		assertEquals(Collections.emptyMap(), LicCheckUtilFacade.getSnInfoEx(SN));
		assertNull(LicCheckUtilFacade.getLicenseModuleBean(SN));
		assertNull(LicCheckUtilFacade.getSnModuleBean(SN));
		assertEquals(0, LicCheckUtilFacade.getCrcFromLicense(SN));
		assertEquals(0, LicCheckUtilFacade.getCrcFromSn(SN));
		assertFalse(LicCheckUtilFacade.checkLicenseCompanyName("ZKTest", SN));
		assertFalse(LicCheckUtilFacade.checkSnCompanyName("ZKTest", SN));
		zklicutil.main(new String[0]);
	}

	@Test
	public void checklicRefusesThroughJNative() {
		// The JNative path returns its CRC as the string 0 rather than as a number.
		assertEquals("", LicCheckUtil.createUPK(new byte[0], SN));
		assertFalse(LicCheckUtil.checkLicenseLegal(SN));
		assertEquals(Collections.emptyMap(), LicCheckUtil.checkByLicense(SN));
		assertNull(LicCheckUtil.checkLicModule(SN));
		assertEquals("0", LicCheckUtil.getCrc16FromSN(SN));
	}

	@Test
	public void companyNameChecksUseTheStandardCrcs() {
		// The nine ASCII digits are the usual CRC check input. 0xCBF43926 is the well-known CRC-32
		// check value, and 0x4B37 is the check value of the CRC-16 variant used here.
		assertEquals(0x4B37, LicCheckUtilFacade.genCRC16("123456789"));
		assertEquals(0xCBF43926, LicCheckUtilFacade.genCRC32("123456789"));
	}
}
