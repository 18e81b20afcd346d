/*
 * Untyped entity access: query by example, update, a save that returns an int, and batch SQL over
 * a table's fields, value rows and update conditions.
 */
package com.zk.common.dao;

import java.util.List;

/**
 * The legacy data access interface that BaseDao implements.
 */
public interface IBaseDao {

	List<?> getByExampleAll(Object exampleEntity) throws Exception;

	void update(Object entity) throws Exception;

	int save(Object entity) throws Exception;

	Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList,
			String[] updateConditionField, String[] updateConditionVal) throws Exception;
}
