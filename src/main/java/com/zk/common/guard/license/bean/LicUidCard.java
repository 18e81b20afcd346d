/*
 * Carries five key strings from the license's uidcard section. They are bound by field to XML
 * elements and JSON keys that share the field names, and they are exposed only through plain
 * getters and setters with no checks or derived values.
 */
package com.zk.common.guard.license.bean;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicUidCard {
    /**
     * The explicit names match the field names, so renaming a field does not change its wire name
     * as long as these annotations are kept.
     */
    @XmlElement(name = "mainKey")
    @SerializedName("mainKey")
    private String mainKey;

    @XmlElement(name = "appKeyA")
    @SerializedName("appKeyA")
    private String appKeyA;

    @XmlElement(name = "appKeyB")
    @SerializedName("appKeyB")
    private String appKeyB;

    @XmlElement(name = "moduleKey")
    @SerializedName("moduleKey")
    private String moduleKey;

    @XmlElement(name = "customerKey")
    @SerializedName("customerKey")
    private String customerKey;

    public String getMainKey() {
        return mainKey;
    }

    public void setMainKey(String mainKey) {
        this.mainKey = mainKey;
    }

    public String getAppKeyA() {
        return appKeyA;
    }

    public void setAppKeyA(String appKeyA) {
        this.appKeyA = appKeyA;
    }

    public String getAppKeyB() {
        return appKeyB;
    }

    public void setAppKeyB(String appKeyB) {
        this.appKeyB = appKeyB;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

}
