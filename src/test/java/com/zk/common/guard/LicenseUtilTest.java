/*
 * Checks LicenseUtil's static rules in the Spring test context. The first test covers the fixed
 * answers of an overseas install. The second covers the control-count map built from module auth
 * beans, which is static state written through a fresh instance and read back through the class.
 * The third covers the refusing answers given when no licence context exists, as long as
 * LicenseHelper.context is still null.
 */
package com.zk.common.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.auth.IModuleAuth;
import com.zk.common.guard.auth.IModuleAuthAcc;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.biz.HackCheckBiz;
import com.zk.common.guard.license.bean.LangPack;
import com.zk.common.guard.license.bean.SystemModule;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.test.ContextTest;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

public class LicenseUtilTest extends ContextTest {

	@Autowired
	private HackCheckBiz hackCheckBiz;

	@Test
	public void ownRulesForAnOverseasInstall() {
		// Being non-local and matching only the overseas language pack is what marks the settings
		// loaded here as an overseas install.
		assertFalse(LicenseUtil.isLocal());
		assertTrue(LicenseUtil.langMatch(LangPack.OVERSEA.getLang()));
		assertFalse(LicenseUtil.langMatch(LangPack.CHINA.getLang()));
		assertEquals(50, LicenseUtil.getTrialControlCount("push"));
		assertEquals(0, LicenseUtil.getTrialControlCount("pull"));
		assertEquals(50, LicenseUtil.getTrialControlCount("c3"));
		assertEquals(0, LicenseUtil.getTrialControlCount("park"));
		assertEquals(30000, LicenseUtil.getTrialControlCount("systempers"));
		// Days are counted by calendar date, not by elapsed time: two hours that straddle midnight
		// give 1.
		assertEquals(1, LicenseUtil.getDaysBetween(Timestamp.valueOf("2026-03-31 23:00:00"),
				Timestamp.valueOf("2026-04-01 01:00:00")));
		// getNow is today as a yyyyMMdd integer, so formatting today that way and parsing it must
		// give the same number.
		assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), LicenseUtil.getNow());
	}

	@Test
	public void controlCountsComeFromTheModulesAuths() {
		IModuleAuthAcc acc = new IModuleAuthAcc() {
			public SystemModule module() {
				return SystemModule.ACC;
			}

			public Map<String, Integer> controlCount() {
				return ImmutableMap.of("pullGateCount", 4, "pullDevCount", 2, "pushGateCount", 6, "pushDevCount", 3);
			}
		};
		IModuleAuthDefault att = new IModuleAuthDefault() {
			public SystemModule module() {
				return SystemModule.ATT;
			}

			public int controlCount() {
				return 7;
			}
		};
		LicenseUtil licenseUtil = new LicenseUtil();
		// moduleAuths is private, and a LicenseUtil made with new is not wired by Spring, so the
		// auth beans are set by reflection before initControlCount reads them.
		ReflectionTestUtils.setField(licenseUtil, "moduleAuths", new IModuleAuth[] { acc, att });
		licenseUtil.initControlCount();
		// Pull and c3 both take 2 from the acc map, push takes 10, and att takes its single count
		// 7.
		assertEquals(2, LicenseUtil.countMap.get("pull"));
		assertEquals(2, LicenseUtil.countMap.get("c3"));
		assertEquals(10, LicenseUtil.countMap.get("push"));
		assertEquals(7, LicenseUtil.countMap.get("att"));
	}

	@Test
	public void withoutItsHelperTheGuardRefuses() {
		assertNull(LicenseUtil.getLicenseContext());
		assertEquals(-1, LicenseUtil.getLeftTrialDay("acc"));
		assertEquals("", LicenseUtil.getModuleSign("acc"));
		assertEquals("", LicenseUtil.getDefaultModuleSign("acc"));
		try {
			// With no context, the product code lookup fails with the unresolved message key
			// instead of returning a value.
			LicenseUtil.getSysProductCode();
			fail();
		} catch (ZKBusinessException e) {
			assertEquals("${auth_license_productFailed}", e.getMessage());
		}
		try {
			LicenseUtil.initLicense(new IModuleAuth[0]);
			fail();
		} catch (RuntimeException e) {
			assertEquals("init license error", e.getMessage());
		}
		try {
			LicenseUtil.reloadLicense(new IModuleAuth[0]);
			fail();
		} catch (RuntimeException e) {
			assertEquals("reload license error", e.getMessage());
		}
		// Unlike init and reload, checkLicense returns without throwing, and the hack check that
		// follows sets no fileHack attribute on the application.
		LicenseUtil.checkLicense(new IModuleAuth[0]);
		hackCheckBiz.check();
		assertNull(ApplicationContextUtil.getApplication().getAttribute("fileHack"));
	}
}
