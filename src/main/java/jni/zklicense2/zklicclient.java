package jni.zklicense2;

import com.zk.common.util.ClassUtil;
import com.zk.common.util.OpSystemUtil;

import org.apache.log4j.Logger;

/**
 * 对接授权集中控制SDK
 */
public class zklicclient {
	/**
	 * Binds to the licensing SDK library; every native method below needs the static load to have
	 * succeeded first.
	 */
	private static final Logger logger = Logger.getLogger(zklicclient.class);
	//授权模块路径
	public static final String LIC_DLL_FILENAME_X86 = "dll/32/license/ZKLicClient.dll";
    public static final String LIC_DLL_FILENAME_X64 = "dll/64/license/ZKLicClient.dll";
    static {
    	String fileName = null;
        // Library choice follows JVM bitness so the loaded library matches the running process.
        if (OpSystemUtil.isJdk64()) {
        	fileName = LIC_DLL_FILENAME_X64;
        } else {
        	fileName = LIC_DLL_FILENAME_X86;
        }
        // The library path already includes the file name, so it is appended directly to the
        // classpath root.
        fileName = ClassUtil.getClassPath() + fileName;
        System.load(fileName);
    }
    /*************************************client部分******************************************************/
    /**
     * 初始化授权模块
     * pcModules 	公钥模数字符串
     * nExponent 	公钥指数
     * (返回值)		<0:失败
     */
    public static native int ZKInitialize(String pcModules,int nExponent);
    /**
     * 校验授权
     * pcProductSn 组合序列号
     * pOut			返回授权描述
     * nMax			授权描述缓冲区大小
     * (返回值)		<0:失败
     */
    public static native int ZKCheckLicense(String pcProductSn,byte[] pOut,int nMax);
    /**
     * 获取授权信息
     * pcProductSn 组合序列号
     * pOut			返回授权描述
     * nMaxOut		授权描述缓冲区大小
     * (返回值)		<0:失败
     */
    public static native int ZKGetLicenseInfoEx(String pcProductSn,byte[] pOut,int nMaxOut);
    /**
     * 获取序列号信息
     * pcProductSn 组合序列号
     * pOut			返回序列号描述
     * nMax			序列号描述缓冲区大小
     * (返回值)		<0:失败
     */
    public static native int ZKGetSequenceInfoEx(String pcProductSn,byte[] pOut,int nMax);
}
