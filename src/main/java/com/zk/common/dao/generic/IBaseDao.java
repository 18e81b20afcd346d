/*
 * Declares the typed data access a module DAO exposes for its entity T: lookups by id, property,
 * example, criteria, HQL and native SQL, paging, counts, updates and batch writes. No method
 * declares a checked exception. Methods returning T or List<T> give entities, while those
 * returning List<?> may give projected rows or Object[] rows.
 */
package com.zk.common.dao.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

/**
 * Generic data access for the entity type T (see HibernateGenericDao).
 */
public interface IBaseDao<T> {

	T get(Serializable id);

	T load(Serializable id);

	List<T> getAll();

	List<T> getAll(String orderBy, boolean isAsc);

	void save(T t);

	void save(Collection<T> entitys);

	T merge(T t);

	void delete(T t);

	void deleteById(Serializable id);

	void deleteAll();

	void evit(T t);

	void flush();

	void clear();

	Criteria createCriteria(Criterion... criterions);

	Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions);

	List<T> findBy(String propertyName, Object value);

	List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc);

	/**
	 * Names and values pair up by index, and all the conditions are ANDed.
	 */
	List<T> findBy(String[] propertyNames, Object[] values);

	List<T> findBy(String[] propertyNames, Object[] values, String orderBy, boolean isAsc);

	T findUniqueBy(String propertyName, Object value);

	T findUniqueByProperty(String propertyName, Object value);

	T findUniqueByProperties(String[] propertyNames, Object[] values);

	/**
	 * uniquePropertyNames is comma-separated, e.g. "name,code"; an entity that has an id is not
	 * compared with itself.
	 */
	boolean isUnique(T entity, String uniquePropertyNames);

	List<T> findIn(String propertyName, Collection<?> values);

	List<T> findIn(String propertyName, Object[] values);

	List<T> findByExample(T t);

	List<T> find(Map<String, ?> map);

	List<T> find(Criteria criteria, Map<String, ?> map);

	List<T> findEntity(String hql, Object... values);

	List<?> find(String hql, Object... values);

	/**
	 * pageNo counts from 1. The Page holds that page's rows and the total count over all pages.
	 */
	Page pagedQuery(int pageNo, int pageSize, Criterion... criterions);

	Page pagedQuery(int pageNo, int pageSize, String orderBy, boolean isAsc, Criterion... criterions);

	List<?> doQBDCQuery(DetachedCriteria detachedCriteria);

	Page doPageQBDCQuery(DetachedCriteria detachedCriteria, int pageNo, int pageSize);

	List<?> findByNamedParams(String queryString, String paramName, Object value);

	List<?> findByNamedParams(String queryString, String[] paramNames, Object[] values);

	/**
	 * A value that is a collection or an array binds as a parameter list, so it can fill an in
	 * (...) clause.
	 */
	List<?> findSqlByNamedParams(String queryString, String[] paramNames, Object[] values);

	List<?> findSqlByNamedParams(String queryString, String paramName, Object value);

	List<?> findBySQL(String sql);

	/**
	 * The list is raw because its row type depends on the query.
	 */
	List findLimit(String hql, int start, int end);

	List findSqlLimit(String sql, int start, int end);

	Integer countByHql(String hql, Object... values);

	Integer countBySql(String sql, Object... values);

	Integer countByProperties(String[] propertyNames, Object[] values);

	/**
	 * Returns the number of rows the statement changed.
	 */
	Integer excuteSQL(String sql, Object... values);

	Integer excuteSqlByNamedParams(String sql, String[] paramNames, Object[] values);

	Integer excuteHql(String hql, Object... values);

	Integer excuteHqlByNamedParams(String hql, String[] paramNames, Object[] values);

	void addBatchStmt(List<String> list, int num);

	void addBatchTransaction(Collection<?> datas);

	void batchInsert(String table, String[] fields, String[] getValFields, Map<String, Map<String, String>> data);

	void batchUpdate(String table, String[] fields, String[] getValFields, List<?> where, List<?> whereVal,
			Map<String, Map<String, String>> data);

	Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList,
			String[] updateConditionField, String[] updateConditionVal);

	/**
	 * Unlike the overload above, this one returns nothing.
	 */
	void addBatchSQL(String sql);
}
