/*
 * Holds shared constants as public static fields: ESB result codes and their map keys, module and
 * license keys, license file and library names, device table names, communication and network
 * modes, device states, parameter keys, cache-key parts, device command strings, device return
 * codes kept as strings, and verify-mode numbers. Code runs only at class initialization, where
 * two labels are looked up through PageUtil.i18n and stored; everything else is a literal.
 */
package com.zk.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Base构架中一些系统返回码相关说明
 *
 */
public class ConstUtil {


	/* ESB 发送命令分析*/
	/**
	 * esb发送成功
	 */
	public static final int ESB_SEND_SUCCESS = 0;
	/**
	 * esb发送失败
	 */
	public static final int ESB_SEND_FAILURE = -1;
	/**
	 * esb发送超时
	 */
	public static final int ESB_SEND_TIMEOUT = -2;
	/**
	 * 返回码键
	 */
	public static final String ESB_RET = "ret";
	/**
	 * 消息键
	 */
	public static final String ESB_MSG = "msg";
	/**
	 * 返回模型键
	 */
	public static final String ESB_RET_MODEL = "retModel";


	/* 系统模块定义*/
	/**
	 * 系统模块 - 人事模块
	 */
    public static final String SYSTEM_MODULE_PERS = "pers";
	/**
	 * 系统模块 - 门禁模块
	 */
    public static final String SYSTEM_MODULE_ACC = "acc";
	/**
	 * 系统模块 - 考勤模块
	 */
    public static final String SYSTEM_MODULE_ATT = "att";
	/**
	 * 系统模块 - 门禁考勤模块
	 */
    public static final String SYSTEM_MODULE_ACC_ATT = "accatt";
    /**
     * Module keys here are lowercase, and equals is case-sensitive, so "VID" would not match this
     * key.
     */
    public static final String SYSTEM_MODULE_VID = "vid";
    public static final String SYSTEM_MODULE_ELE = "ele";
	/**
	 * 系统模块 - 可视模块
	 */
    public static final String SYSTEM_MODULE_VIS = "vis";
	/**
	 * 系统模块 - 巡更模块
	 */
    public static final String SYSTEM_MODULE_PAT = "patrol";
	/**
	 * 系统模块 - 考勤大屏
	 */
    public static final String SYSTEM_MODULE_LED = "led";
	/**
	 * Lowercase "lcd", which differs from the "led" key above by a single letter.
	 */
	public static final String SYSTEM_MODULE_LCD = "lcd";
	/**
	 * 系统模块 - 酒店
	 */
    public static final String SYSTEM_MODULE_HOTLE = "hotel";
	/**
	 * 系统模块 - (智能)停车场
	 */
    public static final String SYSTEM_MODULE_PARK = "park";
	/**
	 * 系统模块 - 基础模块
	 */
    public static final String SYSTEM_MODULE_BASE = "base";
	/**
	 * 系统模块 - adms服务
	 */
    public static final String SYSTEM_MODULE_ADMS = "adms";
	/**
	 * 系统模块 - 考勤主屏
	 */
    public static final String SYSTEM_MODULE_DASHBOARD = "dashboard";
	/**
	 * 系统模块 - Arteco模块
	 */
    public static final String SYSTEM_MODULE_ARTECO = "arteco";
	/**
	 * 系统模块-C2P
	 */
    public static final String SYSTEM_MODULE_C2P = "c2p";
	public static final String SYSTEM_MODULE_POS = "pos";
	/**
	 * Unlike the lowercase keys it starts with a capital O, so "acc" joined with it gives
	 * "accOem".
	 */
	public static final String SYSTEM_OEM_POSTFIX = "Oem";

