package com.zk.common.guard.license.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One item of the licence data's error list; nothing of this code reads its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LicError {
}
