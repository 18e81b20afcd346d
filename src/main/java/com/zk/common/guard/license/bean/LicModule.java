package com.zk.common.guard.license.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One module of the licence data: its id and its licence or serial number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LicModule {

	/**
	 * FIELD access lets JAXB fill these private fields directly, so no setters are needed.
	 */
	@XmlElement
	private String id;

	@XmlElement
	private String licenseNumber;

	@XmlElement
	private String serialNumber;

	public String getId() {
		return id;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
}