	/* 授权中功能模块定义 */
	/**
	 * 授权中功能模块 - 模块下的接口访问控制
	 */
    public static final String LICENSE_MODULE_ACCADVANCED = "accadvanced";
	/**
	 * 授权中功能模块 - C3接口
	 */
    public static final String LICENSE_MODULE_ACC_C3 = "c3";
	/**
	 * 授权中功能模块 - Pull
	 */
    public static final String LICENSE_MODULE_ACC_PULL = "pull";
	/**
	 * 授权中功能模块 - Push
	 */
    public static final String LICENSE_MODULE_ACC_PUSH = "push";
	/**
	 * 授权中功能模块 - 人证核对
	 */
    public static final String LICENSE_MODULE_PERS_ID_READER = "persidreader";
	/**
	 * 授权中功能模块 - OCR识别
	 */
    public static final String LICENSE_MODULE_VIS_OCR = "visocr";
	/**
	 * 授权中功能模块 - 可视模块阅读器
	 */
    public static final String LICENSE_MODULE_VIS_ID_READER = "visidreader";
	/**
	 * 授权中功能模块 - 可视模块访客卡打印
	 */
    public static final String LICENSE_MODULE_VIS_PRINT_CARD = "visprintcard";
	/**
	 * 授权中功能模块 - 酒店拍照
	 */
    public static final String LICENSE_MODULE_HOTEL_OCR = "hotelocr";
	/**
	 * 授权中功能模块 - 酒店模块阅读器
	 */
    public static final String LICENSE_MODULE_HOTEL_ID_READER = "hotelidreader";
	/**
	 * 授权中功能模块 - 酒店模块打印
	 */
    public static final String LICENSE_MODULE_HOTEL_PRINT_CARD = "hotelprintcard";
	/**
	 * 授权中功能模块 - 系统人员接口
	 */
    public static final String LICENSE_MODULE_SYSTEM_PERS = "systempers";
	/**
	 * 授权中功能模块 - 系统部门授权
	 */
    public static final String LICENSE_MODULE_SYSTEM_DEPARTMENT = "systemdepartment";
	/**
	 * 授权中功能模块 - 系统区域授权
	 */
    public static final String LICENSE_MODULE_SYSTEM_AREA = "systemarea";
	/**
	 * 授权中功能模块 - 酒店签名授权
	 */
    public static final String LICENSE_MODULE_HOTEL_SIGNATURE = "hotelsignature";
	/**
	 * 授权中功能模块 - 可视签名授权
	 */
    public static final String LICENSE_MODULE_VIS_SIGNATURE = "vissignature";
	/**
	 * 授权中功能模块 - GSM-GPRS猫授权
	 */
    public static final String LICENSE_MODULE_GSM_GPRS_MODEM = "gsmgprsmodem";
	/**
	 * 授权中功能模块 - 第三方短信接口
	 */
    public static final String LICENSE_MODULE_THIRD_SMS = "thirdsms";
	/**
	 * 授权中功能模块 - 可视模块高级授权
	 */
    public static final String LICENSE_MODULE_VIS_ADVANCED = "visadvanced";
	/**
	 * 授权中功能模块 - 门禁控制功能授权
	 */
    public static final String LICENSE_MODULE_CARD_CONTROL = "cardcontrol";

	/* Base构架中功能模块定义*/
	/**
	 * 功能模块 - ocr
	 */
    public static final String SYSTEM_MODULE_OCR = "ocr";
	/**
	 * 功能模块 - 移动App服务
	 */
    public static final String SYSTEM_MODULE_APP = "app";
	/**
	 * 功能模块 - 广告
	 */
    public static final String SYSTEM_MODULE_AD = "ad";
	/**
	 * 功能模块 - 打印
	 */
    public static final String SYSTEM_MODULE_PRINT_CARD = "printcard";
	/**
	 * 功能模块 - 挂接第三方的接口
	 */
    public static final String SYSTEM_MODULE_API = "api";

	/* 功能模块授权定义*/
	/**
	 * 授权定义 - 车牌识别摄像机
	 */
    public static final String LICENSE_MODULE_PARKING_LPR_CAMERA = "parkinglprcamera";
	/**
	 * 授权定义 - 门禁设备
	 */
    public static final String LICENSE_MODULE_ACCESS_CONTROL_DOOR = "accesscontroldoor";

	/* 授权信息*/
	/**
	 * 授权文件路径
	 */
    public static final String LICENSE_PATH = "/biosecurity.lic";

