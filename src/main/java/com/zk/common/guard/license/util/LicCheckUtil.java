/*
 * Calls the native checklic.dll through JNative. Each call allocates native memory blocks, fills
 * them, invokes an exported function and reads the output before disposing the blocks.
 * checkByLicense turns the tab-separated key=value text from ZKGetLicenseInfoEx into a map.
 * checkLicModule converts that map into a ModuleBean, and getCrc16FromSN reads the company CRC
 * from the bean. createUPK and checkLicenseLegal both call ZKCheckLicense. The only shared state
 * is the static hcommpro field, which createUPK overwrites on each call without synchronization.
 */
package com.zk.common.guard.license.util;

import com.google.common.collect.Maps;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.bean.ModuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;

public class LicCheckUtil {
	
	private final static Logger log = Logger.getLogger(LicCheckUtil.class);
	/**
	 * Holds the integer ZKCheckLicense returned during the latest createUPK call.
	 */
	private static int hcommpro = 0;
	/**
	 * Returns the native output text only when ZKCheckLicense returns more than 1. Any return of 1
	 * or less gives "", and any exception during setup or the call gives "1". Both native buffers
	 * are 1024 bytes.
	 */
	public static String createUPK(byte[] UPK, String serialNum){
		JNative checkNative = null;
		Pointer upkPtr = null;
		Pointer serialNumPtr = null;
		String upkStr = null;
		try {
			serialNumPtr = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			upkPtr = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			serialNumPtr.setMemory(serialNum);
			checkNative = new JNative("checklic.dll","ZKCheckLicense");
			// The length goes in as a decimal string because JNative takes the value of a Type.INT
			// parameter as text; for example, "ABC" is sent as "3".
			String lenSerialNum = serialNum.length()+"";
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, serialNumPtr);
			checkNative.setParameter(1, Type.INT, lenSerialNum);
			checkNative.setParameter(2, upkPtr);
			checkNative.invoke();
			hcommpro = checkNative.getRetValAsInt();
			if (hcommpro > 1) {
				upkStr =  upkPtr.getAsString();
			}else{
				upkStr = "";
			}
		} catch (Exception e) {
			upkStr = "1";
		}finally{
			// Blocks are released only when the JNative object was created. A failure while
			// disposing is rethrown as a RuntimeException, which replaces the return value.
			if(checkNative != null){
				try {
					upkPtr.dispose();
					serialNumPtr.dispose();
					checkNative.dispose();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return upkStr;
	}

	/**
	 * <p>功能描述：生成crc16码</p>
	 * @param serialNum
	 * @return
	 */
	public static String getCrc16FromSN(String serialNum){
		// Parses the serial number as a license through checkLicModule. Returns "0" when that
		// yields no bean.
		ModuleBean module = checkLicModule(serialNum);
		if(module != null){
			return module.getCompanyNameCrc16()+"";
		}
		return "0";
	}
	
	/**
	 * Splits the native text on tabs and then on "=": "LicenseType=1\tMajor=2" gives
	 * {LicenseType=1, Major=2}. Any exception, such as a pair without "=" or a non-integer value,
	 * returns the pairs parsed so far. The info buffer is 1024 bytes and its size is passed as the
	 * fourth argument.
	 */
	public static Map<String,Integer> checkByLicense(String licenseStr){
		JNative checkNative = null;
		Map<String,Integer> map = new HashMap<String,Integer>();
		Pointer licensePtr = null;
		Pointer licInfoPtr = null;
		try {
			// The input block is sized to the license's exact character count.
			licensePtr = new Pointer(MemoryBlockFactory.createMemoryBlock(licenseStr.length()));
			licensePtr.setMemory(licenseStr);
			licInfoPtr = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			checkNative = new JNative("checklic.dll","ZKGetLicenseInfoEx");
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, licensePtr);
			checkNative.setParameter(1, Type.INT, String.valueOf(licenseStr.length()));
			checkNative.setParameter(2, licInfoPtr);
			checkNative.setParameter(3, Type.INT, String.valueOf(1024));
			checkNative.invoke();
			String[] params = licInfoPtr.getAsString().split("\t");
			for(int i=0;i<params.length;i++){
				String[] arr = params[i].split("=");
				map.put(arr[0], Integer.parseInt(arr[1]));
			}
		} catch (Exception e) {
			return map;
		} finally{
			if(checkNative != null){
				try {
					licensePtr.dispose();
					checkNative.dispose();
				} catch (Exception e) {
					log.error("",e);
				}
			}
		}
		return map;
	}
	
	/**
	 * 根据校验码文件验证是否合法
	 * @param licenseStr
	 * @return true表示合法，false表示不合法
	 */
	public static boolean checkLicenseLegal(String licenseStr){
		// Dashes are removed before the call. The stripped string itself is passed as the first
		// argument.
		String licenseStr_ = licenseStr.replace("-", "");
		JNative checkNative = null;
		Pointer licensePtr = null;
		Pointer upkPtr = null;
		try {
			licensePtr = new Pointer(MemoryBlockFactory.createMemoryBlock(licenseStr_.length()));
			licensePtr.setMemory(licenseStr_);
			upkPtr = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			checkNative = new JNative("checklic.dll","ZKCheckLicense");
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, licenseStr_);
			checkNative.setParameter(1, Type.INT, String.valueOf(licenseStr_.length()));
			checkNative.setParameter(2, upkPtr);
			checkNative.invoke();
			String retVal = checkNative.getRetVal();
			// Only the two return texts accepted here give true. Any other return is logged as a
			// warning and gives false, and exceptions are rethrown wrapped.
			if (!"1".equals(retVal) && !"".equals(retVal)) {
				log.warn("checklic.dll checkLicenseLegal void return:"+retVal);
				return false;
			}
			return true;
		} catch (Exception e) {
			throw new RuntimeException("checklic.dll checkLicenseLegal error.reason:",e);
		} finally{
			if(checkNative != null){
				try {
					licensePtr.dispose();
					checkNative.dispose();
				} catch (Exception e) {
					log.error("checklic.dll dispose error.",e);
				}
			}
		}
	}

	/**
	 * Keys each module's id to the bean parsed from its license number, or to null when parsing
	 * fails. A repeated id keeps the later module's bean.
	 */
	public static Map<String,ModuleBean> checkLicModule(List<LicModule> modules){
		Map<String,ModuleBean> resultMap = Maps.newHashMap();
		for(LicModule module : modules){
			String licenseNumber = module.getLicenseNumber();
			resultMap.put(module.getId(), checkLicModule(licenseNumber));
		}
		return resultMap;
	}
	/**
	 * <p>功能描述：解析一次校验码</p>
	 */
	public static ModuleBean checkLicModule(String licenseNumber) {
		Map<String,Integer> moduleLicCheckMap = null;
		// Dashes are stripped here because checkByLicense passes the text on unchanged.
		moduleLicCheckMap = checkByLicense(licenseNumber.replace("-", ""));
		if(moduleLicCheckMap != null && !moduleLicCheckMap.isEmpty()){
			// The map must hold all ten keys read below. If the map is non-empty but lacks one,
			// get returns null and unboxing it throws NullPointerException.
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
			
			// The trailing false, null, null fill the bean's three remaining constructor
			// arguments.
			ModuleBean moduleBean = new ModuleBean(licenseID,countModule,
					limitNumberOfDays,languagePack,companyNameCrc16,licenseType,
						major,minor,module,productCode,false,null,null);
						
			return moduleBean;
		}

		return null;
	}
	

	
}
