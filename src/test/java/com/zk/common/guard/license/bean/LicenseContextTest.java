/*
 * Builds LicenseContext objects directly from module beans and checks what they derive: scaled
 * control counts, the span of licence end days, trial state and the result code for each function.
 * ModuleCodeTest reuses the static helpers context, licensed and trial.
 */
package com.zk.common.guard.license.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.common.guard.LicenseCheckUtil.ResultCode;
import com.zk.common.guard.security.LicenseHelper;
import com.zk.test.ContextTest;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.After;
import org.junit.Test;

/**
 * Licence evaluation behind the check: the tests build the contexts themselves.
 */
public class LicenseContextTest extends ContextTest {

	private static final Date IN_TEN_DAYS = DateUtils.addDays(new Date(), 10);
	private static final Date TEN_DAYS_AGO = DateUtils.addDays(new Date(), -10);

	@After
	public void dropContext() {
		// A context placed in LicenseHelper becomes what LicenseUtil.getLicenseContext() returns,
		// so clearing it keeps every later test on the no-context path.
		LicenseHelper.context = null;
	}

	@Test
	public void controlCountsScaleAndPullFollowsC3() {
		LicenseContext context = context(null, licensed(Module.MODULE_SYSTEM_PERS, 5, -1, 0, 0),
				licensed(Module.MODULE_SYSTEM_AREA, 3, 20991231, 0, 0), licensed(Module.MODULE_ACC_C3, 8, 20501231, 0, 0),
				licensed(Module.MODULE_ELE, 4, 20401231, 0, 0), trial(Module.MODULE_SYSTEM_DEPARTMENT, 2, IN_TEN_DAYS));
		// Counts are scaled per module: personnel 5 gives 5000 and area 3 gives 300. The
		// department trial keeps its 2, and pull reports the c3 count of 8.
		assertEquals(5000, context.getControlCount("systempers"));
		assertEquals(300, context.getControlCount("systemarea"));
		assertEquals(2, context.getControlCount("systemdepartment"));
		assertEquals(8, context.getControlCount(Module.MODULE_ACC_PULL));
		assertEquals(0, context.getControlCount("push"));
		// The ele count of 4 is offline only while major is 0; the same bean with major 1 gives 0
		// below.
		assertEquals(4, context.getControlOfflineEleCount("ele"));
		// The maximum and minimum come from the area and ele end days; the personnel bean's -1 and
		// the trial's 0 are left out of the minimum.
		assertEquals(20991231, context.getMaxLicenseDate());
		assertEquals(20401231, context.getMinLicenseDate());
		assertTrue(context.getMaxLicenseLeft() > 0);
		assertFalse(context.trialAvailable());
		assertTrue(context.getCanLogin());
		// acc counts as licensed through its c3 bean, vis has no bean, and a code that names no
		// module is reported as licensed.
		assertTrue(context.isModuleLicensed("acc"));
		assertFalse(context.isModuleLicensed("vis"));
		assertTrue(context.isModuleLicensed("nosuchmodule"));
		assertEquals(0, context(null, licensed(Module.MODULE_ELE, 4, 20401231, 1, 0)).getControlOfflineEleCount("ele"));
	}

	@Test
	public void trialAndLicenceDecideWhatIsSupported() {
		LicenseContext context = context(IN_TEN_DAYS, licensed(Module.MODULE_VID, 4, 20200101, 0, 0),
				trial(Module.MODULE_VIS, 1, TEN_DAYS_AGO), trial(Module.MODULE_ATT, 1, IN_TEN_DAYS));
		assertTrue(context.trialAvailable());
		// A licensed module past its end day is EXPIRED, a trial past its finish date is
		// TRIALEXPIRED, and a running trial is SUCCESS. The two modules with no bean get different
		// codes: UNSUPPORT for c3 and UNAUTH for park.
		assertEquals(ResultCode.EXPIRED, context.isSupportFunction(Module.MODULE_VID));
		assertEquals(ResultCode.TRIALEXPIRED, context.isSupportFunction(Module.MODULE_VIS));
		assertEquals(ResultCode.SUCCESS, context.isSupportFunction(Module.MODULE_ATT));
		assertEquals(ResultCode.UNSUPPORT, context.isSupportFunction(Module.MODULE_ACC_C3));
		assertEquals(ResultCode.UNAUTH, context.isSupportFunction(Module.MODULE_PARK));
		assertEquals(ResultCode.UNAUTH, context.supportModule(Module.MODULE_PARK));
		assertFalse(context.licenseAvailable("vid"));
		assertFalse(context.isUseful("api"));
		assertTrue(context.isUseful("park"));
	}

	@Test
	public void visPlaceCountsDecodeMajorAndMinor() {
		// The vis place count comes from the bean's major and minor: 3 and 9 give 19, while 7 and
		// 0 give 20.
		LicenseHelper.context = context(null, licensed(Module.MODULE_VIS, 1, 20991231, 3, 9));
		assertEquals(19, LicenseHelper.context.getVisPlaceControlCount());
		LicenseHelper.context = context(null, licensed(Module.MODULE_VIS, 1, 20991231, 7, 0));
		assertEquals(20, LicenseHelper.context.getVisPlaceControlCount());
	}

	/**
	 * Builds the module map through LicenseContext.putModule, then passes the trial finish date,
	 * which may be null, and an empty string map.
	 */
	static LicenseContext context(Date trialFinishDate, ModuleBean... modules) {
		Map<Integer, ModuleBean> moduleMap = new HashMap<Integer, ModuleBean>();
		for (ModuleBean module : modules) {
			LicenseContext.putModule(module, moduleMap);
		}
		return new LicenseContext(trialFinishDate, moduleMap, Collections.<String, String>emptyMap());
	}

	static ModuleBean licensed(Module module, int count, int lastDay, int major, int minor) {
		return new ModuleBean(1, count, lastDay, LangPack.OVERSEA.getLang(), 0, 1, major, minor, module.getId(), 5,
				false, null, null);
	}

	/**
	 * Unlike licensed, a trial bean has end day 0, zero major and minor, the flag set and its own
	 * finish date.
	 */
	static ModuleBean trial(Module module, int count, Date trialFinishDate) {
		return new ModuleBean(1, count, 0, LangPack.OVERSEA.getLang(), 0, 0, 0, 0, module.getId(), 5, true,
				trialFinishDate, null);
	}
}
