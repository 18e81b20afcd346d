/*
 * Root binding for the license document, mapped to an xmlInfo XML element and to JSON through Gson
 * names. It groups an id, the company record, the licensed modules, error items and the UID card
 * keys. The nested types carry the details and this class only holds references to them. Every
 * field starts as null, and nothing here creates the lists.
 */
package com.zk.common.guard.license.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xmlInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class LicInfo {
    @XmlElement
    private String id;
    @XmlElement(name = "company")
    @SerializedName("company")
    private LicCompany company;
    /**
     * In XML the modules sit inside a wrapping license element as repeated module children, while
     * Gson reads the same list from a license key.
     */
    @XmlElementWrapper(name = "license")
    @XmlElement(name = "module")
    @SerializedName("license")
    private List<LicModule> modules;
    /**
     * Error items follow the same wrapper pattern: an error element with item children, and the
     * JSON key error.
     */
    @XmlElementWrapper(name = "error")
    @XmlElement(name = "item")
    @SerializedName("error")
    private List<LicError> errors;
    @XmlElement(name = "uidcard")
    @SerializedName("uidcard")
    private LicUidCard uidcard;

    public LicCompany getCompany() {
        return company;
    }

    public void setCompany(LicCompany company) {
        this.company = company;
    }

    public List<LicModule> getModules() {
        return modules;
    }

    public void setModules(List<LicModule> modules) {
        this.modules = modules;
    }

    public List<LicError> getErrors() {
        return errors;
    }

    public void setErrors(List<LicError> errors) {
        this.errors = errors;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LicUidCard getUidcard() {
        return uidcard;
    }

    public void setUidcard(LicUidCard uidcard) {
        this.uidcard = uidcard;
    }
}
