/*
 * Describes each licensable module as an enum constant and turns its license state into a display
 * row. Each constant holds a code, an English name, an i18n key, a unit key and a sort number.
 * proccessLicenseStr first drops modules that must not be shown for the current deployment, then
 * builds a localized label and unit and fetches the module's ModuleBean from the license context.
 * assembleLicInfoStr builds a four-field comma row (label, quantity, period, sort).
 * proccessLicenseStr then rewrites that row to five fields with remaining counts and the expiry
 * text, and appends it to the caller's list.
 */
package com.zk.common.guard.license.bean;

import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DateTransUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.MD5;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * The constructor used decides which fields replace the defaults, so constants without a unit show
 * points and constants without a sort get 999. Sort values are not unique: VISOCR and HOTELOCR are
 * both 988.
 */
public enum ModuleCode {
    // acc模块
    ACC("acc", "Access Control", "${acc_module}", "${common_doors}"),
    ACCADVANCED("accadvanced", "Advanced Access Control", "${auth_license_moduleAccAdvanced}", 4),
    PULL("pull", "Pull Access Control", "${auth_license_moduleAccPull}", "${common_devices}", 2),
    PUSH("push", "Push Access Control", "${auth_license_moduleAccPush}", "${common_devices}", 1),
    C3("c3", "C3 Acccess Control", "${auth_license_moduleAccPullC3}", "${common_devices}"),

    // vis模块
    VIS("vis", "Vistior Control", "${vis_module}", "${auth_license_passengers}", 6),

    //vid模块
    VID("vid", "Video Control", "${vid_module}", "${common_cameras}", 9),

    //ele模块
    ELE("ele", "Elevator Control", "${ele_module}", "${common_devices}", 4),

    //pat模块
    PAT("patrol", "Pat Control", "${patrol_module}", 8),

    //hotel模块
    HOTEL("hotel", "ZKBiolock3.0 Control", "${hotel_module}", 5),

    //led模块
    LED("led", "LED Control", "${led_module}"),

    //park模块
    PARK("park", "Park Control", "${park_module}", 7),

    //att模块
    ATT("att", "Att Control", "${att_module}", "${common_points}", 3),

    //accatt模块
    ACCATT("accatt", "Acc Att Control", "${accatt_module}"),

    //arteco模块
    ARTECO("arteco", "Arteco Control", "${auth_license_arteco}"),
    //c2p模块
    C2P("c2p", "C2p Control", "${auth_license_c2p}"),

    //ocr模块
    OCR("ocr", "Ocr Control", "${auth_license_ocr}", "${common_clients}", 987),

    //ad模块
    AD("ad", "Ad Control", "${auth_license_ad}"),

    //print card
    PRINTCARD("printcard", "Print Card Control", "${auth_license_print_card}", "${common_clients}", 1111),

    //api
    API("api", "Api Control", "API"),

    //mobile
    APP("app", "App Control", "${auth_license_app}"),

    //id reader
    PERSIDREADER("persidreader", "Personnel ID Reader Control", "${auth_license_id_reader}", "${common_clients}", 1001),
    /**
     * The visitor and hotel variants reuse the person variants' i18n keys, so their labels differ
     * only through the suffix that proccessLicenseStr appends.
     */
    VISOCR("visocr", "Visitor OCR Control", "${auth_license_ocr}", "${common_clients}", 988),
    VISIDREADER("visidreader", "Visitor Id Reader Control", "${auth_license_id_reader}", "${common_clients}", 1002),
    VISPRINTCARD("visprintcard", "Visitor Print Card Control", "${auth_license_print_card}", "${common_clients}", 1112),

    HOTELOCR("hotelocr", "Hotel OCR Control", "${auth_license_ocr}", "${common_clients}", 988),
    HOTELIDREADER("hotelidreader", "Hotel Id Reader Control", "${auth_license_id_reader}", "${common_clients}", 1002),
    HOTELPRINTCARD("hotelprintcard", "Hotel Print Card Control", "${auth_license_print_card}", "${common_clients}", 1112),

    SYSTEMPERS("systempers", "System Pers Control", "${auth_license_persons}"),

    SYSTEMDEPARTMENT("systemdepartment", "System Department Control", "${pers_leftMenu_dept}"),

