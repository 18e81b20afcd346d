/*
 * Describes every licensable module as a constant that pairs a numeric id with a ModuleCode, a
 * quantity-limit flag and a ModuleType (business, license-managed or extension). The static
 * lookups scan values() linearly, so getByCode and getById return the first declared match and
 * null when nothing matches. containsCode, containsId and isMatch are thin checks built on those
 * two lookups. Every constant reports the same product code, "5", and canTrial excludes only the
 * C3 controller module.
 */
package com.zk.common.guard.license.bean;

/**
 * @description 所有模块定义
 */
public enum Module {
    //模块枚举，都是某种业务方面的模块
    MODULE_VID(11, ModuleCode.VID,false, ModuleType.BUSSINESS),
    MODULE_ELE(12, ModuleCode.ELE,false, ModuleType.BUSSINESS),
    MODULE_VIS(13, ModuleCode.VIS,false, ModuleType.BUSSINESS),
    MODULE_PAT(14, ModuleCode.PAT,false, ModuleType.BUSSINESS),//patrol模块
    MODULE_HOTEL(15, ModuleCode.HOTEL,false, ModuleType.BUSSINESS),

    // license管理对象，并不是业务模块
    MODULE_ACC_PULL(10, ModuleCode.PULL,false, ModuleType.LICENSE),
    /**
     * The six constants whose third argument is true (ACC advanced, AD, API, VIS advanced, LCD and
     * card control) are the only ones where isNumberLimit returns true.
     */
    MODULE_ACC_ADVANCED(16, ModuleCode.ACCADVANCED,true, ModuleType.LICENSE),//acc高级模块
    MODULE_ACC_PUSH(17, ModuleCode.PUSH,false, ModuleType.LICENSE),
    MODULE_ACC_C3(18, ModuleCode.C3,false, ModuleType.LICENSE),//acc控制器型


    // 外挂业务编码
    MODULE_LED(19, ModuleCode.LED,false, ModuleType.EXTEND),
    /**
     * Ids do not follow declaration order here: PARK carries 21 and is declared before ATT with
     * 20. Lookups compare values, so order does not matter to them.
     */
    MODULE_PARK(21, ModuleCode.PARK,false, ModuleType.BUSSINESS),
    MODULE_ATT(20, ModuleCode.ATT,false, ModuleType.BUSSINESS),
    MODULE_ACC_ATT(22, ModuleCode.ACCATT,false, ModuleType.EXTEND),
    MODULE_ARTECO(23, ModuleCode.ARTECO,false, ModuleType.EXTEND),
    MODULE_C2P(24, ModuleCode.C2P,false, ModuleType.EXTEND),
    MODULE_OCR(25, ModuleCode.OCR,false, ModuleType.EXTEND),
    MODULE_AD(26, ModuleCode.AD,true, ModuleType.LICENSE),
    MODULE_PRINTCARD(27,ModuleCode.PRINTCARD,false,ModuleType.EXTEND),//印卡机
    MODULE_API(28,ModuleCode.API,true,ModuleType.LICENSE),// API模块
    MODULE_APP(29,ModuleCode.APP,false,ModuleType.EXTEND), // APP模块
    MODULE_PERS_ID_READER(30,ModuleCode.PERSIDREADER,false,ModuleType.EXTEND), // 人事身份证读卡器
    MODULE_VIS_OCR(31,ModuleCode.VISOCR,false,ModuleType.EXTEND), // 访客证件识别
    MODULE_VIS_ID_READER(32,ModuleCode.VISIDREADER,false,ModuleType.EXTEND), // 访客身份证读卡器
    MODULE_VIS_PRINT_CARD(33,ModuleCode.VISPRINTCARD,false,ModuleType.EXTEND), // 访客印卡机