    /**
     * Holds a bare file name with no directory part.
     */
    public static final String DLL_NAME = "checklic.dll";

    /**
     * These strings and the two FUNCTION_ strings below are plain text; nothing in this class
     * links them to DLL_NAME.
     */
    public static final String CHECK_LICENSE = "ZKCheckLicense";

    public static final String GET_LICENSE_INFO = "ZKGetLicenseInfo";
    public static final String FUNCTION_GETlICENSEINFOEX = "ZKGetLicenseInfoEx";
    public static final String FUNCTION_ZKCRC16 = "ZKCrc16";
    /**
     * A string, not an int: "1".equals(1) is false, so compare it only with text, unlike
     * CAN_LOGIN, which is the int 1.
     */
    public static final String LOAD_LIBRARY_ERROR = "1";
    /**
     * CAN_LOGIN and CAN_NOT_LOGIN are the ints 1 and 0.
     */
    public static final int CAN_LOGIN = 1;
    public static final int CAN_NOT_LOGIN = 0;

    /**
     * The int 2, distinct from the two type codes below, which are 0 and 1.
     */
    public static final int LICENSE = 2;
    public static final int LICENSE_TYPE_MODULE = 0;
    public static final int LICENSE_TYPE_PATH = 1;

	/* Device表名 for ZKAgent */
    public static final String USERAUTHORIZE = "userauthorize";
    /**
     * Table names are matched as exact text; most are lowercase, but USERINFO and FACE are
     * uppercase and match only in that casing.
     */
    public static final String USER = "user";
    public static final String EXTUSER = "extuser";
    public static final String USERINFO = "USERINFO";
    public static final String HOLIDAY = "holiday";
    public static final String TIMEZONE = "timezone";
    public static final String FIRSTCARD = "firstcard";
    public static final String MULTIMCARD = "multimcard";
    public static final String TRANSACTION = "transaction";
    public static final String INOUTFUN = "inoutfun";
	/**
	 * 新版指纹表名
	 *
	 */
    public static final String TEMPLATEV10 = "templatev10";
    public static final String FACE = "FACE";
    public static final String LOSSCARD = "losscard";
    public static final String CARD = "usercard";
	/**
	 * 某些设备的面部识别，使用v7版本的sdk，存储数据也在设备（只针对设备支持存储的，文件存储的不会生成到设备表），添加到老版本v7面部识别表中
	 * 目前针对门禁、考勤机
	 * (面部识别+v10指纹支持后，此设备表不再生成)
	 */
    public static final String FACEV7 = "facev7";
    public static final String TABLEDATA = "tabledata";
    public static final String USERPIC = "userpic";

    public static final String OPTIONS = "options";
    public static final String COUNT = "count";
    /**
     * A single comma-separated string joined at compile time. Some names start with "~" and some
     * do not, and the prefix is part of the text, so splitting on "," gives entries such as
     * "~DeviceName" and "NetMask".
     */
    public static final String ACP_OPTIONS = "FirmVer,~DeviceName,~IsOnlyRFMachine,~MaxUserCount,"
            + "~MaxAttLogCount,~MaxUserFingerCount,MThreshold,NetMask,GATEIPAddress,~REXInputFunOn,"
            + "~CardFormatFunOn,~SupAuthrizeFunOn,~RelayStateFunOn,"
            + "~Ext485ReaderFunOn,~TimeAPBFunOn,~CtlAllRelayFunOn,~LossCardFunOn,DisableUserFunOn";

    /**
     * Communication types are the shorts 1 to 4, and none uses 0, while the network modes below
     * start at 0.
     */
    public static final short COMM_TCPIP = 1;
    public static final short COMM_RS485 = 2;
    public static final short COMM_HTTP = 3;
    public static final short COMM_HTTPS = 4;

    /**
     * Network modes are the shorts 0 to 2; an int compares with them by widening, so NET_MODE_WIFI
     * == 2 is true.
     */
    public static final short NET_MODE_WIRED = 0;
    public static final short NET_MODE_4G = 1;
    public static final short NET_MODE_WIFI = 2;