    SYSTEMAREA("systemarea", "System Area Control", "${base_area_entity}"),

    /**
     * Both constants reuse ATT's key, unit and sort. Their label or unit is changed later
     * according to the install language.
     */
    ACCESSCONTROLDOOR("accesscontroldoor", "access control door", "${att_module}", "${common_points}", 3),
    PARKINGLPRCAMERA("parkinglprcamera", "parking lpr camera", "${att_module}", "${common_points}", 3),

    POS("pos", "Pos Control", "${pos_module}"),

    LCD("lcd", "LCD Control", "${acc_leftMenu_LCDRTMonitor}"),

    HOTELSIGNATURE("hotelsignature", "Hotel Signature Control", "${auth_license_signature}", "${common_clients}"),

    VISSIGNATURE("vissignature", "Visitor Signature Control", "${auth_license_signature}", "${common_clients}"),

    GSMGPRSMODEM("gsmgprsmodem", "GSM GPRS Modem Control", "${auth_license_gsm_gprs_modem}"),

    THIRDSMS("thirdsms", "Third SMS Control", "${auth_license_third_sms}"),
    VISADVANCED("visadvanced", "Visitor Advanced Control", "${auth_license_vis_advanced}"),

    CARDCONTROL("cardcontrol", "Card Control", "${auth_license_card_control}");

    /**
     * Set only by the constructors and never changed after.
     */
    private String code;
    private String name;
    private String i18n;

    /**
     * 通过模块代码获取模块枚举对象
     *
     * @param code 模块代码
     * @return 对应的模块枚举，不存在时为 null
     */
    public static ModuleCode getByCode(String code) {
        // Linear scan in declaration order that returns the first constant whose code equals the
        // argument. A null or unknown code matches nothing and gives null.
        for (ModuleCode m : ModuleCode.values()) {
            if (m.getCode().equals(code)) {
                return m;
            }
        }
        return null;
    }

    ModuleCode(String code, String name, String i18n) {
        this.code = code;
        this.name = name;
        this.i18n = i18n;
    }

    /**
     * These initializers run inside the three-argument constructor, before its body. The chaining
     * constructors assign unit and sort after that, so their values are not overwritten.
     */
    private String unit = "${common_points}";
    private int sort = 999;

    ModuleCode(String code, String name, String i18n, int sort) {
        this(code, name, i18n);
        this.sort = sort;
    }

    /**
     * Chains through the four-argument String constructor to set the unit first, then sets the
     * sort.
     */
    ModuleCode(String code, String name, String i18n, String unit, int sort) {
        this(code, name, i18n, unit);
        this.sort = sort;
    }


