package com.zk.common.hibernate.interceptor;

import java.util.Date;

import org.hibernate.EmptyInterceptor;

/**
 * Session interceptor for entities with a backup table (BaseDao.findByExample). No entity of this
 * code has a backup table, so it keeps only the constructor that call site needs and changes no
 * statement.
 */
public class TableBackupInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;

	/**
	 * Both arguments are ignored, so the interceptor changes nothing that EmptyInterceptor does.
	 */
	public TableBackupInterceptor(Object entity, Date endDate) {
	}
}
