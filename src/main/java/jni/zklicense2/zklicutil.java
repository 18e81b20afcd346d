/*
 * Runs a license round trip against the native client from the command line. It makes a fresh RSA
 * key pair and registers its public half with the client. It then reads, RSA-decrypts and
 * CRC-checks a serial-number description, and requests a license code for one serial. Next it
 * checks that code under a second serial, and reads, decrypts and CRC-checks the license
 * description. Every negative native return prints the code and stops the run.
 */
package jni.zklicense2;

import jni.zklicense2.crc.Crc16Util;
import jni.zklicense2.crc.Crc32Util;
import jni.zklicense2.rsa.RSAUtil;

public class zklicutil {
	public static void main(String[] args) throws Exception{
		int nRet = 0;
		RSAUtil.InitializeRSA();
		//步骤1：设置模型
		nRet = zklicclient.ZKInitialize(RSAUtil.getModulus(),RSAUtil.getExponent());
		if(nRet<0)
		{
			System.out.printf("初始化加密公钥失败:"+nRet+"\n");
			return;
		}
		//步骤2：获取SN用于预授权校验
		byte[] descSeq = new byte[2048];
		// The size passed must match the buffer length so that the native side does not write past
		// descSeq.
		nRet = zklicclient.ZKGetSequenceInfoEx("FAEEEC2E13BAE30CEFC2388B1C29DEB2B072BD851216E4F00BA56D", descSeq, 2048);
		if(nRet<0)
		{
			System.out.printf("解析SN失败，返回值:"+nRet+"\n");
			return;
		}
		String strTemp=new String(descSeq);
		strTemp=strTemp.trim();
		System.out.printf("解析SN码"+strTemp+"\n");
		System.out.printf("解析SN码长度："+strTemp.length()+"\n");
		//步骤3：解密描述
		String strSeqDesc = RSAUtil.DecryptZKlicense(strTemp);
		System.out.printf("解密SN预授权描述："+strSeqDesc+"\n");
		//步骤4：校验一致性
		String[] arraySeqKeyvalue = strSeqDesc.split("\t");
		int nCount = arraySeqKeyvalue.length;
		strTemp = arraySeqKeyvalue[nCount-1];
		int nCrc = Integer.parseInt(strTemp.split("=")[1]);
		String strCheck = RSAUtil.getModulus(); 
		for(int i=0;i<nCount-1;i++)
		{
			strTemp = arraySeqKeyvalue[i];
			strCheck=strCheck+"|";
			strCheck=strCheck +strTemp.split("=")[1];
		}
		// A mismatch is only printed, and the run goes on to request the license code.
		if(nCrc==Crc32Util.getCRC32(strCheck))
		{
			System.out.printf("校验成功\n");
		}
		else{
			System.out.printf("校验失败\n");
		}
		byte[] upk = new byte[2048];
		//步骤5：获取授权码
		nRet = zklicclient.ZKCheckLicense("FAEEEC2E13BAE30CEFC2388B1C29DEB2B072BD851216E4F00BA56D", upk, 2048);
		// The CRC16 of the serial is only printed and plays no part in any check.
		int Crc16 = Crc16Util.getCRC16("FAEEEC2E13BAE30CEFC2388B1C29DEB2B072BD851216E4F00BA56D");
		System.out.printf("Crc16:"+Crc16+"\n");
		if(nRet<0)
		{
			System.out.printf("生成激活码失败，返回值:"+nRet+"\n");
			return;
		}
		// Not trimmed, so the trailing zero bytes of upk stay in the printed text. The same upk
		// buffer is then given to the next check call.
		strTemp=new String(upk);
		System.out.printf("生成激活码"+strTemp+"\n");
		//步骤6：验证授权码
		nRet = zklicclient.ZKCheckLicense("FAB2F14E988DE6DEB96A391BABDC04172A3704A3F5CAD67350BAA2", upk, 2048);
		if(nRet<0)
		{
			System.out.printf("校验激授权失败，返回值:"+nRet+"\n");
			return;
		}
		byte[] desc = new byte[2048];
		//步骤7：解析授权
		nRet = zklicclient.ZKGetLicenseInfoEx("FAB2F14E988DE6DEB96A391BABDC04172A3704A3F5CAD67350BAA2", desc, 2048);
		if(nRet<0)
		{
			System.out.printf("解析激授权失败，返回值:"+nRet+"\n");
			return;
		}
		strTemp=new String(desc);
		strTemp=strTemp.trim();
		System.out.printf("解析授权码"+strTemp+"\n");
		System.out.printf("解析授权码长度："+strTemp.length()+"\n");
		//步骤8：解密授权描述
		String strLicDesc = RSAUtil.DecryptZKlicense(strTemp);
		System.out.printf("解密授权描述："+strLicDesc+"\n");
		//步骤9：校验一致性
		String[] arrayKeyvalue = strLicDesc.split("\t");
		nCount = arrayKeyvalue.length;
		strTemp = arrayKeyvalue[nCount-1];
		nCrc = Integer.parseInt(strTemp.split("=")[1]);
		strCheck = RSAUtil.getModulus(); 
		for(int i=0;i<nCount-1;i++)
		{
			strTemp = arrayKeyvalue[i];
			strCheck=strCheck+"|";
			strCheck=strCheck +strTemp.split("=")[1];
		}
		if(nCrc==Crc32Util.getCRC32(strCheck))
		{
			System.out.printf("校验成功\n");
		}
		else{
			System.out.printf("校验失败\n");
		}
	}
}