    MODULE_HOTEL_OCR(34,ModuleCode.HOTELOCR,false,ModuleType.EXTEND), // 住宿证件识别
    MODULE_HOTEL_ID_READER(35,ModuleCode.HOTELIDREADER,false,ModuleType.EXTEND), // 住宿身份证读卡器
    MODULE_HOTEL_PRINT_CARD(36,ModuleCode.HOTELPRINTCARD,false,ModuleType.EXTEND), // 住宿印卡机
    MODULE_SYSTEM_PERS(37,ModuleCode.SYSTEMPERS,false,ModuleType.EXTEND), // 系统人员人脸识别
    MODULE_SYSTEM_DEPARTMENT(38,ModuleCode.SYSTEMDEPARTMENT,false,ModuleType.EXTEND), // 系统部门结构图
    MODULE_SYSTEM_AREA(39,ModuleCode.SYSTEMAREA,false,ModuleType.EXTEND), // 系统区域授权
    MODULE_PARKING_LPR_CAMERA(40,ModuleCode.PARKINGLPRCAMERA,false,ModuleType.EXTEND), // 车场车牌识别摄像机
    MODULE_ACCESS_CONTROL_DOOR(41,ModuleCode.ACCESSCONTROLDOOR,false,ModuleType.EXTEND), // 门禁门菜单
    MODULE_POS(42,ModuleCode.POS,false,ModuleType.BUSSINESS), // POS模块
    MODULE_HOTEL_SIGNATURE(43,ModuleCode.HOTELSIGNATURE,false,ModuleType.EXTEND),//住宿电子签名板
    MODULE_VIS_SIGNATURE(44,ModuleCode.VISSIGNATURE,false,ModuleType.EXTEND),//访客电子签名板
    MODULE_VIS_ADVANCED(45,ModuleCode.VISADVANCED,true, ModuleType.LICENSE),//访客高级模块
    MODULE_GSM_GPRS_MODEM(46,ModuleCode.GSMGPRSMODEM,false,ModuleType.EXTEND),//GSM/GPRS Modem拓展模块
    MODULE_THIRD_SMS(47,ModuleCode.THIRDSMS,false,ModuleType.EXTEND),//第三方短信拓展模块
    MODULE_LCD(48, ModuleCode.LCD,true, ModuleType.EXTEND),//LCD多屏对接模块
    MODULE_CARD_CONTROL(49, ModuleCode.CARDCONTROL,true, ModuleType.EXTEND);//卡控模块



    /**
     * Across all constants the ids run from 10 to 49 with no repeats, so getById can match at most
     * one constant.
     */
    private Integer id;//模块id
    private ModuleCode moduleCode;//模块编码

    /**
     * 是否可以授权试用
     */
    public boolean canTrial() {
        // Compares the enum's ModuleCode by identity, so MODULE_ACC_C3 returns false and every
        // other constant, for example MODULE_ACC_PUSH, returns true.
        return moduleCode != ModuleCode.C3;
    }

    /*
    * 是否已存在
    *
    * 当前始终返回 false
    * */
    public boolean isExists() {
        boolean exists = false;
        if (moduleType == ModuleType.BUSSINESS || moduleType == ModuleType.BUSSINESS) {
        }
        return exists;
    }


    /** 根据模块编码获取模块枚举 */
    public static Module getByCode(String code) {
        for (Module m : values()) {
            // Calling equals on the module's code means a null argument simply fails to match, so
            // the loop ends and the method returns null. Any duplicate code would resolve to the
            // earlier constant.
            if (m.getCode().equals(code)) {
                return m;
            }
        }
        return null;
    }

    /** 根据模块编码判断模块编码是否存在于枚举之中 */
    public static boolean containsCode(String code) {
        return getByCode(code) != null;
    }
    /*根据模块id获取模块code*/
    public static String getIdCode(Integer id) {
        for (Module m : values()) {
            // The equals call is made on the argument, so id must not be null or a
            // NullPointerException is thrown. The same precondition applies to getById and
            // isMatch.
            if (id.equals(m.getId())) {
                return m.getCode();
            }
        }
        return null;
    }

    public static Module getById(Integer id) {
        for (Module m : values()) {
            if (id.equals(m.getId())) {
                return m;
            }
        }
        return null;
    }

    /** 根据模块id判断模块是否存在于枚举之中 */
    public static boolean containsId(Integer id) {
        return getById(id) != null;
    }

    /**根据模块编码判断模块id是否一致*/
    public static boolean isMatch(String code, Integer id){
        Module m = getByCode(code);
        // For example, isMatch with code ModuleCode.PUSH's string and 17 is true, with 18 false,
        // and an unknown code is false before the id is compared.
        return m != null && id.equals(m.getId()) ;
    }

    /**
     * 模块产品编码
     */
    private String productCode = "5";

    /**
     * 是否对模块增设数量限制
     */
    private boolean numberLimit = false;

    /**
     * 模块类型（是业务型，还是扩展型）
     */
    private ModuleType moduleType = ModuleType.DEFAULT;

    // 枚举构造器默认为私有
    Module(Integer id, ModuleCode moduleCode, boolean numberLimit, ModuleType moduleType) {
        // Field initializers run before this body, so the defaults for numberLimit and moduleType
        // are always replaced by the constructor arguments, while productCode keeps its initial
        // "5".
        this.id = id;
        this.moduleCode = moduleCode;
        this.numberLimit = numberLimit;
        this.moduleType = moduleType;
    }

    public String getCode() {
        // Delegates to ModuleCode, so the string used by getByCode and getIdCode comes from the
        // code constant rather than from this enum's name.
        return this.moduleCode.getCode();
    }

    public String getProductCode() {
        return productCode;
    }

    public Integer getId() {
        return id;
    }

    public ModuleCode getModuleCode() {
        return moduleCode;
    }

    public boolean isNumberLimit() {
        return numberLimit;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }
}
