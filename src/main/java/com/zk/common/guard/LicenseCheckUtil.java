package com.zk.common.guard;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.guard.license.bean.ModuleBean;

@InmutableClassSign
public class LicenseCheckUtil {

	/**
	 * The outcome of a licence check of a module.
	 */
	public enum ResultCode {
		SUCCESS, TRIALEXPIRED, EXPIRED, UNSUPPORT, UNAUTH
	}

	/**
	 * Modules the licence checks name directly.
	 */
	public enum LicenseModule {
		VIS(Module.MODULE_VIS);

		private final Module module;

		LicenseModule(Module module) {
			this.module = module;
		}

		public String getCode() {
			return module.getCode();
		}
	}

	/**
	 * Whether the licensed vid module supports ONVIF cameras: its licence's extension code is 1.
	 */
	public static boolean isSupportOnvif() {
		ModuleBean vid = LicenseUtil.getLicenseContext().getLicenseModule(Module.MODULE_VID.getCode());
		// A missing vid module counts as no support. So does any extension code other than 1,
		// including the constructor default 0.
		return vid != null && vid.getExtCode() == 1;
	}
}
