/*
 * Loads a file-check class through the encrypted class loader on each call and stores its
 * checkFileHack result as the "fileHack" application attribute; failures are only logged, leaving
 * the attribute unchanged.
 */
package com.zk.common.guard.biz;

import com.zk.common.guard.FileUtil;
import com.zk.common.util.ApplicationContextUtil;

import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class HackCheckBiz {

	private static Logger logger = Logger.getLogger(HackCheckBiz.class);

	public void check() {
		try {
			Class<?> cls = FileUtil.getEncryptClassLoader("com.zk.common.guard.security.InmutableFileUtils");
			boolean hack = (Boolean) MethodUtils.invokeStaticMethod(cls, "checkFileHack");
			ApplicationContextUtil.getApplication().setAttribute("fileHack", hack);

		} catch (Exception e) {
			logger.error(e);
		}
	}

}
