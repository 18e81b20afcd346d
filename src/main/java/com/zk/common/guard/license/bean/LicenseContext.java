/*
 * Holds a read-only snapshot of license state and answers per-module questions from it: whether a
 * module is licensed, in trial or expired, how many units it may control, and how many days
 * remain. The constructor copies the module map and the license data into unmodifiable bimaps and
 * takes the language pack from the first module bean. Queries find a ModuleBean through
 * getLicenseModule, which also lets an ACC_PULL lookup match a C3 bean. They then combine that
 * bean's own trial and license flags with the context-wide trial window set by trialFinishDate.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.annotation.InmutableClassSign;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

@InmutableClassSign
public final class LicenseContext {
    /** license授权模块 */
    private final Map<Integer, ModuleBean> moduleMap;
    /**
     * May be null; getTrialLeft then measures from now to now, so the context-wide trial counts as
     * unavailable unless getDaysBetween returns a positive value for equal dates.
     */
    private final Date trialFinishDate;
    private final Map<String, String> licenseDataMap;
    private final int languagePack;
    private final boolean TRIAL_SUPPORT_C3_LOCAL = false;
    private final boolean TRIAL_SUPPORT_C3_OVERSEA = false;


    //    所有变量只初始化一次
    public LicenseContext(Date trialFinishDate, Map<Integer, ModuleBean> moduleMap,
                          Map<String, String> licenseDataMap) {
        // HashBiMap.create rejects two keys that map to equal ModuleBean values with
        // IllegalArgumentException, so duplicate beans make construction fail.
        final BiMap<Integer, ModuleBean> biMapModule = HashBiMap.create(moduleMap);
        // The bimap is a local copy wrapped read-only, so later changes to the caller's map do not
        // reach this context.
        this.moduleMap = Maps.unmodifiableBiMap(biMapModule);
        this.trialFinishDate = trialFinishDate;

        // Same copy-and-wrap rule as above: two keys with equal string values in licenseDataMap
        // make construction throw IllegalArgumentException.
        this.licenseDataMap = Maps.unmodifiableBiMap(HashBiMap.create(licenseDataMap));
        // 语言包取第一个授权模块的语言包
        int lan = LangPack.UNFOUND.getLang();
        // With an empty module map the loop never runs and the UNFOUND language value is kept;
        // otherwise the first bean in the bimap's iteration order supplies it.
        for (ModuleBean moduleBean : biMapModule.values()) {
            lan = moduleBean.getLanguagePack();
            break;
        }
        this.languagePack = lan;

    }

    /**
     * 是否存在指定授权模块
     */
    public boolean containModule(String moduleCode) {
        // Uses getLicenseModule, so asking for ACC_PULL returns true when only a C3 bean is
        // present.
        ModuleBean moduleBean = getLicenseModule(moduleCode);
        if (moduleBean != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按code获取指定moduleBean  <br>
     * 注意: 只按code精确匹配，不做ACC_PULL到C3的映射  <br>
     */
    public ModuleBean getModuleBean(String moduleCode) {
        // Returns the first bean whose code matches case-insensitively, in the map's iteration
        // order, or null when none matches.
        Collection<ModuleBean> modules = moduleMap.values();
        if (modules != null) {
            for (ModuleBean module : modules) {
                if (module.getCode().equalsIgnoreCase(moduleCode)) {
                    return module;
                }
            }
        }
        return null;
    }

    public boolean maxLicenseAvailable() {
        // Plain integer comparison with LicenseUtil.getNow(); with no modules the maximum is 0.
        return getMaxLicenseDate() >= LicenseUtil.getNow();
    }

    /**
     * 最大授权日期
     * @return yyyyMMdd 格式日期
     */
    public int getMaxLicenseDate() {
        Collection<ModuleBean> ms = getLicenseModules();
        int limitNumberOfDays = 0;
        // Takes the largest value, so modules with 0, 3 and 7 give 7; an empty map or all
        // non-positive values give 0.
        for (ModuleBean module : ms) {
            if (module.getLimitNumberOfDays() > limitNumberOfDays) {
                limitNumberOfDays = module.getLimitNumberOfDays();
            }
        }
        return limitNumberOfDays;
    }

    /**
     * 最小授权日期
     * @return yyyyMMdd 格式日期
     */
    public int getMinLicenseDate() {
        Collection<ModuleBean> ms = getLicenseModules();
        int limitNumberOfDays = getMaxLicenseDate();
        // Starts from the maximum and keeps the smallest positive value, so 0, 3 and 7 give 3;
        // zeros are skipped, and an empty map gives 0.
        for (ModuleBean module : ms) {
            if (0 < module.getLimitNumberOfDays() && module.getLimitNumberOfDays() < limitNumberOfDays) {
                limitNumberOfDays = module.getLimitNumberOfDays();
            }
        }
        return limitNumberOfDays;
    }

    /**
     * 获取最大授权日期剩余天数
     */
    public int getMaxLicenseLeft() {
        int maxLicenseDate = getMaxLicenseDate();
        // Zero or below means no dated module and yields -1; otherwise the integer is parsed as
        // yyyyMMdd and the day difference from now is returned. A value that cannot be parsed is
        // rethrown unchecked.
        if (maxLicenseDate > 0) {
            Date licenseDate;
            try {
                licenseDate = DateUtils.parseDate(maxLicenseDate + "", "yyyyMMdd");
                int left = LicenseUtil.getDaysBetween(new Date(), licenseDate);
                return left;
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取最小授权日期剩余天数
     */
    public int getMinLicenseLeft() {
        int maxLicenseDate = getMinLicenseDate();
        // Same steps as getMaxLicenseLeft, applied to the smallest positive date.
        if (maxLicenseDate > 0) {
            Date licenseDate;
            try {
                licenseDate = DateUtils.parseDate(maxLicenseDate + "", "yyyyMMdd");
                int left = LicenseUtil.getDaysBetween(new Date(), licenseDate);
                return left;
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取试用期剩余天数
     */
    public int getTrialLeft() {
        Date now = new Date();
        if (trialFinishDate == null) {
            return LicenseUtil.getDaysBetween(now, now);
        }
        return LicenseUtil.getDaysBetween(now, trialFinishDate);
    }

    /**
     * 试用期是否合法
     */
    public boolean trialAvailable() {
        // Only a strictly positive number of remaining days counts, so zero remaining days already
        // means the trial is over.
        return getTrialLeft() > 0;
    }

    /**
     * 试用期或最大授权日期有效时可登录
     */
    public boolean getCanLogin() {
        // Login is refused only when the context-wide trial is over and the latest module date is
        // also past.
        if (!trialAvailable() && !maxLicenseAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * license模块控制数 <br>
     * 注意：type'ele', 特殊处理  <br>
     */
    public int getControlCount(Module module) {
        return getControlCount(module.getCode());
    }

    /**
     * license模块控制数 <br>
     * 有C3授权时，ACC_PULL取C3模块的控制数 <br>
     * 非试用时，systempers 乘以1000，systemdepartment/systemarea 乘以100 <br>
     */
    public int getControlCount(String moduleCode) {
        ModuleBean module = moduleMap.get(Module.getByCode(moduleCode).getId());
        // ele skips the C3 substitution and the multipliers: it uses the bean's count, else the
        // trial count during the trial, else 0.
        if ("ele".equals(moduleCode)) {
            if (module != null) {
                return module.getControlCount();
            } else if (trialAvailable()) {
                return LicenseUtil.getTrialControlCount(moduleCode);
            } else {
                return 0;
            }
        } else {
            // 如果C3 授权，ACC_PULL 返回C3
            if (isSupportFunction(Module.MODULE_ACC_C3) == LicenseCheckUtil.ResultCode.SUCCESS && moduleCode.equals(Module.MODULE_ACC_PULL.getCode())) {
                module = moduleMap.get(Module.MODULE_ACC_C3.getId());
            }
            if (module != null) {
                // Multipliers apply only to non-trial beans: a count of 5 gives 5000 for
                // systempers and 500 for systemdepartment or systemarea, while trial beans return
                // the raw count.
                if (!module.isTrial()) {
                    if ("systempers".equals(moduleCode)) {
                        return module.getControlCount()*1000;
                    }else if("systemdepartment".equals(moduleCode) || "systemarea".equals(moduleCode)){
                        return module.getControlCount()*100;
                    }else{
                        return module.getControlCount();
                    }
                } else {
                    return module.getControlCount();
                }
            } else if (trialAvailable()) {
                return LicenseUtil.getTrialControlCount(moduleCode);
            }
            return 0;
        }
    }


    /**
     * 离线管控数  <br>
     * 注意：type'ele', 特殊处理  <br>
     */
    public int getControlOfflineEleCount(String moduleCode) {
        ModuleBean module = moduleMap.get(Module.getByCode(moduleCode).getId());
        if ("ele".equals(moduleCode)) {
            // Offline ele counts only for a bean whose major is 0 and whose license is valid;
            // every other case returns 0.
            if (module != null && module.getMajor() == 0 && module.licenseAvaiable()) {
                return module.getControlCount();
            } else {
                return 0;
            }
        } else {
            // Non-ele codes follow getControlCount's bean and trial fallback, but without
            // multipliers or the isTrial check.
            if (isSupportFunction(Module.MODULE_ACC_C3) == LicenseCheckUtil.ResultCode.SUCCESS && moduleCode.equals(Module.MODULE_ACC_PULL.getCode())) {
                module = moduleMap.get(Module.MODULE_ACC_C3.getId());
            }
            if (module != null) {
                return module.getControlCount();
            } else if (trialAvailable()) {
                return LicenseUtil.getTrialControlCount(moduleCode);
            } else {
                return 0;
            }
        }
    }

    /**
     * Left-pads with zeros to four digits, so 5 becomes 0101. Longer strings are left as they are,
     * and a negative count gives the full 32-bit form.
     */
    String intToBinaryString(int count) {
        String temp = Integer.toBinaryString(count);
        String result = temp;
        if (temp.length() < 4) {
            for (int i = 0; i < 4 - temp.length(); i++) {
                result = "0" + result;
            }
        }
        return result;
    }

    public int getVisPlaceControlCount() {
        // Looks up VIS through LicenseUtil.getLicenseContext() rather than through this instance's
        // own map.
        ModuleBean visModule = LicenseUtil.getLicenseContext().getLicenseModule(LicenseCheckUtil.LicenseModule.VIS.getCode());
        int licenseCount = 0;

        if (visModule != null && !visModule.isTrial()) {
            licenseCount = visModule.getMajor();
            // The padded minor begins with 1 exactly when minor is 8 or more, since smaller values
            // pad to four digits with a leading 0.
            String minor = intToBinaryString(visModule.getMinor());

            // minor最高位为1时，去掉该位后与major拼接成数量
            if ('1' == minor.charAt(0)) {
                // Example: minor 9 is 1001 and becomes 0001; major 3 pads to 0011; 00010011 parses
                // to 19. When the leading bit is clear, major alone is the count.
                minor = minor.replaceFirst("1", "0");
                String major = intToBinaryString(licenseCount);
                licenseCount = Integer.parseInt(minor + major, 2);
            }
        } else if (visModule != null && visModule.isTrial()) {
            licenseCount = LicenseUtil.getTrialControlCount(LicenseCheckUtil.LicenseModule.VIS.getCode());
        }

        return detemineVisPlaceCount(licenseCount);
    }

    public String getVisPlaceControlCountDisplayStr(){
        int ct = getVisPlaceControlCount();
        return ct+"";
    }

    /**
     * Values 1 to 5, 11 to 19 and 21 to 49 pass through unchanged, and 6 to 10 expand to 10, 20,
     * 50, 100 and 1000000. Anything else, including 0, 20, 50 and above, and negatives, becomes 0.
     */
    private int detemineVisPlaceCount(int oriCount) {
        if ((oriCount >= 1 && oriCount <= 5)
                || (oriCount >= 11 && oriCount <= 19)
                || (oriCount >= 21 && oriCount <= 49)) {
            return oriCount;
        } else if (oriCount == 6) {
            return 10;
        } else if (oriCount == 7) {
            return 20;
        } else if (oriCount == 8) {
            return 50;
        } else if (oriCount == 9) {
            return 100;
        }else if (oriCount == 10) {
            return 1000000;
        }else {
            return 0;
        }
    }


    /**
     * 是否license/trial合法<br>
     */
    public boolean isUseful(String moduleCode) {
        // 试用期内未授权时，api、ad、printcard 不可用
        if (trialAvailable() && !licenseAvailable(moduleCode)) {
            if ("api".equalsIgnoreCase(moduleCode)) {
                return false;
            }
            if ("ad".equalsIgnoreCase(moduleCode)) {
                return false;
            }
            if ("printcard".equalsIgnoreCase(moduleCode)) {
                return false;
            }
        }
        // Any other code is usable during the context-wide trial even without its own license.
        return licenseAvailable(moduleCode) || trialAvailable();
    }

    /**
     * license 是该模块是否合法<br>
     */
    public boolean licenseAvailable(String moduleCode) {
        // A code unknown to Module returns false before any bean lookup; ACC_PULL can still be
        // satisfied by a C3 bean.
        Module module = Module.getByCode(moduleCode);
        if (module != null) {
            final ModuleBean moduleBean = getLicenseModule(moduleCode);
            if (moduleBean != null) {
                return moduleBean.licenseAvaiable();
            }
        }
        return false;
    }

    /**
     * 是否支持该模块功能<br>
     */
    public LicenseCheckUtil.ResultCode isSupportFunction(Module functionModule) {
        // Checks in order: the bean's own trial, its license, then the isTrial flag to choose
        // between TRIALEXPIRED and EXPIRED. With no bean the result is UNSUPPORT for modules that
        // cannot be trialled, SUCCESS while LicenseUtil reports trial days left, and UNAUTH
        // otherwise.
        final ModuleBean module = getLicenseModule(functionModule.getCode());
        if (module != null) {
            if (module.trialAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else if (module.licenseAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            }else if (module.isTrial()) {
                return LicenseCheckUtil.ResultCode.TRIALEXPIRED;
            }else {
                return LicenseCheckUtil.ResultCode.EXPIRED;
            }
        }else {
            if (!functionModule.canTrial()) {
                return LicenseCheckUtil.ResultCode.UNSUPPORT;
            } else if (LicenseUtil.getLeftTrialDay(functionModule.getCode()) > 0) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else {
                return LicenseCheckUtil.ResultCode.UNAUTH;
            }
        }
    }

    /**
     * support模块  <br>
     */
    public LicenseCheckUtil.ResultCode supportModule(Module module) {
        // Same bean checks as isSupportFunction, but a missing bean always gives UNAUTH with no
        // trial fallback.
        ModuleBean moduleBean =getLicenseModule(module.getCode());
        if (moduleBean != null) {
            if (moduleBean.trialAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else if (moduleBean.licenseAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else if (moduleBean.isTrial()) {
                return LicenseCheckUtil.ResultCode.TRIALEXPIRED;
            }else {
                return LicenseCheckUtil.ResultCode.EXPIRED;
            }
        }
        return LicenseCheckUtil.ResultCode.UNAUTH;
    }

    /**
     * Returns a live read-only view of the bean values, not a copy.
     */
    public Collection<ModuleBean> getLicenseModules() {
        final Map<Integer, ModuleBean> mp = getModuleMap();
        return mp.values();
    }
    /**
     * 获取授权模块
     */
    public ModuleBean getLicenseModule(String moduleCode) {
        return getLicenseModule(moduleCode,moduleMap);
    }

    /**
     * 判断是否是所属module模块(含子模块)   <br>
     */
    public boolean isModuleLicensed(String moduleCode) {
        // Codes that ModuleCode does not recognise are treated as licensed. Known codes pass when
        // usable themselves; a non-leaf SystemModule also passes when any of its sub-modules is
        // usable. A known code that is not a SystemModule returns false.
        ModuleCode module = ModuleCode.getByCode(moduleCode);
        if (module != null) {
            boolean useful = isUseful(moduleCode);
            if (useful) {
                return true;
            }
            SystemModule systemModule = SystemModule.getByCode(moduleCode);
            if (systemModule != null) {
                if (systemModule.isLeaf()) {
                    return isUseful(moduleCode);
                } else {
                    List<Module> modules = systemModule.getModules();
                    for (Module subModule : modules) {
                        if (isUseful(subModule.getCode())) {
                            useful = true;
                        }
                    }
                    return useful;
                }
            }
        } else {
            return true;

        }
        return false;
    }

    public int getLanguagePack() {
        return languagePack;
    }

    public Date getTrialFinishDate() {
        return trialFinishDate;
    }

    public Map<Integer, ModuleBean> getModuleMap() {
        return moduleMap;
    }

    public Map<String, String> getLicenseDataMap() {
        return licenseDataMap;
    }



    /**
     * Static form for any module map, using the same matching rules as getLicenseModule.
     */
    public static boolean containModule(String moduleCode,Map<Integer, ModuleBean> moduleBeanMap){
        ModuleBean moduleBean = getLicenseModule(moduleCode,moduleBeanMap);
        if (moduleBean != null) {
            return true;
        } else {
            return false;
        }
    }
/**获取指定授权模块
 *注意: 按code匹配；查询ACC_PULL时，C3模块也视为匹配
 * */
public static ModuleBean getLicenseModule(String moduleCode,Map<Integer, ModuleBean> moduleBeanMap) {
    // Returns the first bean in iteration order that matches the code case-insensitively or, for
    // an ACC_PULL query, the first C3 bean. When both kinds are present, the order of the values
    // decides which one comes back.
    Collection<ModuleBean> modules = moduleBeanMap.values();
    for (ModuleBean module : modules) {
        if (module.getCode().equalsIgnoreCase(moduleCode)) {
            return module;
        }
        if (Module.MODULE_ACC_PULL.getCode().equalsIgnoreCase(moduleCode) && module.getCode().equals(Module.MODULE_ACC_C3.getCode())) {
            return module;
        }
    }
    return null;
}

    /**
     * Keys by the bean's getModule() value, replacing any bean already under that key; null beans
     * are ignored. The map must be mutable, so passing getModuleMap() throws
     * UnsupportedOperationException.
     */
    public static void putModule(ModuleBean moduleBean,Map<Integer, ModuleBean> moduleBeanMap){
        if (moduleBean != null) {
            moduleBeanMap.put(moduleBean.getModule(),moduleBean);
        }
    }

}
