/*
 * Service contract for one entity type T, implemented by BaseBiz, which hands most calls straight
 * to a data-access object. It covers lookup by id, property, example or criteria, HQL and SQL
 * queries with positional or named parameters, paging, counting, deletes and batch writes.
 */
package com.zk.common.biz.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

public interface IBaseBiz<T> {
    T get(Serializable id);

    T load(Serializable id);

    List<T> getAll();

    List<T> getAll(String orderBy, boolean isAsc);

    /**
     * BaseBiz deletes the entities one at a time, in iteration order.
     */
    void delete(Collection<T> entitys);
    
    void deleteAll();

    void deleteById(Serializable id);
    
    /**
     * Calls deleteById once per id, in array order.
     */
    void deleteByIds(Serializable[] ids);
    /**
     * Each id is parsed as an integer first; a non-numeric one stops the loop with
     * NumberFormatException.
     */
    void deleteByIds(String[] ids);

    @Deprecated
    Criteria createCriteria(Criterion... criterions);

    @Deprecated
    Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions);
    
    List<T> findEntity(String hql, Object... values);
    
    List<?> find(String hql, Object... values);

    List<T> findBy(String propertyName, Object value);
    List<T> findBy(String[] propertyNames, Object[] values);

    List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc);
    List<T> findBy(String[] propertyNames, Object[] values, String orderBy, boolean isAsc);

    T findUniqueBy(String propertyName, Object value);

    boolean isUnique(T entity, String uniquePropertyNames);

    void evit(T t);

    void save(T t);

    void save(Collection<T> entitys);

    T merge(T t);

    void delete(T t);

    void flush();

    void clear();

    List<T> find(Map<String, ?> map);

    List<T> find(Criteria criteria, Map<String, ?> map);

    Page pagedQuery(int pageNo, int pageSize, Criterion... criterions);

    Page pagedQuery(int pageNo, int pageSize, String orderBy, boolean isAsc, Criterion... criterions);

    List<?> findBySQL(String sql);

    Integer excuteSQL(String sql, Object... values);

    Integer excuteSqlByNamedParams(String sql, String[] paramNames, Object[] values);

    Integer excuteHql(String hql, Object... values);

    Integer excuteHqlByNamedParams(String hql, String[] paramNames, Object[] values);
    
    List<T> findIn(String propertyName, Collection<?> values);
    List<T> findIn(String propertyName, Object[] values);
    
    List<T> findByExample(T t);
    /**
     * BaseBiz answers this with findByExample, returning true for any non-empty result.
     */
    boolean isExist(T t);
    T findUniqueByProperty(String propertyName, Object value) ;
    T findUniqueByProperties(String[] propertyNames, Object[] values);
    List<?> doQBDCQuery(DetachedCriteria detachedCriteria);
    Page doPageQBDCQuery(DetachedCriteria detachedCriteria, int pageNo, int pageSize);

    /**
     * 命名参数查询
     * @param queryString
     * @param paramName
     * @param value
     * @return
     */
    List<?> findByNamedParams(String queryString, String paramName, Object value);
    /**
     * 命名参数查询
     * @return
     */
    List<?> findByNamedParams(String queryString, String[] paramNames, Object[] values);

    List<?> findSqlByNamedParams(final String queryString, final String[] paramNames, final Object[] values);
    List<?> findSqlByNamedParams(final String queryString, final String paramName,final Object value);
    void addBatchStmt(List<String> list, int num);
    void addBatchTransaction(Collection<?> datas) ;
    void batchInsert(final String table,final String[] fields,final String[] getValFields,Map<String, Map<String, String>> data);
    void batchUpdate(final String table,final String[] fields,final String[] getValFields,final List<?> where,final List<?> whereVal,Map<String, Map<String, String>> data);

    Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList, String[] updateConditionField, String[] updateConditionVal);
    void addBatchSQL(String sql) ;


    List findLimit(final String hql,final int start,final int end);

    List findSqlLimit(final String sql,final int start,final int end);

	/**
	 * 根据hql语句得到总记录条数
	 * @param hql
	 * @param values
	 * @return
	 */
    Integer countByHql(final String hql,final Object... values);
	/**
	 * 根据sql语句得到总记录条数
	 * @param sql
	 * @param values
	 * @return
	 */
    public Integer countBySql(final String sql,final Object... values);
	/**
	 * 根据属性名得到总记录条数
	 * @param propertyNames
	 * @param values
	 * @return
	 */
    public Integer countByProperties(final String[] propertyNames, final Object[] values);
    /**
     * Saves the entities in batches of 50 within the current session and returns those whose flush
     * failed instead of aborting; other failures clear the session and rethrow unchecked. Entity
     * ids must be readable as integers through a getId method.
     */
    List<T> notxAddBatchIgnoreError(List<T> list);
}