    ModuleCode(String code, String name, String i18n, String unit) {
        this(code, name, i18n);
        this.unit = unit;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getI18n() {
        return i18n;
    }

    public String getUnit() {
        return unit;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The property is split on commas without trimming, so "acc, vis" yields " vis", and a lookup
     * of "vis" will not match it. The property is re-read on every call.
     */
    public static List<String> getSystemModule() {
        String modules = PropertiesUtil.getValue("system.module");
        String[] moduleList = modules.split(",");
        return Arrays.asList(moduleList);
    }

    /**
     * Exact string membership against the current system.module list.
     */
    public static boolean isExistInSystemModule(String module) {
        boolean isExist = false;
        List<String> moduleList = getSystemModule();
        if (moduleList.contains(module)) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * @return 对应模块的 license 是否已激活且可用
     */
    public boolean proccessLicenseStr(List<String> licenseStrList) {
        // Each early return gives false and adds no row, so the module is simply absent from the
        // caller's list.
        if (LicenseUtil.isLocal() && this == ModuleCode.CARDCONTROL) {
            return false;
        }
        //如果还没有acc模块，ACCADVANCED不显示
        if (!isExistInSystemModule("acc") && this == ModuleCode.ACCADVANCED) {
            return false;
        }

        //非单机时，ACC、PULL、C3直接过滤
        if (!LicenseUtil.isLocal() && (this == ModuleCode.ACC || this == ModuleCode.PULL || this == ModuleCode.C3)) {
            return false;
        }
        if (LicenseUtil.isLocal() && (this == ModuleCode.ARTECO || this == ModuleCode.C2P)) {
            return false;
        }

        //判断是否存在docking
        if (!isExistInSystemModule("docking") && this == ModuleCode.LED) {
            return false;
        }
        if (LicenseUtil.isLocal() && (this == ModuleCode.OCR || this == ModuleCode.PERSIDREADER || this == ModuleCode.VISIDREADER || this == ModuleCode.VISOCR)) {
            return false;
        }
        if (LicenseUtil.isLocal() && (this == ModuleCode.HOTELIDREADER || this == ModuleCode.HOTELOCR)) {
            return false;
        }
        boolean ret = false;
        // 可显示
        String i18n = PageUtil.i18n(this.getI18n());
        // Appends the owning area's name so the shared labels of the OCR, ID reader, print card
        // and signature variants can be told apart.
        if (this == ModuleCode.VISIDREADER || this == ModuleCode.VISOCR || this == ModuleCode.VISPRINTCARD || this == ModuleCode.VISSIGNATURE) {
            i18n += PageUtil.i18n("${frame5.vis}");
        } else if (this == ModuleCode.OCR || this == ModuleCode.PERSIDREADER || this == ModuleCode.PRINTCARD) {
            i18n += PageUtil.i18n("${pers_module}");
        } else if (this == ModuleCode.HOTELOCR || this == ModuleCode.HOTELIDREADER || this == ModuleCode.HOTELSIGNATURE) {
            i18n += PageUtil.i18n("${hotel_module}");
        }

        String pointsStr = PageUtil.i18n(this.getUnit());

        // When not local, PUSH is shown under the ACC label and counted in doors.
        if (!LicenseUtil.isLocal() && this == ModuleCode.PUSH) {
            i18n = PageUtil.i18n(ModuleCode.ACC.getI18n());
            pointsStr = PageUtil.i18n("${common_doors}");
        }

        // defaultString turns a null language into "", so equals is never called on null. zh_CN
        // appends the extra text to the label, while any other language uses it as the unit text
        // instead.
        String installLan = StringUtils.defaultString(EnvironmentUtil.getInstallLanguage());
        if (this == ModuleCode.PARKINGLPRCAMERA) {
            if (installLan.equals("zh_CN")) {
                i18n += PageUtil.i18n("${auth_license_parking_lpr_camera}");
            } else {
                pointsStr = PageUtil.i18n("${auth_license_parking_lpr_camera}");
            }
        } else if (this == ModuleCode.ACCESSCONTROLDOOR) {
            if (installLan.equals("zh_CN")) {
                i18n += PageUtil.i18n("${auth_license_access_control_door}");
            } else {
                pointsStr = PageUtil.i18n("${auth_license_access_control_door}");
            }
        } else if (this == ModuleCode.ATT) {
            if (installLan.equals("zh_CN")) {
                i18n += PageUtil.i18n("${auth_license_att}");
            } else {
                pointsStr = PageUtil.i18n("${auth_license_att}");
            }
        }

        // 获取当前系统模块
        ModuleBean moduleBean = LicenseUtil.getLicenseContext().getLicenseModule(this.getCode());
        // 设置系统模块枚举属性值
        Module module = Module.getByCode(moduleBean == null ? this.getCode() : moduleBean.getCode());
        String licInfoStr = "";
        // Rows for PULL and C3 take the C3 label when the license supports the C3 function or the
        // bean itself is C3. Only the first case also switches module to C3.
        if (this == Module.MODULE_ACC_PULL.getModuleCode() || this == Module.MODULE_ACC_C3.getModuleCode()) {
            if (LicenseUtil.getLicenseContext().isSupportFunction(Module.MODULE_ACC_C3) == LicenseCheckUtil.ResultCode.SUCCESS) {
                i18n = PageUtil.i18n(Module.MODULE_ACC_C3.getModuleCode().getI18n());
                module = Module.MODULE_ACC_C3;
            }
            if (moduleBean != null && moduleBean.getCode().equals(Module.MODULE_ACC_C3.getCode())) {
                i18n = PageUtil.i18n(Module.MODULE_ACC_C3.getModuleCode().getI18n());
            }
        }
        //判断模块是否过期
        String periodActivated = PageUtil.i18n("${auth_license_period_activated}"),// 已激活
                periodExpired = PageUtil.i18n("${auth_license_period_expired}"),    // 已过期
                periodTrial = PageUtil.i18n("${auth_license_period_trial}"),       // 试用
                periodTrialExpired = PageUtil.i18n("${auth_license_period_nonActivated}"),  // 未激活
                nonActivated = PageUtil.i18n("${auth_license_period_nonActivated}"),//未激活
                permanent = PageUtil.i18n("${auth_license_period_permanent}");     // 永久
        String licensePeriod = periodTrial,
                untiltime = "";
        // Created on each call, and used only to format the bean's license date as yyyy-MM-dd.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String installDate = PropertiesUtil.getValue("system.installDate");
        Date curTime = new Date();
        if (moduleBean != null) {
            //判断license是否可用
            if (!moduleBean.isTrial()) {
                // 转换字符串日期格式
                untiltime = formatter.format(moduleBean.getLicenseDate());
                // A paid license that is available is the only path that sets ret to true. An
                // unavailable one is shown as expired, with "-" as the end date.
                if (moduleBean.licenseAvaiable()) {
                    licensePeriod = periodActivated;
                    licInfoStr = assembleLicInfoStr(module, moduleBean, false, i18n, pointsStr, periodActivated);
                    ret = true;
                } else {
                    untiltime = "-";
                    licensePeriod = periodExpired;
                    licInfoStr = assembleLicInfoStr(module, moduleBean, true, i18n, pointsStr, periodExpired);
                }
                // getLimitNumberOfDays为-1时模块永久有效
                if (-1 == moduleBean.getLimitNumberOfDays()) {
                    // Overrides whichever end date was set above, including the "-" of an expired
                    // license.
                    untiltime = permanent;
                }
                // Applies only when the license date is still in the future. The day-limit number
                // is itself parsed as a yyyyMMdd date, and if fewer than 7 days remain the end
                // date is wrapped in an orange span. A value that does not parse is printed and
                // leaves untiltime unchanged.
                if (moduleBean.getLicenseDate().getTime() > curTime.getTime()) {
                    try {
                        Date licenseDate = DateUtils.parseDate(moduleBean.getLimitNumberOfDays() + "", new String[]{"yyyyMMdd"});
                        int left = LicenseUtil.getDaysBetween(new Date(), licenseDate);
                        if (left < 7) {
                            untiltime = "<span style='color:#FF8000;'>" + untiltime + "</span>";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 试用期为安装日期后30天
                try {
                    // The trial ends 30 days after the install date, which is stored in the
                    // property in a form that MD5.decrypt turns back into a date string. If
                    // parsing fails, untiltime stays "".
                    untiltime = DateTransUtils.plusDay(30, MD5.decrypt(installDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // In local mode, trial rows for AD and PARKINGLPRCAMERA are hidden, and the method
                // returns before adding anything.
                if (LicenseUtil.isLocal() && (this == ModuleCode.AD || this == ModuleCode.PARKINGLPRCAMERA)) {
                    return false;
                }
                // Trial rows never set ret, so the method reports false even for a running trial.
                if (moduleBean.trialAvaiable()) {
                    licensePeriod = periodTrial;
                    licInfoStr = assembleLicInfoStr(module, moduleBean, false, i18n, pointsStr, periodTrial);
                } else {
                    untiltime = "-";
                    licensePeriod = periodTrialExpired;
                    licInfoStr = assembleLicInfoStr(module, moduleBean, true, i18n, pointsStr, periodTrialExpired);
                }
                //当人员中心，区域中心，部门中心不在license存在，而出现在system模块时，时间为永久
                if (module == Module.MODULE_SYSTEM_PERS || module == Module.MODULE_SYSTEM_AREA || module == Module.MODULE_SYSTEM_DEPARTMENT) {
                    // For the person, area and department centres on a trial bean, the row is
                    // relabelled as activated and permanent, replacing the trial or expired state
                    // set just above.
                    untiltime = permanent;
                    licInfoStr = assembleLicInfoStr(module, moduleBean, false, i18n, pointsStr, periodActivated);
                }
                //移除试用到期显示
                if (ModuleType.BUSSINESS != module.getModuleType()) {
                    // For non-business modules (API when not local, LCD, CARDCONTROL, or modules
                    // that are not number-limited and have a control count of 0), the trial state
                    // is replaced by non-activated with a "-" end date. The two rows derived from
                    // ATT are kept as they are.
                    if ((!LicenseUtil.isLocal() && module == Module.MODULE_API)
                            || this == ModuleCode.LCD
                            || this == ModuleCode.CARDCONTROL
                            || (!module.isNumberLimit() && 0 == moduleBean.getControlCount())) {
                        if (this != ModuleCode.ACCESSCONTROLDOOR && this != ModuleCode.PARKINGLPRCAMERA) {
                            untiltime = "-";
                            licInfoStr = assembleLicInfoStr(module, moduleBean, false, i18n, pointsStr, nonActivated);
                        }

                    }

                }


            }
            // 修改门数显示
            if (!"".equals(licInfoStr) && licInfoStr != null) {
                // Index 1 holds the quantity field. It contains the unit text only for
                // point-limited rows, while number-limited rows hold a tick or an x.
                String[] licInfoStrArr = licInfoStr.split(",");
                // 门数
                if (licInfoStrArr[1].contains(pointsStr)) {
                    // countMap is keyed by the resolved module's code, and its value is the amount
                    // in use. With no entry, the four fields are kept and the end date is inserted
                    // before the sort.
                    if (LicenseUtil.countMap.get(module.getModuleCode().getCode()) == null) {
                        licInfoStr = String.format("%s,%s,%s,%s,%s", licInfoStrArr[0],
                                licInfoStrArr[1],
                                licInfoStrArr[2],
                                untiltime,
                                module.getModuleCode().getSort());
                    } else if (!LicenseUtil.isLocal() && module == Module.MODULE_ACC_PUSH) {
                        //需要包含pull
                        String commonDeviceStr = PageUtil.i18n("${common_devices}");
                        // Rebuilt from the bean's counts rather than from index 1, as
                        // "remaining/total" plus the included PULL device count. The period field
                        // comes from licensePeriod, not from index 2.
                        ModuleBean pullModuleBean = LicenseUtil.getLicenseContext().getLicenseModule(Module.MODULE_ACC_PULL.getCode());
                        int pullCount = pullModuleBean.getDefaultControlCount();
                        if (pullCount > 0) {
                            licInfoStr = String.format("%s,%s%s(" + PageUtil.i18n("${auth_license_include_max}") + " %s PULL %s),%s,%s,%s",
                                    licInfoStrArr[0],
                                    leftCount(moduleBean.getDefaultControlCount(), (Integer) LicenseUtil.countMap.get(module.getModuleCode().getCode())) + "/" + moduleBean.getDefaultControlCount(),
                                    pointsStr,
                                    pullModuleBean.getDefaultControlCount(),
                                    commonDeviceStr,
                                    licensePeriod,
                                    untiltime,
                                    module.getModuleCode().getSort());
                        } else {
                            // The prefix "remaining/" is added to the existing quantity. For
                            // example, a total of 64 and 70 in use gives "0/" followed by the
                            // original quantity text, because leftCount clamps the result at zero.
                            licInfoStr = String.format("%s,%s,%s,%s,%s",
                                    licInfoStrArr[0],
                                    leftCount(moduleBean.getDefaultControlCount(), (Integer) LicenseUtil.countMap.get(module.getModuleCode().getCode())) + "/" + licInfoStrArr[1],
                                    licInfoStrArr[2],
                                    untiltime,
                                    module.getModuleCode().getSort());
                        }
                    } else if (module == Module.MODULE_VIS) {
                        // The remaining count is computed against the visitor place count, which
                        // must be numeric or parseInt throws NumberFormatException.
                        String displayVisPlaceControlCount = LicenseUtil.getLicenseContext().getVisPlaceControlCountDisplayStr();
                        licInfoStr = String.format("%s,%s,%s,%s,%s",
                                licInfoStrArr[0],
                                leftCount(Integer.parseInt(displayVisPlaceControlCount), (Integer) LicenseUtil.countMap.get(module.getModuleCode().getCode())) + "/"
                                        + licInfoStrArr[1],
                                licInfoStrArr[2],
                                untiltime,
                                module.getModuleCode().getSort());
                    } else {
                        // Same rewrite using the bean's default control count. For example, 50
                        // allowed and 12 used gives "38/" followed by the original quantity text.
                        licInfoStr = String.format("%s,%s,%s,%s,%s",
                                licInfoStrArr[0],
                                leftCount(moduleBean.getDefaultControlCount(), (Integer) LicenseUtil.countMap.get(module.getModuleCode().getCode())) + "/" + licInfoStrArr[1],
                                licInfoStrArr[2],
                                untiltime,
                                module.getModuleCode().getSort());
                    }
                } else if (!licInfoStrArr[1].contains(pointsStr)) {
                    // Rows without the unit, such as tick or x rows, keep their quantity and only
                    // gain the end date.
                    licInfoStr = String.format("%s,%s,%s,%s,%s",
                            licInfoStrArr[0],
                            licInfoStrArr[1],
                            licInfoStrArr[2],
                            untiltime,
                            module.getModuleCode().getSort());
                }

            }
            // The row is appended whenever a bean exists, including expired and trial rows, even
            // when ret stays false.
            licenseStrList.add(licInfoStr);
        }
        return ret;
    }


    /**
     * Remaining amount clamped at zero. For example, 10 allowed and 13 used gives 0 rather than
     * -3.
     */
    public int leftCount(int firstNum, int secondNum) {
        int count = firstNum - secondNum;
        return count < 0 ? 0 : count;
    }

    /**
     * Returns "label,quantity,period,sort", four comma-separated fields that proccessLicenseStr
     * splits by index. It returns "" only for a number-limited module with a null bean.
     */
    private String assembleLicInfoStr(Module module, ModuleBean moduleBean, boolean expired, String i18n, String pointUnit, String licensePeriod) {
        ModuleCode moduleCode = module.getModuleCode();
        String licInfoStr = "";
        // Elevator labels gain an offline or online suffix from the bean's major value (0 or 1).
        // Trial beans are always labelled online.
        if (module == Module.MODULE_ELE && 0 == moduleBean.getMajor() && !moduleBean.isTrial()) {
            i18n = i18n + "(" + PageUtil.i18n("${common_offline}") + ")";
        } else if (module == Module.MODULE_ELE && 1 == moduleBean.getMajor() && !moduleBean.isTrial()) {
            i18n = i18n + "(" + PageUtil.i18n("${common_online}") + ")";
        } else if (module == Module.MODULE_ELE && moduleBean.isTrial()) {
            i18n = i18n + "(" + PageUtil.i18n("${common_online}") + ")";
        }
        //park车场管理模块
        if (!LicenseUtil.isLocal() && module == Module.MODULE_PARK && 0 == moduleBean.getMajor() && !moduleBean.isTrial()) {
            // Parking labels use device type 1 for major 0 or a trial when not local, and device
            // type 2 for major 1. A local trial gets no suffix.
            i18n = i18n + "(" + PageUtil.i18n("${auth_license_park_deviceType1}") + ")";
        } else if (module == Module.MODULE_PARK && 1 == moduleBean.getMajor() && !moduleBean.isTrial()) {
            i18n = i18n + "(" + PageUtil.i18n("${auth_license_park_deviceType2}") + ")";
        } else if (!LicenseUtil.isLocal() && module == Module.MODULE_PARK && moduleBean.isTrial()) {

            i18n = i18n + "(" + PageUtil.i18n("${auth_license_park_deviceType1}") + ")";
        }
        // Application attributes named "isacc<code>over" or "is<code>over" with the value "true"
        // turn the label red. PULL, PUSH and ACCADVANCED ignore the second attribute, and when not
        // local PULL and PUSH react to "isaccover" instead.
        if ("true".equals(ApplicationContextUtil.getApplication().getAttribute("isacc" + moduleCode.getCode() + "over"))) {
            i18n = "<span style='color:red;'>" + i18n + "</span>";
        }
        if ("true".equals(ApplicationContextUtil.getApplication().getAttribute("is" + moduleCode.getCode() + "over"))) {
            if (!"pull".equals(moduleCode.getCode()) && !"push".equals(moduleCode.getCode()) && !"accadvanced".equals(moduleCode.getCode())) {
                i18n = "<span style='color:red;'>" + i18n + "</span>";
            }
        }
        if ("pull".equals(moduleCode.getCode()) || "push".equals(moduleCode.getCode())) {
            if (!LicenseUtil.isLocal() && "true".equals(ApplicationContextUtil.getApplication().getAttribute("isaccover"))) {
                i18n = "<span style='color:red;'>" + i18n + "</span>";
            }
        }
        //判断是数量限制的模块还是点数限制模块
        if (module.isNumberLimit()) {
            // Number-limited modules show a tick in place of a count. During a trial, API (when
            // not local), LCD and CARDCONTROL show a red x.
            if (moduleBean != null) {
                if (moduleBean.isTrial()) {
                    //试用时以下模块显示x：API、LCD、卡数量
                    if ((!LicenseUtil.isLocal() && module == Module.MODULE_API)
                            || this == ModuleCode.LCD
                            || this == ModuleCode.CARDCONTROL
                            ) {
                        String x = "<span style='color:red;'>x</span>";
                        licInfoStr = String.format("%s," + x + ",%s,%s", i18n, licensePeriod, moduleCode.getSort());
                    } else {
                        licInfoStr = String.format("%s,\u221A,%s,%s", i18n, licensePeriod, moduleCode.getSort());
                    }
                } else {
                    licInfoStr = String.format("%s,\u221A,%s,%s", i18n, licensePeriod, moduleCode.getSort());
                }
            }

        } else {
            if (module == Module.MODULE_VIS) {
                // 如果是访客模块，显示车位控制点数
                String displayVisPlaceControlCount = LicenseUtil.getLicenseContext().getVisPlaceControlCountDisplayStr();
                String commonPointsStr = PageUtil.i18n("${common_entries}");
                // The visitor quantity combines the place count, the entries text and the default
                // control count in one field.
                licInfoStr = String.format("%s,%s%s %s%s,%s,%s", i18n, displayVisPlaceControlCount, commonPointsStr, moduleBean.getDefaultControlCount(), pointUnit, licensePeriod, moduleCode.getSort());
            } else if (module == Module.MODULE_VID && LicenseCheckUtil.isSupportOnvif()) {
                // Cameras note ONVIF support after the unit when LicenseCheckUtil reports it.
                licInfoStr = String.format("%s,%s%s,%s,%s", i18n,
                        moduleBean.getDefaultControlCount(), pointUnit + " (" + PageUtil.i18n("${auth_license_support_onvif}") + ")", licensePeriod, moduleCode.getSort());
            } else if (!LicenseUtil.isLocal() && module == Module.MODULE_ACC_PUSH) {
                //需要包含pull
                String commonDeviceStr = PageUtil.i18n("${common_devices}");
                // When not local, the PUSH quantity also states how many PULL devices it includes,
                // but only if the PULL bean's count is above zero.
                ModuleBean pullModuleBean = LicenseUtil.getLicenseContext().getLicenseModule(Module.MODULE_ACC_PULL.getCode());
                int pullCount = pullModuleBean.getDefaultControlCount();
                if (pullCount > 0) {
                    licInfoStr = String.format("%s,%s%s(" + PageUtil.i18n("${auth_license_include_max}") + " %s PULL %s),%s,%s",
                            i18n,
                            moduleBean.getDefaultControlCount(),
                            pointUnit,
                            pullModuleBean.getDefaultControlCount(),
                            commonDeviceStr,
                            licensePeriod,
                            moduleCode.getSort());
                } else {
                    licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount(), pointUnit, licensePeriod, moduleCode.getSort());
                }
            } else {
                licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount(), pointUnit, licensePeriod, moduleCode.getSort());
                // For an available license the person count is multiplied by 1000, and area and
                // department counts by 100. For example, a count of 5 is shown as 5000 persons.
                if (moduleBean.licenseAvaiable()) {
                    if (module == Module.MODULE_SYSTEM_PERS) {
                        licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount() * 1000, pointUnit, licensePeriod, moduleCode.getSort());
                    } else if (module == Module.MODULE_SYSTEM_AREA || module == Module.MODULE_SYSTEM_DEPARTMENT) {
                        licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount() * 100, pointUnit, licensePeriod, moduleCode.getSort());
                    }
                }

            }
        }
        return licInfoStr;

    }

}