    /**
     * Registration results are the words "success" and "failed", compared as text.
     */
    public static final String DEV_REGISTERED_SUCCESS = "success";
    public static final String DEV_REGISTERED_FAILED = "failed";

	/**
	 * 设备离线
	 */
    public static final short DEV_STATE_OFFLINE = 0;
	/**
	 * 设备在线
	 */
    public static final short DEV_STATE_ONLINE = 1;
	/**
	 * 设备禁用
	 */
    public static final short DEV_STATE_DISABLE = 2;
	/**
	 * 设备锁定
	 */
    public static final short DEV_STATE_LOCK = 3;

	/* Device Parameters for ZKAgent */
    public static final String COMM_TYPE = "CommType";
    /**
     * Parameter keys mix their casing, as in "IPAddress" and "IpPort", and exact-text lookups must
     * keep it.
     */
    public static final String ENABLED = "Enabled";
    public static final String SN = "SN";
    public static final String IPADDRESS = "IPAddress";
    public static final String IP_PORT = "IpPort";
    public static final String PWD = "CommPwd";

    public static final String COM_PORT = "ComPort";
    public static final String BAUDRATE = "Baudrate";
    public static final String COM_ADDRESS = "ComAddress";
    /**
     * The field MODULE holds the key text "DeviceType".
     */
    public static final String MODULE = "DeviceType";

    /**
     * Evaluates at compile time to 2000*1024 = 2,048,000, which is 49,152 less than 2*1024*1024;
     * it is a boxed Integer that unboxes in arithmetic.
     */
    public static final Integer DEV_MAX_PACKAGE_SIZE = 2000*1024;

	/* Device Cache Keys */
	/**
	 * 设备实时监控状态
	 */
    public static final String DEV_RTMONITOR_STATE = "DEV_RTMONITOR_STATE_";
	/**
	 * 实时监控状态改变的标记
	 */
    public static final String DEV_RTMONITOR_STATE_CHANGED = "_DEV_RTMONITOR_STATE_CHANGED";
	/**
	 * 实时监控状态改变时 线程并发修改标记
	 */
    public static final String DEV_RTMONITOR_STATE_CHANGED_LOCK = "_DEV_RTMONITOR_STATE_CHANGED_LOCK";

	/**
	 * 设备实时记录
	 */
    public static final String RT_LOGS = "RT_LOGS_";
	/**
	 * 设备同步记录
	 */
    public static final String QUERY_DATA = "QUERY_DATA_";
	/**
	 * 设备获取用户信息
	 */
    public static final String QUERY_EMP_DATA = "QUERY_EMP_DATA_";
	/**
	 * 设备操作状态
	 */
    public static final String DEV_OPERATE_STATE = "DEV_OPERATE_STATE_";
	/**
	 * 设备操作状态改变的标记
	 */
    public static final String DEV_OPERATE_STATE_CHANGED = "_DEV_OPERATE_STATE_CHANGED";
	/**
	 * 设备操作状态改变 线程并发修改标记
	 */
    public static final String DEV_OPERATE_STATE_CHANGED_LOCK = "_DEV_OPERATE_STATE_CHANGED_LOCK";

