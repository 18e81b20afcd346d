/*
 * Loads a separately packaged license helper class once and exposes its behaviour as static
 * methods for the rest of the program. The static initializer loads the helper through FileUtil's
 * encrypted class loader into licenseHelperClass. Most methods then call the helper's static
 * methods by name through reflection. The check methods log failures and return a fallback, while
 * init and reload rethrow them. Beside that, it derives install locality, the product code from
 * encrypted properties, per-module trial quotas and day arithmetic. As a Spring component it also
 * receives the optional module auth beans, and initControlCount copies their quotas into the
 * shared static countMap.
 */
package com.zk.common.guard;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuth;
import com.zk.common.guard.auth.IModuleAuthAcc;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.LangPack;
import com.zk.common.guard.license.bean.LicInfo;
import com.zk.common.guard.license.bean.LicModule;
import com.zk.common.guard.license.bean.LicenseContext;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.guard.license.util.LicCheckUtil2;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.quanetia.biometric.util.ZKCryptoService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@InmutableClassSign
@Component
public class LicenseUtil {

	private final static Logger logger = Logger.getLogger(LicenseUtil.class);
	
	/**
	 * Set only by the static block; if loading fails it stays null, so every reflective call then
	 * throws and takes its catch path.
	 */
	private static Class<?> licenseHelperClass = null;
	
	public final static String LICENSE_HACK = "LICENSE_HACK";
	
	public final static String LICENSE_OVER_LIMIT = "LICENSE_OVER_LIMIT";
	
	/**
	 * Optional injection: with no IModuleAuth beans registered the array stays null, and
	 * initControlCount needs it non-null.
	 */
	@Autowired(required=false)
    private IModuleAuth[] moduleAuths;
	
	/**
	 * Shared mutable static map of Integer quotas, keyed by module code or by "pull", "c3" and
	 * "push" for access modules.
	 */
	public static Map<String,Object> countMap = new HashMap<String,Object>();
	
	static {
		String licHelperClassName = "com.zk.common.guard.security.LicenseHelper";
		try {
			licenseHelperClass = FileUtil.getEncryptClassLoader(licHelperClassName);		
		} catch (Exception e) {
			logger.error("load LicenseHelper class error", e);
		}
	}
	

	/**
	 * Access modules (IModuleAuthAcc) supply four named counts; every other module is cast to
	 * IModuleAuthDefault, so any other IModuleAuth type raises ClassCastException.
	 */
	public void initControlCount() {
		for(IModuleAuth moduleAuth : moduleAuths){
			
			String systemCode = moduleAuth.module().getCode();
			if(moduleAuth instanceof IModuleAuthAcc){
				IModuleAuthAcc moduleAuthAcc = (IModuleAuthAcc) moduleAuth;
				Map<String, Integer> countParams = moduleAuthAcc.controlCount();
				Integer pullGateCount = countParams.get("pullGateCount");
				Integer pullDevCount = countParams.get("pullDevCount");
				Integer pushGateCount = countParams.get("pushGateCount");
				Integer pushDevCount = countParams.get("pushDevCount");
				// Both "pull" and "c3" get the pull device count; the pull gate count is used only
				// for non-local push.
				countMap.put("pull", pullDevCount);
				countMap.put("c3", pullDevCount);
				// Local installs take the push device count directly; elsewhere push is pull gates
				// plus push gates, e.g. 10 + 5 gives 15.
				if(isLocal()){
					countMap.put("push", pushDevCount);
				}else{
					countMap.put("push", pullGateCount + pushGateCount);
				}
			}else{
				IModuleAuthDefault moduleAuthDefault = (IModuleAuthDefault) moduleAuth;
				countMap.put(systemCode, moduleAuthDefault.controlCount());
			}
		}
		
	}
	
   /**
    * Returns null when the helper is missing or getContext throws, so callers must handle null.
    */
   public static LicenseContext getLicenseContext() {
		try {
			Object o = MethodUtils.invokeStaticMethod(licenseHelperClass, "getContext");
			return (LicenseContext) o;
		} catch (Exception e) {
			logger.error("get LicenseContext exception", e);
		}
		
		return null;
	}
   
