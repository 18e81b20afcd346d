/*
 * Maps one row of table base_sysparam: a named parameter, its string value, when it was created
 * and whether it is shown. Hibernate assigns the id when the row is first saved. The other fields
 * are plain columns, and visible maps to a column of the same name.
 */
package com.zk.base.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A system parameter stored in the database (PropertiesUtil.setProperty).
 */
@Entity
@Table(name = "base_sysparam")
public class BaseSysParam {

	@Id
	@GeneratedValue
	private Integer id;

	@Column(name = "param_name")
	private String paramName;

	@Column(name = "param_value")
	private String paramValue;

	@Column(name = "create_time")
	private Timestamp createTime;

	/**
	 * This is a Boolean rather than a boolean, so null, meaning not set, is kept apart from false.
	 */
	private Boolean visible;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
}