	/**
	 * 设备连接
	 */
    public static final String CONNECT = "CONNECT";
	/**
	 * 设备断开连接
	 */
    public static final String DISCONNECT = "DISCONNECT";
	/**
	 * 设备更新数据
	 */
    public static final String DATA_UPDATE = "DATA UPDATE";
	/**
	 * 设备查询数据
	 */
    public static final String DATA_QUERY = "DATA QUERY";
	/**
	 * 设备删除数据
	 */
    public static final String DATA_DELETE = "DATA DELETE";
	/**
	 * 设备取消报警
	 */
    public static final String CANCEL_ALARM = "CANCEL ALARM";
	/**
	 * 设备数据继续上传
	 */
    public static final String CONTROL_NO = "CONTROL NO";
	/**
	 * 设备远程开门
	 */
    public static final String CONTROL_DEVICE = "CONTROL DEVICE";
	/**
	 * 设备固件升级
	 */
	public static final String UPGRADE = "UPGRADE";
	/**
	 * 设备参数获取
	 */
	public static final String GET_OPTIONS = "GET OPTIONS";
	/**
	 * 设备参数设置
	 */
	public static final String SET_OPTIONS = "SET OPTIONS";
	/**
	 * 设备数据数量获取
	 */
	public static final String DATA_COUNT = "DATA COUNT";
	/**
	 * 设备信息获取
	 */
	public static final String DEVICE_GET = "DEVICE GET";
	/**
	 * 设备信息设置
	 */
	public static final String DEVICE_SET = "DEVICE SET";
	/**
	 * 获取实时记录
	 */
	public static final String GET_RT_LOG = "GET_RT_LOG";
	/**
	 * 新版获取新记录
	 */
	public static final String DOWN_NEWLOG = "DOWN_NEWLOG";
	/**
	 * 新版获取所有记录
	 */
	public static final String DOWN_ALLLOG = "DOWN_ALLLOG";
	/**
	 * 设备队列异常
	 */
	public static final String QUEUE_ERROR = "QUEUE_ERROR";
	/**
	 * 设备服务端信息检测
	 */
	public static final String CHECK_SERVICE = "CHECK_SERVICE";
	/**
	 * 设备磁盘信息检测
	 */
	public static final String CHECK_DISK = "CHECK_DISK";
	/**
	 * 设备心跳检测
	 */
	public static final String DEV_HEARTBEAT = "DEV_HEARTBEAT";


	/* Device Returned Codes*/ 
	
	/** * 0：设备命令的通用返回值 --- 成功*/ 
	public static final String   NORMAL                     = "0";                           
	               
	/** * 1：设备命令的通用返回值 --- 设备发送命令失败*/ 
	public static final String   DEV_SEND_CMD_FIALURE       = "-1";                          
	               
	/** * 2：设备命令的通用返回值 --- 设备发送命令超时*/ 
	public static final String   CMD_TIMEOUT                = "-2";                          
	               
	/** * 8：设备命令的通用返回值 --- 没有权限*/ 
	public static final String   UNAUTHORIZED               = "-8";                          
	     
	/** * 14：设备命令的通用返回值 --- 设备通讯密码不正确*/ 
	public static final String   COMM_PWD_ERROR             = "-14";                         
	
	/** * 18：设备命令的通用返回值 --- 存储空间不足*/ 
	public static final String   STORE_SPACE_FULL           = "-18";                         
	     
	/** * 25：设备命令的通用返回值 --- 文件名错误*/ 
	public static final String   FILE_NAME_ERROR            = "-25";    
	
	/**
	 * Kept as a string like the other return codes here, so it matches only the text "-126", and a
	 * numeric -126 must be converted before comparing.
	 */
	public static final String   LOADLIBRARY_FAILURE_1      = "-126";       
	               
	/** * 202：设备命令的通用返回值 --- 调用设备接口失败*/ 
	public static final String   INVOKE_INTERFACE_FAILURE   = "-202";                        
	 
	/** * 206：串口错误*/ 
	public static final String   SERIAL_PORT_ERROR          = "-206";                        
	
	/** * 307：设备通讯超时*/ 
	public static final String   CONNECTION_TIMEOUT         = "-307";                        
	
	/** * 1001：服务端共用状态 --- 设备离线*/ 
	public static final String   OFFLINE                    = "-1001";                       
	
	/** * 1002：服务端共用状态 --- 设备因禁用改变为离线*/ 
	public static final String   DISABLE                    = "-1002";                       
	
	/** * 1004：服务端共用状态 --- 设备线程暂停,程序重启中*/ 
	public static final String   DEV_THREAD_PAUSED          = "-1004";                       
	
	/** * 1005：服务端共用状态 --- 设备中心处理命令失败*/ 
	public static final String   PROCESS_CMD_FAILURE        = "-1005";                       
	
