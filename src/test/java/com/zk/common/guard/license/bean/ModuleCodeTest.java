/*
 * Checks the licence page rows that ModuleCode writes from the context in LicenseHelper, and the
 * name and code lookups of the module enums.
 */
package com.zk.common.guard.license.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zk.common.guard.security.LicenseHelper;
import com.zk.test.ContextTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.After;
import org.junit.Test;

/**
 * The licence page behind the check: the test hands its own licence context in.
 */
public class ModuleCodeTest extends ContextTest {

	@After
	public void dropContext() {
		LicenseHelper.context = null;
	}

	@Test
	public void licencePageRowsForALicensedAndATrialModule() {
		ModuleBean vid = new ModuleBean(1, 16, 20991231, LangPack.OVERSEA.getLang(), 0, 1, 0, 0,
				Module.MODULE_VID.getId(), 5, false, null, null, 1);
		LicenseHelper.context = LicenseContextTest.context(null, vid,
				LicenseContextTest.trial(Module.MODULE_PARK, 2, DateUtils.addDays(new Date(), 10)));
		List<String> rows = new ArrayList<String>();
		// Each proccessLicenseStr call appends one row; it returns true for the activated module
		// and false for the trial.
		assertTrue(ModuleCode.VID.proccessLicenseStr(rows));
		assertFalse(ModuleCode.PARK.proccessLicenseStr(rows));
		// Each row joins, with commas, the name, the count with its unit, the state, the end day
		// and a last number.
		assertEquals(Arrays.asList("Video,16Cameras (ONVIF supported),Activated,2099-12-31,9",
				"Parking(Camera),2Points,Trial,2026-12-31,7"), rows);
	}

	@Test
	public void moduleNamesAndLookups() {
		// Names are found by a language-prefixed key, and base is shown as System.
		assertEquals("Access", ModuleName.getModuleName("en_US_acc"));
		assertEquals("System", ModuleName.getModuleName("en_US_base"));
		assertSame(Module.MODULE_PARK, Module.getByCode("park"));
		// Ids map back to codes: 18 is c3, and isMatch pairs vis with 13.
		assertEquals("c3", Module.getIdCode(18));
		assertTrue(Module.isMatch("vis", 13));
		assertFalse(Module.MODULE_ACC_C3.canTrial());
		assertFalse(SystemModule.getByCode("ATT").isLeaf());
		// ATT is a group rather than a leaf, and it holds three modules.
		assertEquals(3, SystemModule.getByCode("ATT").getModules().size());
		assertSame(ModuleCode.VID, ModuleCode.getByCode("vid"));
		assertTrue(ModuleCode.isExistInSystemModule("acc"));
		assertFalse(ModuleCode.isExistInSystemModule("docking"));
	}
}
