/*
 * Company and contact record carried in the license, bound to XML through JAXB and to JSON through
 * Gson. Most fields are plain strings with matching getters and setters. The phone fields are the
 * exception: their formatted forms are built on demand, with getRealPhone joining prefix, number
 * and extension with hyphens and getRealMobile putting the country code in front. Several wire
 * names differ from the field names, so check the annotations before renaming anything.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;

/**
 * FIELD access binds every non-static, non-transient field directly, so unannotated fields use
 * their own names. Marshalling also reads realPhone and realMobile as stored values instead of
 * going through the getters that compute them.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicCompany {
    /**
     * 大洲
     */
    @XmlElement(name = "continentsCode")
    @SerializedName("continentsCode")
    private String continents;
    /**
     * 区域/国家
     */
    @XmlElement(name = "countryCode")
    @SerializedName("countryCode")
    private String country;

    /**
     * The wire key continents carries this name field, while continentsCode carries the code field
     * above, so field names and wire names are crossed; country and countryCode follow the same
     * pattern.
     */
    @XmlElement(name = "continents")
    @SerializedName("continents")
    private String continentsName;
    @XmlElement(name = "country")
    @SerializedName("country")
    private String countryName;
    /**
     * 城市
     */
    private String city;
    /**
     * 名称
     */
    private String name;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 联系人
     */
    private String contacts;
    /**
     * 地址
     */
    private String address;
    /**
     * 所售产品/行业定位
     */
    private String productsSuppliers;
    /**
     * 行业
     */
    private String industry;
    /**
     * 人 / 人数
     */
    private String persons;
    /**
     * 签名
     */
    private String sign;
    /**
     * 时区
     */
    private String timeZone;
    /**
     * IP
     */
    private String ip;
    /**
     * 固定电话
     */
    @XmlElement(name = "phone_")
    @SerializedName("phone_")
    private String phone;
    /**
     * 固定电话前缀
     */
    @XmlElement(name = "phonePrefix_")
    private String phonePrefix;
    /**
     * 固定电话分机号
     */
    @XmlElement(name = "phoneSuffix_")
    private String phoneSuffix;
    /**
     * 手机国家代码
     */
    private String phoneCountryCode;
    /**
     * 手机
     */
    @SerializedName("phone")
    @XmlElement(name = "phone")
    private String mobile;
    /**
     * 固定电话
     */
    private String realPhone;
    /**
     * 手机
     */
    private String realMobile;
    /**
     * 是否首次保存
     */
    private boolean firstTime = true;
    private String save;
    /**
     * 是否验证证书正确
     */
    private boolean validate = false;
    private String versionInfo;
    private String installLanguage;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Builds the landline only when both phone and phonePrefix are non-blank. Otherwise it returns
     * whatever realPhone already holds, whether that came from setRealPhone, from deserialization
     * or from an earlier call.
     */
    public String getRealPhone() {
        if (!StringUtils.isBlank(phone) && !StringUtils.isBlank(phonePrefix)) {
            List<String> parts = Lists.newArrayList();
            if (!StringUtils.isBlank(phonePrefix)) {
                parts.add(phonePrefix);
            }

            if (!StringUtils.isBlank(phone)) {
                parts.add(phone);
            }

            // The extension is optional and is appended only when it is non-blank.
            if (!StringUtils.isBlank(phoneSuffix)) {
                parts.add(phoneSuffix);
            }
            // Example: prefix 010, number 1234567 and suffix 89 give 010-1234567-89; with no
            // suffix the result is 010-1234567. The result is stored in realPhone, so it is still
            // returned after phone is later blanked.
            realPhone = StringUtils.join(parts, "-");
        }

        return realPhone;
    }

    /**
     * phone is bound to the phone_ key in both XML and JSON; the plain phone key belongs to
     * mobile.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    /**
     * True for a new instance until setFirstTime(false) is called.
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public String getContinents() {
        return continents;
    }

    public void setContinents(String continents) {
        this.continents = continents;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProductsSuppliers() {
        return productsSuppliers;
    }

    public void setProductsSuppliers(String productsSuppliers) {
        this.productsSuppliers = productsSuppliers;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    /**
     * Recomputes realMobile only when mobile is non-blank. A null country code counts as empty and
     * no separator is inserted, so code 86 and mobile 1234 give 861234. When mobile is blank, the
     * last stored realMobile is returned.
     */
    public String getRealMobile() {
        if (!StringUtils.isBlank(mobile)) {
            realMobile = StringUtils.defaultString(phoneCountryCode) + mobile;
        }

        return realMobile;
    }

    /**
     * mobile is the field bound to the phone key in XML and JSON.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * A value set here is replaced on the next getRealPhone call whenever phone and phonePrefix
     * are both non-blank.
     */
    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }

    /**
     * Likewise overwritten by getRealMobile whenever mobile is non-blank.
     */
    public void setRealMobile(String realMobile) {
        this.realMobile = realMobile;
    }

    public String getPhoneSuffix() {
        return phoneSuffix;
    }

    public void setPhoneSuffix(String phoneSuffix) {
        this.phoneSuffix = phoneSuffix;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * False unless a caller sets it; nothing in this class changes it.
     */
    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getContinentsName() {
        return continentsName;
    }

    public void setContinentsName(String continentsName) {
        this.continentsName = continentsName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getInstallLanguage() {
        return installLanguage;
    }

    public void setInstallLanguage(String installLanguage) {
        this.installLanguage = installLanguage;
    }
}
