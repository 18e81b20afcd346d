package com.zk.common.dao.generic.support;

import java.util.List;

/**
 * One page of a query: its rows and the total count of rows the query matches.
 */
public class Page {

	private final List<?> result;
	/**
	 * The count of all matching rows, while result holds only one page.
	 */
	private final long totalCount;

	public Page(List<?> result, long totalCount) {
		this.result = result;
		this.totalCount = totalCount;
	}

	public List<?> getResult() {
		return result;
	}

	public long getTotalCount() {
		return totalCount;
	}
}
