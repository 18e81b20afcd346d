/*
 * Reads system.xml from the class path when the class is first used, turning each system element
 * under the root into a SystemBean with its code, business flag and personnel-extension flag. The
 * list is shared after that and is never reloaded. getBusinessSystemList filters it again on each
 * call.
 */
package com.zk.common.init;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The platform's modules, read once from system.xml on the class path.
 */
public class SystemXMLInit {

	private static final List<SystemBean> systemList = new ArrayList<SystemBean>();

	static {
		try {
			// A missing file or malformed XML ends in ExceptionInInitializerError, after which the
			// class cannot be used.
			InputStream in = SystemXMLInit.class.getClassLoader().getResourceAsStream("system.xml");
			try {
				Document document = new SAXReader().read(in);
				for (Object node : document.getRootElement().elements("system")) {
					Element element = (Element) node;
					// A missing attribute, or one other than "true" in any letter case, parses as
					// false.
					systemList.add(new SystemBean(element.attributeValue("code"),
							Boolean.parseBoolean(element.attributeValue("business")),
							Boolean.parseBoolean(element.attributeValue("persExtend"))));
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static List<SystemBean> getSystemList() {
		// Returns the shared list itself, so callers must not modify it.
		return systemList;
	}

	/**
	 * The business systems, base and personnel left out.
	 */
	public static List<SystemBean> getBusinessSystemList() {
		List<SystemBean> businessList = new ArrayList<SystemBean>();
		for (SystemBean systemBean : systemList) {
			if (systemBean.business) {
				businessList.add(systemBean);
			}
		}
		return businessList;
	}

	public static class SystemBean {

		private final String code;
		private final boolean business;
		private final boolean isExistPersExtend;

		SystemBean(String code, boolean business, boolean isExistPersExtend) {
			this.code = code;
			this.business = business;
			this.isExistPersExtend = isExistPersExtend;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Whether the system extends the personnel module (and so hears of its changes).
		 */
		public boolean getIsExistPersExtend() {
			return isExistPersExtend;
		}
	}
}