   /**
    * A zh_CN install matches only the CHINA pack; any other install, including a missing language
    * defaulted to empty, matches every pack except CHINA.
    */
   public static boolean langMatch(int languagePack) {
	  
	   String installLan = StringUtils.defaultString(EnvironmentUtil.getInstallLanguage());
		   
	   if (installLan.equals("zh_CN")) {
			
		   if (languagePack == LangPack.CHINA.getLang()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (languagePack == LangPack.CHINA.getLang()) {
				return false;
			} else {
				return true;
			}
		}
	}
   
   /**
    * Only the exact value zh_CN counts as local; a null language becomes empty and is not local.
    */
   public static boolean isLocal() {
	  
	   String installLan = StringUtils.defaultString(EnvironmentUtil.getInstallLanguage());
		   
	   if (installLan.equals("zh_CN")) {
		   return true;
	   }
	   
       return false;
	}
   
   /**
	 * 读取系统产品版本,5=BioSecurity,6=BioPack,7=BioLink
	 * @return
	 */
	public static int getSysProductCode() {
		try {
			// The property is stored encrypted; after decryption a fixed marker is removed and the
			// rest is trimmed and parsed. Any failure, including a missing or non-numeric value,
			// becomes a ZKBusinessException carrying a message key.
			String code = PropertiesUtil.getValue("system.productCode");
			code = ZKCryptoService.decrypt(code).replace("quanetia201607","").trim();
			return Integer.parseInt(code);
		} catch (Exception e) {
			throw new ZKBusinessException("${auth_license_productFailed}",e);
		}
	}
	
	/**
	 * 获取产品版本名称
	 * @return
	 */
	public static String getProductName() {
		int productCode = getSysProductCode();
		
		// Codes other than 5, 6 and 7 leave the name empty.
		String productName = "";
		switch(productCode) {
			case 5 : productName = "BioSecurity";break;
			case 6 : productName = "BioPack";break;
			case 7 : productName = "BioLink";break;
		}
		
		// Only the exact string "true" for system.oem suppresses the prefix; a missing or other
		// value adds it.
		if(!"true".equals(PropertiesUtil.getValue("system.oem"))) {
			productName = "ZK" + productName;
		}
		return productName;
	}
	
	/**
	 * 根据当前产品版本过滤模块，同时检查系列号与当前产品版本是否一致
	 * @param licInfo
	 * @return
	 */
	public static LicInfo filterByProductCode(LicInfo licInfo) {
		List<LicModule> modules = licInfo.getModules();
		LicModule module = null;
		ModuleBean bean = null;
		int productCode = LicenseUtil.getSysProductCode();
		if(modules != null) {
			for(int i=0;i<modules.size();i++) {
				module = modules.get(i);
				// The license number takes precedence over the serial number; the boolean argument
				// tells getModuleBeanByNum which kind it receives.
				if(module.getLicenseNumber() != null && !module.getLicenseNumber().equals("")) {
					bean = LicCheckUtil2.getModuleBeanByNum(module.getLicenseNumber(),false);
					// A module that decodes to another product code aborts the whole filter; the
					// message names the current product and whether the license or the SN
					// mismatched.
					if(bean != null && bean.getProductCode() != productCode) {
						throw new ZKBusinessException("LicenseError:[" + LicenseUtil.getProductName() + "|License]");
					}
				} else if(module.getSerialNumber() != null && !module.getSerialNumber().equals("")) {
					bean = LicCheckUtil2.getModuleBeanByNum(module.getSerialNumber(),true);
					if(bean != null && bean.getProductCode() != productCode) {
						throw new ZKBusinessException("LicenseError:[" + LicenseUtil.getProductName() + "|SN]");
					}
				}
				if(bean != null && bean.getProductCode() != productCode) {
					modules.remove(i);
					// Stepping i back after removal keeps the element that shifts into slot i from
					// being skipped.
					i--;
				}
			}
		}
		return licInfo;
	}
   
	/**
	 * 获取无证书授权数
	 * @param moduleCode
	 * @return
	 */
	public static int getTrialControlCount(String moduleCode) {
		// Branch order matters: push gives 2 locally and 50 elsewhere, and non-local pull gives 0,
		// so the C3-or-pull branch below yields 50 for C3 anywhere and for pull only on local
		// installs.
		if (Module.MODULE_ACC_PUSH.getCode().equals(moduleCode) && isLocal()){
			return 2;
		}
		else if (Module.MODULE_ACC_PUSH.getCode().equals(moduleCode) && !isLocal()) {
			return 50;
		}else if(Module.MODULE_ACC_PULL.getCode().equals(moduleCode) && !isLocal()){
			return 0;
		}else if (Module.MODULE_ACC_C3.getCode().equals(moduleCode) || Module.MODULE_ACC_PULL.getCode().equals(moduleCode)){
			return 50;
		}else if (Module.MODULE_VID.getCode().equals(moduleCode) || Module.MODULE_APP.getCode().equals(moduleCode)) {
			return 1;
		} else if (Module.MODULE_VIS.getCode().equals(moduleCode) || Module.MODULE_ATT.getCode().equals(moduleCode)) {
			return 1;
		} else if (Module.MODULE_ELE.getCode().equals(moduleCode)){
			return 1;
		}else if (Module.MODULE_PAT.getCode().equals(moduleCode)){
			return 8;
		}else if (Module.MODULE_ACC_ATT.getCode().equals(moduleCode) || Module.MODULE_POS.getCode().equals(moduleCode)){
			return 2;
		}else if (Module.MODULE_PARK.getCode().equals(moduleCode) && isLocal()){
			return 2;
		}else if (Module.MODULE_SYSTEM_PERS.getCode().equals(moduleCode)){
			return 30000;
		}else if (Module.MODULE_SYSTEM_AREA.getCode().equals(moduleCode) || Module.MODULE_SYSTEM_DEPARTMENT.getCode().equals(moduleCode)){
			return 1000;
		}
		else {
			return 0;
		}
	}

    public static int getLanguagePack() {

    	// A negative pack means the context has none set, so the pack is derived from locality
    	// instead.
    	int pack = LicenseUtil.getLicenseContext().getLanguagePack();

    	if (pack >= 0) {
			return pack;
		}

		if (!LicenseUtil.isLocal()) {

			return LangPack.OVERSEA.getLang();
		} else {

			return LangPack.CHINA.getLang();
		}

    }
	
	
	/**
	 * Unlike the static wrappers, this creates a helper instance and calls its declared
	 * countLeftDay; -1 signals any failure.
	 */
	public static int getLeftTrialDay() {
		try {
			Method encryptMethod = licenseHelperClass.getDeclaredMethod("countLeftDay");
	
			return (Integer) encryptMethod.invoke(licenseHelperClass.newInstance());
		} catch (Exception e) {
			logger.error("exception" , e);
			return -1;
		}
	}
	
	/**
	 * The module code is ignored; every module shares the same remaining trial days.
	 */
	public static int getLeftTrialDay(String moduleCode) {
		return getLeftTrialDay();
	}
	
	public static int getDaysBetween(Date beginDate, Date endDate) {
		
		// Formatting to yyyyMMdd and parsing back drops the time of day, so 23:00 on one day to
		// 01:00 the next counts as 1 day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String bs = sdf.format(beginDate);
		String es = sdf.format(endDate);
		long bt = 0;
		long et = 0;
		try {
			Date bd = sdf.parse(bs);
			bt = bd.getTime();
		} catch (ParseException e) {
			
		}
		try {
			Date ed = sdf.parse(es);
			et = ed.getTime();
		} catch (ParseException e) {

		}
		
		return (int) ((et - bt) / (1000 * 60 * 60 * 24));
	}
	
	public static int getNow() {
		Date now = new Date();
		// The yyyyMMdd digits form an integer that orders correctly when dates are compared
		// numerically.
		String nowStr = new SimpleDateFormat("yyyyMMdd").format(now);
		
		return Integer.parseInt(nowStr);
	}
	
	public static void reloadLicense(IModuleAuth[] moduleAuths) {
		try {
			// Wrapping the array in Object[] passes it as the single argument instead of spreading
			// its elements as separate arguments.
			MethodUtils.invokeStaticMethod(licenseHelperClass, "reloadLicense", new Object[]{moduleAuths});
		} catch (Exception e) {
			throw new RuntimeException("reload license error", e);
		}
	}
	
	
	public static void initLicense(IModuleAuth[] moduleAuths) {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass, "init", new Object[]{moduleAuths});
		} catch (Exception e) {
			throw new RuntimeException("init license error", e);
		}
	}
	
	public static void expiredLicense() {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass, "expiredLicense");
		} catch (Exception e) {
			logger.error("invoke expiredLicense method exception", e);
		}
	}

	
	public static void promptLicenseOverLimit() {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass, "promptLicenseOverLimit");
		} catch (Exception e) {
			logger.error("invoke promptLicenseOverLimit method exception", e);
		}
	}
	
	public static void checkLicenseHack() {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass, "checkLicenseHack");
		} catch (Exception e) {
			logger.error("invoke checkLicenseHack method exception", e);
		}
	}
	
	public static void checkLicenseOverLimit(IModuleAuth[] moduleAuths) {
		try {
			MethodUtils.invokeStaticMethod(licenseHelperClass, "checkLicenseOverLimit", new Object[]{moduleAuths});
		} catch (Exception e) {
			logger.error("invoke checkLicenseOverLimit method exception", e);
		}
	}
	
	public static void checkLicense(IModuleAuth[] moduleAuths) {
		// Each check catches and logs its own failure, so the over-limit check still runs when the
		// first check fails.
		checkLicenseHack();
        checkLicenseOverLimit(moduleAuths);
	}
	
	public static String getModuleSign(String module) {
		try {
			// An empty string is returned when the helper call fails.
			return (String) MethodUtils.invokeStaticMethod(licenseHelperClass, "getModuleSign", module);
		} catch (Exception e) {
			logger.error("invoke getModuleSign method exception", e);
			return "";
		}
	}

	public static String getDefaultModuleSign(String module) {
		try {
			return (String) MethodUtils.invokeStaticMethod(licenseHelperClass, "getDefaultModuleSign", module);
		} catch (Exception e) {
			logger.error("invoke getDefaultModuleSign method exception", e);
			return "";
		}
	}
	
	public static void main(String[] args) throws UnsupportedEncodingException {

	
	}
}
