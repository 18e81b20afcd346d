package com.zk.common.schedule;

/**
 * Table backup lookups that BaseDao.findByExample asks for. No entity of this code has a backup
 * table, so only what those call sites need is kept here.
 */
public class TablebackupTask {

	/**
	 * Always false, whatever class is asked. The field name below is always null.
	 */
	public static boolean containsTableBackup(Class<?> entityClass) {
		return false;
	}

	public static String tableBackupTimestampFieldName(Class<?> entityClass) {
		return null;
	}
}
