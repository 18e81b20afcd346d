/*
 * Carries a query's conditions, OR-grouped fields, order and row window in, and the matched rows
 * and counts back out. Callers fill the condition map and the OR list through their getters,
 * because neither has a setter. The window can only be set by the constructor and defaults to row
 * 0 with 20 rows and no order.
 */
package com.zk.common.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a query by example (BaseDao.findByExample): its conditions and paging in, its rows
 * and counts out.
 */
public class PagerBean {

	private Map<String, Object> conditionParamMap = new HashMap<String, Object>();
	private List<String> orRelationFieldList = new ArrayList<String>();
	private String orderBy = "";
	private String orderType = "";
	private int posStart = 0;
	private int pageSize = 20;
	private int totalCount;
	private int pageCount;
	private List<?> list;

	public PagerBean() {
	}

	/**
	 * posStart is a row offset, not a page number: page 3 with 20 rows per page is new
	 * PagerBean(40, 20).
	 */
	public PagerBean(int posStart, int pageSize) {
		this.posStart = posStart;
		this.pageSize = pageSize;
	}

	public Map<String, Object> getConditionParamMap() {
		return conditionParamMap;
	}

	/**
	 * The condition's value, or "" when it is absent.
	 */
	public Object getConditionParam(String key) {
		Object value = conditionParamMap.get(key);
		// A key that is absent and a key mapped to null both give "", so callers can compare or
		// concatenate without a null check.
		return value == null ? "" : value;
	}

	public List<String> getOrRelationFieldList() {
		return orRelationFieldList;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getPosStart() {
		return posStart;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
