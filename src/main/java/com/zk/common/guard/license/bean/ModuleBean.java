package com.zk.common.guard.license.bean;

import com.zk.common.guard.LicenseUtil;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * One licensed module as the licence SDK decodes it. limitNumberOfDays is the licence's last day
 * as yyyyMMdd, -1 for a permanent licence. The licence id and type it is built with are read by
 * nothing here.
 */
public class ModuleBean {

	/**
	 * Long.MAX_VALUE milliseconds lies past any real licence end, so a permanent licence compares
	 * as never ending.
	 */
	private static final Date PERMANENT = new Date(Long.MAX_VALUE);

	private final int countModule;
	private final int limitNumberOfDays;
	private final int languagePack;
	private final int companyNameCrc16;
	private final int major;
	private final int minor;
	private final int module;
	private final int productCode;
	private final boolean trial;
	/** the last day of a trial module's trial */
	private final Date trialFinishDate;
	/** the count a trial grants instead of countModule, or null */
	private final Integer controlCount;
	private final int extCode;

	public ModuleBean(int licenseID, int countModule, int limitNumberOfDays, int languagePack, int companyNameCrc16,
			int licenseType, int major, int minor, int module, int productCode, boolean trial, Date trialFinishDate,
			Integer controlCount) {
		// Without extCode the module gets 0, which isSupportOnvif reads as no ONVIF support.
		this(licenseID, countModule, limitNumberOfDays, languagePack, companyNameCrc16, licenseType, major, minor,
				module, productCode, trial, trialFinishDate, controlCount, 0);
	}

	public ModuleBean(int licenseID, int countModule, int limitNumberOfDays, int languagePack, int companyNameCrc16,
			int licenseType, int major, int minor, int module, int productCode, boolean trial, Date trialFinishDate,
			Integer controlCount, int extCode) {
		this.countModule = countModule;
		this.limitNumberOfDays = limitNumberOfDays;
		this.languagePack = languagePack;
		this.companyNameCrc16 = companyNameCrc16;
		this.major = major;
		this.minor = minor;
		this.module = module;
		this.productCode = productCode;
		this.trial = trial;
		this.trialFinishDate = trialFinishDate;
		this.controlCount = controlCount;
		this.extCode = extCode;
	}

	public String getCode() {
		return Module.getIdCode(module);
	}

	/**
	 * The licence's last day; far in the future for a permanent licence, null when the limit is no
	 * date.
	 */
	public Date getLicenseDate() {
		if (limitNumberOfDays == -1) {
			return PERMANENT;
		}
		try {
			// Strict parsing gives null for a day that does not exist, such as a 30th of February,
			// instead of rolling it over.
			return DateUtils.parseDateStrictly(String.valueOf(limitNumberOfDays), "yyyyMMdd");
		} catch (ParseException e) {
			return null;
		}
	}

	public boolean licenseAvaiable() {
		// A trial module never counts as licensed here, whatever its limit. Using >= keeps the
		// licence valid on the day the limit equals getNow().
		return !trial && (limitNumberOfDays == -1 || limitNumberOfDays >= LicenseUtil.getNow());
	}

	public boolean trialAvaiable() {
		// Needs a finish date and more than zero days left. A trial without a finish date is never
		// available.
		return trial && trialFinishDate != null && LicenseUtil.getDaysBetween(new Date(), trialFinishDate) > 0;
	}

	public boolean isTrial() {
		return trial;
	}

	public int getControlCount() {
		// A trial's granted count takes precedence; getDefaultControlCount always gives
		// countModule.
		return controlCount != null ? controlCount : countModule;
	}

	public int getDefaultControlCount() {
		return countModule;
	}

	public int getLimitNumberOfDays() {
		return limitNumberOfDays;
	}

	public int getLanguagePack() {
		return languagePack;
	}

	public int getCompanyNameCrc16() {
		return companyNameCrc16;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getModule() {
		return module;
	}

	public int getProductCode() {
		return productCode;
	}

	public int getExtCode() {
		return extCode;
	}
}
