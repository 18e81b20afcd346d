/*
 * Checks licenses and serial numbers through the zklicclient JNI binding. getLicenseInfoEx and
 * getSnInfoEx fetch an encrypted description and decrypt it with RSAUtil. They accept it only when
 * a CRC32 over the RSA modulus and the values matches, and then parse it into a map.
 * getModuleBeanByNum builds a ModuleBean from that map, and the CRC, list and single-bean methods
 * all sit on top of it. createUPK and checkLicenseLegal call ZKCheckLicense directly and do not
 * call initRSA themselves, while both info methods reinitialize it on every call.
 * proccessLicenseStr normalizes every input first.
 */
package com.zk.common.guard.license.util;

import com.google.common.collect.Maps;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.bean.ModuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jni.zklicense2.crc.Crc32Util;
import jni.zklicense2.rsa.RSAUtil;
import jni.zklicense2.zklicclient;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 授权码校验工具类
 */
@InmutableClassSign
public class LicCheckUtil2 {

	private final static Logger log = Logger.getLogger(LicCheckUtil2.class);

    /**
     * 初始化加密公钥
     */
	public static void initRSA() {
		try {
			// RSA is initialized first so that its modulus and exponent can be handed to the
			// native client. A negative native result is only logged, while an exception is
			// rethrown wrapped.
			RSAUtil.InitializeRSA();
			int nRet = zklicclient.ZKInitialize(RSAUtil.getModulus(), RSAUtil.getExponent());
			if (nRet < 0) {
				log.error("初始化加密公钥失败:" + nRet);
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 通过授权码,获取公司名称的crc码
	 * @param licenseNum
	 * @return
	 */
	public static int getCrcFromLicense(String licenseNum) {
		// Returns 0 when the license yields no bean.
		ModuleBean moduleBean = getLicenseModuleBean(licenseNum);
		if (moduleBean != null) {
			return moduleBean.getCompanyNameCrc16();
		}
		return 0;
	}

	/**
	 * 通过序列号,获取公司名称的crc码
	 * @param sn
	 * @return
	 */
	public static int getCrcFromSn(String sn) {
		// Returns 0 when the serial number yields no bean.
		ModuleBean moduleBean = getSnModuleBean(sn);
		if (moduleBean != null) {
			return moduleBean.getCompanyNameCrc16();
		}
		return 0;
	}
	
	/**
	 * 生成激活码
	 * @param serialNum
	 * @return
	 */
	public static String createUPK(String serialNum){
		String sn = proccessLicenseStr(serialNum);
		int nRet = 0;
		byte[] upk = new byte[2048];
		// A negative result gives "". Otherwise the whole 2048-byte buffer is decoded with the
		// platform charset, and any trailing zero bytes stay in the string as characters.
		nRet = zklicclient.ZKCheckLicense(sn, upk, 2048);
		String strTemp;
		if (nRet < 0) {
			log.error("生成激活码失败，返回值:" + nRet);
			strTemp = "";
		} else {
			strTemp = new String(upk);
		}
		return strTemp;
	}
	
	/**
	 * 校验授权
	 * @param licenseStr
	 * @return
	 */
	public static boolean checkLicenseLegal( String licenseStr){
		String licenseStr_ = proccessLicenseStr(licenseStr);
		int nRet = 0;
		byte[] upk = new byte[2048];
		// Any non-negative result counts as legal, and the output buffer is discarded.
		nRet = zklicclient.ZKCheckLicense(licenseStr_, upk, 2048);
		if (nRet < 0) {
			log.debug("校验激授权失败，返回值:" + nRet);
			return false; 
		}
		return true;
	}
	
	/**
	 * 获取模块信息
	 */
	public static Map<String,Integer> getLicenseInfoEx(String licenseNumber) {
		String licenseStr = proccessLicenseStr(licenseNumber);
		Map<String,Integer> map = new HashMap<String, Integer>();
		// The RSA keys are reinitialized on every call before the native lookup.
		initRSA();
		int nRet = 0;
		String strTemp = null; 
		byte[] desc = new byte[2048];
		nRet = zklicclient.ZKGetLicenseInfoEx(licenseStr, desc, 2048);
		if (nRet >= 0) {
			strTemp = new String(desc);
			// trim drops the trailing zero bytes, since it strips every character up to a space.
			strTemp = strTemp.trim();
			String strLicDesc = null;
			try {
				strLicDesc = RSAUtil.DecryptZKlicense(strTemp);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			log.debug("解密授权描述：" + strLicDesc);

			String[] arrayKeyvalue = strLicDesc.split("\t");
			int nCount = arrayKeyvalue.length;
			// The second-to-last pair holds the CRC, and the last pair is left out of the check.
			// With four pairs a=1, b=2, C=x, d=9, the checked text is the modulus plus "|1|2".
			// Fewer than two pairs throws ArrayIndexOutOfBoundsException, which is not caught.
			strTemp = arrayKeyvalue[nCount - 2];
			int nCrc = Integer.parseInt(strTemp.split("=")[1]);
			String strCheck = RSAUtil.getModulus();
			
			for (int i = 0; i < nCount - 2; i++) {
				strTemp = arrayKeyvalue[i];			
				strCheck += "|";
				strCheck += strTemp.split("=")[1];
			}
			
			// On a match every pair goes into the map, including the CRC pair and the last pair.
			// On a mismatch the map stays empty. A non-integer value throws NumberFormatException.
			if (nCrc == Crc32Util.getCRC32(strCheck)) {
				for (String param : arrayKeyvalue) {
					String[] arr = param.split("=");
					map.put(arr[0], Integer.parseInt(arr[1]));
				}
			} else 
				log.debug("校验失败");
		} else {
			log.debug("解析激授权失败，返回值:" + nRet);
		}

		return map;
	}
	
	/**
	 * 获取sn信息
	 * 
	 * @param sn
	 * @return
	 */
	public static Map<String,Integer> getSnInfoEx(String sn) {
		String snStr = proccessLicenseStr(sn);
		Map<String, Integer> map = new HashMap<String, Integer>();
		initRSA();
		int nRet = 0;
		String strTemp = null;
		byte[] desc = new byte[2048];
		// Follows the same decrypt, CRC and parse steps as getLicenseInfoEx, using
		// ZKGetSequenceInfoEx.
		nRet = zklicclient.ZKGetSequenceInfoEx(snStr, desc, 2048);
		if (nRet >= 0) {
			strTemp = new String(desc);
			strTemp = strTemp.trim();
			String strLicDesc = null;
			try {
				strLicDesc = RSAUtil.DecryptZKlicense(strTemp);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			log.debug("解密序列号描述：" + strLicDesc);

			String[] arrayKeyvalue = strLicDesc.split("\t");
			int nCount = arrayKeyvalue.length;
			strTemp = arrayKeyvalue[nCount - 2];
			int nCrc = Integer.parseInt(strTemp.split("=")[1]);
			String strCheck = RSAUtil.getModulus();
			for (int i = 0; i < nCount - 2; i++) {
				strTemp = arrayKeyvalue[i];
				strCheck += "|";
				strCheck += strTemp.split("=")[1];
			}

			if (nCrc == Crc32Util.getCRC32(strCheck)) {
				for (String param : arrayKeyvalue) {
					String[] arr = param.split("=");
					map.put(arr[0], Integer.parseInt(arr[1]));
				}
			} else
				log.debug("校验失败");
		} else {
			log.debug("解析序列号失败，返回值:" + nRet);
		}

		return map;
	}
	
	/**
	 * 获取模块信息bean
	 * @param modules
	 * @return
	 */
	public static Map<String,ModuleBean> getSnModuleBeans(List<LicModule> modules){
		// Keys each module id to the bean from its serial number, or to null when parsing fails. A
		// repeated id keeps the later module's bean.
		Map<String,ModuleBean> resultMap = Maps.newHashMap();
		for(LicModule module : modules){
			String sn = module.getSerialNumber();
			resultMap.put(module.getId(), getSnModuleBean(sn));
		}
		return resultMap;
	}
	
	/**
	 * 获取模块信息bean
	 * @param modules
	 * @return
	 */
	public static Map<String,ModuleBean> getLicenseModuleBeans(List<LicModule> modules){
		// Keys each module id to the bean from its license number, or to null when parsing fails.
		// A repeated id keeps the later module's bean.
		Map<String,ModuleBean> resultMap = Maps.newHashMap();
		for(LicModule module : modules){
			String licenseNumber = module.getLicenseNumber();
			resultMap.put(module.getId(), getLicenseModuleBean(licenseNumber));
		}
		return resultMap;
	}

	/**
	 * 获取sn模块信息bean
	 * @param sn
	 * @return
	 */
	public static ModuleBean getSnModuleBean(String sn) {
		return getModuleBeanByNum(sn, true);
	}
	
	/**
	 * 获取license模块信息bean
	 * @param licenseNum
	 * @return
	 */
	public static ModuleBean getLicenseModuleBean(String licenseNum) {
		return getModuleBeanByNum(licenseNum, false);
	}
	
	/**
	 * 获取模块信息
	 */
	public static ModuleBean getModuleBeanByNum(String num,boolean isSn) {
		Map<String, Integer> moduleLicCheckMap = null;
		// The input is normalized here and again inside the info method; stripping dashes twice
		// gives the same result.
		if (!isSn)
			moduleLicCheckMap = getLicenseInfoEx(proccessLicenseStr(num));
		else
			moduleLicCheckMap = getSnInfoEx(proccessLicenseStr(num));
		
		if (moduleLicCheckMap != null && !moduleLicCheckMap.isEmpty()) {
			// The ten keys read here must all be present, or unboxing a missing one throws
			// NullPointerException.
			int licenseType = moduleLicCheckMap.get("LicenseType");
			int major = moduleLicCheckMap.get("Major");
			int countModule = moduleLicCheckMap.get("CountModule");
			int productCode = moduleLicCheckMap.get("ProductCode");
			int minor = moduleLicCheckMap.get("Minor");
			int limitNumberOfDays = moduleLicCheckMap.get("LimitNumberOfDays");
			int languagePack = moduleLicCheckMap.get("LanguagePack");
			int licenseID = moduleLicCheckMap.get("LicenseID");
			int module = moduleLicCheckMap.get("Module");
			int companyNameCrc16 = moduleLicCheckMap.get("CompanyNameCrc16");
			// ExtCode is the one optional key and defaults to 0 when absent.
			Integer extCode = moduleLicCheckMap.get("ExtCode");
			if(extCode == null)
				extCode = 0;
			// 授权码的信息存入bean
			ModuleBean moduleBean = new ModuleBean(licenseID, countModule,
													limitNumberOfDays, languagePack, 
													companyNameCrc16, licenseType, 
													major, minor, module, productCode, 
													false, null, null,extCode);
			return moduleBean;
		}

		return null;
	}
	
	/**
	 * 截取授权码中的"-"字符
	 * @param licenseStr
	 * @return
	 */
	private static String proccessLicenseStr(String licenseStr){
		// Turns null into "" and removes every dash, so "AB-CD" becomes "ABCD".
		return StringUtils.defaultString(licenseStr).replace("-", "");
	}
	
	/**
	 * Parses a hard-coded sample license and prints each key=value pair. It needs the native
	 * client library to be loadable.
	 */
	public static void main(String[] args) {
		String sn = "FAB3E19680D94C6A5DA1F53640E45DD4387C78C4884A2A5B8AB826";
		String licenseNum = "FAB072-40BD27-F1CD68-60379D-1B756E-66B525-81E1E3-BCD773-74C396";
		Map<String, Integer> info = getLicenseInfoEx(licenseNum);

		System.out.println("license info:");
		for (Map.Entry<String, Integer> entry : info.entrySet()) {
			System.out.println(entry.getKey() + "=" + entry.getValue());
		}
	}
	
}
