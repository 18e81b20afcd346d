package com.zk.common.guard.license.util;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.license.bean.ModuleBean;

import java.util.Map;

import jni.zklicense2.crc.Crc16Util;
import jni.zklicense2.crc.Crc32Util;

/**
 * 授权码认证工具类
 */
@InmutableClassSign
public class LicCheckUtilFacade {

	private static final boolean useJNI = true;

	/**
	 * 生成crc32码
	 * 
	 * @param k
	 * @return
	 */
	public static int genCRC32(String k) {
		return Crc32Util.getCRC32(k);
	}

	/**
	 * 生成crc16码
	 * 
	 * @param k
	 * @return
	 */
	public static int genCRC16(String k) {
		return Crc16Util.getCRC16(k);
	}

	/**
	 * <p>
	 * 功能描述：获取授权码中的crc16码
	 * </p>
	 * 
	 * @param licenseNum
	 * @return
	 */
	public static int getCrcFromLicense(String licenseNum) {
		return LicCheckUtil2.getCrcFromLicense(licenseNum);
	}
	
	/**
	 * <p>
	 * 功能描述：获取序列号中的crc16码
	 * </p>
	 * 
	 * @param sn
	 * @return
	 */
	public static int getCrcFromSn(String sn) {
		return LicCheckUtil2.getCrcFromSn(sn);
	}

	/**
	 * 生成激活码
	 * 
	 * @param serialNum
	 * @return
	 */
	public static String createUPK(String serialNum) {
		return LicCheckUtil2.createUPK(serialNum);
	}

	/**
	 * 验证授权码合法性
	 * 
	 * @param licenseStr
	 * @return
	 */
	public static boolean checkLicenseLegal(String licenseStr) {
		return LicCheckUtil2.checkLicenseLegal(licenseStr);
	}

	/**
	 * 获取授权码信息
	 * 
	 * @param licenseNumber
	 * @return
	 */
	public static Map<String, Integer> getLicenseInfoEx(String licenseNumber) {
		return LicCheckUtil2.getLicenseInfoEx(licenseNumber);
	}

	/**
	 * 获取sn的信息
	 * 
	 * @param sn
	 * @return
	 */
	public static Map<String, Integer> getSnInfoEx(String sn) {
		return LicCheckUtil2.getSnInfoEx(sn);
	}

	/**
	 * 通过license获取模块信息
	 * 
	 * @param licenseNumber
	 * @return
	 */
	public static ModuleBean getLicenseModuleBean(String licenseNumber) {
		return LicCheckUtil2.getLicenseModuleBean(licenseNumber);
	}

	/**
	 * 通过sn获取模块信息
	 * 
	 * @param sn
	 * @return
	 */
	public static ModuleBean getSnModuleBean(String sn) {
		return LicCheckUtil2.getSnModuleBean(sn);
	}

	/**
	 * 授权码校验
	 * 
	 * @param companyName
	 * @param licenseInfo
	 * @return
	 */
	public static boolean checkLicenseCompanyName(String companyName,
			String licenseInfo) {
		// A license that cannot be decoded yields 0, so it matches only a company name whose CRC16
		// is also 0.
		int crcM = LicCheckUtilFacade.genCRC16(companyName);
		int crcL = LicCheckUtilFacade.getCrcFromLicense(licenseInfo);
		if (crcM == crcL)
			return true;
		return false;
	}

	/**
	 * 授权序列号号校验
	 * 
	 * @param companyName
	 * @param sn
	 * @return
	 */
	public static boolean checkSnCompanyName(String companyName, String sn) {
		// Same rule as checkLicenseCompanyName, but the CRC is read from the serial number; an
		// undecodable serial yields 0.
		int crcM = LicCheckUtilFacade.genCRC16(companyName);
		int crcL = LicCheckUtilFacade.getCrcFromSn(sn);
		if (crcM == crcL)
			return true;
		return false;
	}
}