	/** * 1006：服务端共用状态 --- 设备不支持当前命令*/ 
	public static final String   UNKNOWN_CMD                = "-1006";                       
	
	/** * 1007：服务端共用状态 --- 获取设备实时记录失败*/ 
	public static final String   GET_RT_DATA_FAILURE        = "-1007";                       
	    
	/** * 1009：命令过期*/
	public static final String   DEV_CMD_EXPIRE             = "-1009";                       
	
	/** * 1001：服务端共用状态 --- 设备正在连接中*/ 
	public static final String   CONNECTING                 = "1001";                                              
	
	/** * 设备参数*/ 
	public static final short    DEV_GENERAL_PARAM          = 0;        
	/** * 通讯参数*/ 
	public static final short    DEV_COMM_PARAM             = 1;                     
	/** * 功能参数*/ 
	public static final short    DEV_FUN_PARAM              = 2;        
	
	/** * 功能选项*/
	public static final String   DEV_FUN_OPTION             = "DEV_FUN_OPTION_";         
	
	/**
	 * The uncompressed form of the IPv6 loopback; a string compare with the short form "::1" does
	 * not match it.
	 */
	public static final String   LOCALHOST_IPV6             = "0:0:0:0:0:0:0:1";
	
	/**
	 * The IPv4 loopback as text, matched by exact string.
	 */
	public static final String   LOCALHOST_IPV4             = "127.0.0.1";

	/* Others */ 
	public static final String SYSTEM_COMMON_GETDATA_FAILURE = "-1";
	
	/**
	 * Same text as Boolean.toString(true).
	 */
	public static final String SYSTEM_COMMON_TRUE = "true";
	
	/**
	 * Verify modes are the ints 0 to 14 with no gaps; VERIFY_MODE_OTHER then jumps to 200, so 15
	 * to 199 are unassigned in this class.
	 */
	public static final int VERIFY_MODE_CARDORFPORPWD = 0;
	public static final int VERIFY_MODE_ONLYFP = 1;
	public static final int VERIFY_MODE_ONLYPIN = 2;
	public static final int VERIFY_MODE_ONLYPWD = 3;
	public static final int VERIFY_MODE_ONLYCARD = 4;
	public static final int VERIFY_MODE_FPORPWD = 5;
	public static final int VERIFY_MODE_CARDORFP = 6;
	public static final int VERIFY_MODE_CARDORPWD = 7;
	public static final int VERIFY_MODE_PINANDFP = 8;
	public static final int VERIFY_MODE_FPANDPWD = 9;
	public static final int VERIFY_MODE_CARDANDFP = 10;
	public static final int VERIFY_MODE_CARDANDPWD = 11;
	public static final int VERIFY_MODE_FPANDCARDANDPWD = 12;
	public static final int VERIFY_MODE_PINANDFPANDPWD = 13;
	public static final int VERIFY_MODE_PINANDFPORCARDANDFP = 14;
	public static final int VERIFY_MODE_OTHER = 200;
	/**
	 * Resolved once through PageUtil.i18n when the class initializes; the field is static final,
	 * so every later read sees that same text for the rest of the run.
	 */
	public static final String VERIFY_MODE_UNDEFINED = PageUtil.i18n(null, "${common_verifyMode_undefined}");
	
	/**
	 * Public and not final: it is created empty here, filled by the static block below, and open
	 * to other code adding or replacing entries.
	 */
	public static Map<Integer, String> SYS_MONITOR_DEV_EVENT = new HashMap<Integer, String>();
	/**
	 * A compile-time constant, so the static block below gets 700 wherever it sits in the text.
	 */
	public static final int DEV_DISCONNECT_EVENT_NO = 700;
	static {
		// Static initializers run in textual order, so the map already exists here; one entry is
		// added, 700 mapped to a label looked up through PageUtil.i18n.
		SYS_MONITOR_DEV_EVENT.put(DEV_DISCONNECT_EVENT_NO, PageUtil.i18n(null, "${common_commStatus_disconnected}"));
	}
	
}
