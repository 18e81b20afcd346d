/*
 * Maps each license module code to the Module entries it grants, and looks entries up by code
 * string. The code comparison ignores case. An entry built with more than one Module is marked as
 * a non-leaf, and one built with a single Module stays a leaf. A Module may appear under several
 * entries.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * 系统子模块
 */
public enum SystemModule {
	
	/**
	 * 推拉方式
	 */
	ACC(ModuleCode.ACC, Module.MODULE_ACC_PULL, Module.MODULE_ACC_PUSH, Module.MODULE_API, Module.MODULE_AD),

	/**
	 * 以下为其它模块
	 */
	VID(ModuleCode.VID, Module.MODULE_VID),
	VIS(ModuleCode.VIS, Module.MODULE_VIS),
	ELE(ModuleCode.ELE, Module.MODULE_ELE),
	PAT(ModuleCode.PAT, Module.MODULE_PAT),
	HOTEL(ModuleCode.HOTEL, Module.MODULE_HOTEL),
	LED(ModuleCode.LED, Module.MODULE_LED),
	/**
	 * ATT lists three modules, so it is a non-leaf; two of them are also granted alone by
	 * PARKINGLPRCAMERA and ACCESSCONTROLDOOR further down.
	 */
	ATT(ModuleCode.ATT, Module.MODULE_ATT, Module.MODULE_PARKING_LPR_CAMERA, Module.MODULE_ACCESS_CONTROL_DOOR),
	ACCATT(ModuleCode.ACCATT, Module.MODULE_ACC_ATT),
	PARK(ModuleCode.PARK, Module.MODULE_PARK),
	OCR(ModuleCode.OCR, Module.MODULE_OCR),
	APP(ModuleCode.APP, Module.MODULE_APP),
	PERSIDREADER(ModuleCode.PERSIDREADER, Module.MODULE_PERS_ID_READER),
	// 访客管理插件
	VISOCR(ModuleCode.VISOCR,Module.MODULE_VIS_OCR),	// 访客OCR插件
	VISIDREADER(ModuleCode.VISIDREADER,Module.MODULE_VIS_ID_READER),	// 身份证阅读器插件
	VISPRINTCARD(ModuleCode.VISPRINTCARD,Module.MODULE_VIS_PRINT_CARD),	// 发卡机插件
	
	// 宾馆管理插件
	HOTELOCR(ModuleCode.HOTELOCR,Module.MODULE_HOTEL_OCR),	// 宾馆OCR插件
	HOTELIDREADER(ModuleCode.HOTELIDREADER,Module.MODULE_HOTEL_ID_READER),	// 宾馆身份证阅读器插件
	PRINTCARD(ModuleCode.PRINTCARD,Module.MODULE_PRINTCARD), 	//发卡机插件
	
	//在线教育插件
	SYSTEMPERS(ModuleCode.SYSTEMPERS,Module.MODULE_SYSTEM_PERS),	//人员
	SYSTEMDEPARTMENT(ModuleCode.SYSTEMDEPARTMENT,Module.MODULE_SYSTEM_DEPARTMENT),	//单位
	SYSTEMAREA(ModuleCode.SYSTEMAREA,Module.MODULE_SYSTEM_AREA),	//系统区域名称数
	
	//停车场排程
	PARKINGLPRCAMERA(ModuleCode.PARKINGLPRCAMERA,Module.MODULE_PARKING_LPR_CAMERA),
	
	//门禁
	ACCESSCONTROLDOOR(ModuleCode.ACCESSCONTROLDOOR,Module.MODULE_ACCESS_CONTROL_DOOR),
	
	//Pos机
	POS(ModuleCode.POS,Module.MODULE_POS),
	
	//液晶屏
	LCD(ModuleCode.LCD,Module.MODULE_LCD),
	
	//宾馆打印电子签名
	HOTELSIGNATURE(ModuleCode.HOTELSIGNATURE,Module.MODULE_HOTEL_SIGNATURE),
	
	//访客打印电子签名
	VISSIGNATURE(ModuleCode.VISSIGNATURE,Module.MODULE_VIS_SIGNATURE),
	
	//GSM&GPRS Modem
	GSMGPRSMODEM(ModuleCode.GSMGPRSMODEM,Module.MODULE_GSM_GPRS_MODEM),
	
	//第三方短信接口
	THIRDSMS(ModuleCode.THIRDSMS,Module.MODULE_THIRD_SMS),
	
	//物理序列号校验(访客模块高级授权)
	VISADVANCED(ModuleCode.VISADVANCED,Module.MODULE_VIS_ADVANCED),
	
	//一卡通管理
	CARDCONTROL(ModuleCode.CARDCONTROL,Module.MODULE_CARD_CONTROL),
	
	//人脸识别授权
	ARTECO(ModuleCode.ARTECO,Module.MODULE_ARTECO),
	
	C2P(ModuleCode.C2P,Module.MODULE_C2P); 	//栅栏机2
	
	/**
	 * Scans every constant in declaration order, comparing codes without regard to case. A null
	 * argument matches nothing, because equalsIgnoreCase(null) is false, so the result is false.
	 */
	public static boolean containCode(String code) {
		for (SystemModule systemModule : values()) {
			if (systemModule.getModuleCode().getCode().equalsIgnoreCase(code)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first constant in declaration order whose code matches ignoring case, so "vid"
	 * finds VID. Returns null when nothing matches, and callers must check for it.
	 */
	public static SystemModule getByCode(String code) {
		for (SystemModule systemModule : values()) {
			if (systemModule.getModuleCode().getCode().equalsIgnoreCase(code)) {
				return systemModule;
			}
		}
		return null;
	}
	
	private ModuleCode moduleCode; // 模块代码
	/**
	 * The constructor always replaces this initial list, so the initializer's list is never kept.
	 */
	private List<Module> modules = Lists.newArrayList(); // 子模块代码
	
	/**
	 * 是否叶子节点模块
	 */
	private boolean isLeaf = true;
	
	/**
	 * ACC passes four modules, so modules.length is 4 and isLeaf becomes false; VID passes one, so
	 * isLeaf stays true.
	 */
	SystemModule(ModuleCode moduleCode, Module... modules) {
		this.moduleCode = moduleCode;
		this.modules = Lists.newArrayList(modules);
		if (modules.length > 1) {
			isLeaf = false;
		}
	}
	
	/**
	 * Returns the enum's own list rather than a copy, so a caller's change is seen by every later
	 * user of this constant.
	 */
	public List<Module> getModules() {
		return modules;
	}
	
	public boolean isLeaf() {
		return isLeaf;
	}

	public ModuleCode getModuleCode() {
		return moduleCode;
	}
	
	public String getCode() {
		return moduleCode.getCode();
	}

}
