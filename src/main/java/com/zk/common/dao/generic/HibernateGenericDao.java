/*
 * Gives each entity DAO its lookups, saves, criteria, HQL and native SQL queries and paging over
 * Hibernate, for the entity class its subclass names as type argument. The constructor reads that
 * class once. After that, reads and writes go through the Spring HibernateTemplate or through
 * criteria and queries on the session bound to the current context. Batch writes, deleteAll and
 * limited HQL go to the autowired BaseDao, and onBaseDao turns its checked exceptions into
 * unchecked ones.
 */
package com.zk.common.dao.generic;

import com.zk.common.dao.BaseDao;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The generic Hibernate implementation of IBaseDao: a module's DAO subclasses it with its entity
 * as the type argument. JDBC batch writes and the HQL helpers BaseDao already has go to BaseDao.
 */
@SuppressWarnings("unchecked")
public class HibernateGenericDao<T> extends HibernateDaoSupport implements IBaseDao<T> {

	/**
	 * This is the entity every criteria, get and load targets. It stays null when no type argument
	 * is read.
	 */
	protected Class<T> entityClass;

	@Autowired
	private BaseDao baseDao;

	public HibernateGenericDao() {
		// Only the direct superclass is read: for class UserDao extends HibernateGenericDao<User>
		// this gives User, but for new HibernateGenericDao<User>() the superclass is
		// HibernateDaoSupport and entityClass stays null.
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			entityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
		}
	}

	/**
	 * Hands the context's SessionFactory to HibernateDaoSupport, which builds the
	 * HibernateTemplate from it. Every method here needs it set.
	 */
	@Autowired
	public void initSessionFactory(SessionFactory sessionFactory) {
		setSessionFactory(sessionFactory);
	}

	protected Session currentSession() {
		// The criteria and SQL methods use this instead of the template. It only works where a
		// session is bound to the current context, such as inside a Spring-managed transaction.
		return getSessionFactory().getCurrentSession();
	}

	public T get(Serializable id) {
		// Returns null when no row has the id.
		return getHibernateTemplate().get(entityClass, id);
	}

	public T load(Serializable id) {
		// May return a proxy without reading the row; a missing row shows up only when the proxy
		// is first used.
		return getHibernateTemplate().load(entityClass, id);
	}

	public List<T> getAll() {
		return createCriteria().list();
	}

	public List<T> getAll(String orderBy, boolean isAsc) {
		return createCriteria(orderBy, isAsc).list();
	}

	public void save(T t) {
		getHibernateTemplate().save(t);
	}

	public void save(Collection<T> entitys) {
		for (T t : entitys) {
			// Each entity is saved on its own through the template, so nothing is batched.
			save(t);
		}
	}

	public T merge(T t) {
		// The returned instance is the persistent one; the argument itself does not become
		// attached.
		return getHibernateTemplate().merge(t);
	}

	public void delete(T t) {
		getHibernateTemplate().delete(t);
	}

	public void deleteById(Serializable id) {
		delete(get(id));
	}

	public void deleteAll() {
		// The lambda returns null only so that it fits Callable; the other void delegations below
		// do the same.
		onBaseDao(() -> {
			baseDao.deleteAll(entityClass);
			return null;
		});
	}

	public void evit(T t) {
		// Detaches the instance, so later changes to it are not flushed.
		currentSession().evict(t);
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void clear() {
		getHibernateTemplate().clear();
	}

	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = currentSession().createCriteria(entityClass);
		// All criteria are ANDed; with none, the criteria matches every row of the entity.
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions) {
		// orderBy is a property name of the entity, not a column name.
		return createCriteria(criterions).addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy));
	}

	public List<T> findBy(String propertyName, Object value) {
		return createCriteria(Restrictions.eq(propertyName, value)).list();
	}

	public List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc) {
		return createCriteria(orderBy, isAsc, Restrictions.eq(propertyName, value)).list();
	}

	public List<T> findBy(String[] propertyNames, Object[] values) {
		return createCriteria(equalities(propertyNames, values)).list();
	}

	public List<T> findBy(String[] propertyNames, Object[] values, String orderBy, boolean isAsc) {
		return createCriteria(orderBy, isAsc, equalities(propertyNames, values)).list();
	}

	public T findUniqueBy(String propertyName, Object value) {
		// Returns null when nothing matches and throws when more than one row does.
		return (T) createCriteria(Restrictions.eq(propertyName, value)).uniqueResult();
	}

	public T findUniqueByProperty(String propertyName, Object value) {
		return findUniqueBy(propertyName, value);
	}

	public T findUniqueByProperties(String[] propertyNames, Object[] values) {
		return (T) createCriteria(equalities(propertyNames, values)).uniqueResult();
	}

	/**
	 * True when no other entity holds the same values of the comma-separated properties.
	 */
	public boolean isUnique(T entity, String uniquePropertyNames) {
		ClassMetadata meta = getSessionFactory().getClassMetadata(entityClass);
		Criteria criteria = createCriteria().setProjection(Projections.rowCount());
		// For "name, code", both name and code, trimmed, must equal the entity's own values for a
		// row to count.
		for (String name : uniquePropertyNames.split(",")) {
			criteria.add(Restrictions.eq(name.trim(), meta.getPropertyValue(entity, name.trim(), EntityMode.POJO)));
		}
		Serializable id = meta.getIdentifier(entity, EntityMode.POJO);
		// A persisted entity must not count itself. A new one with a null id is compared with
		// every row.
		if (id != null) {
			criteria.add(Restrictions.ne(meta.getIdentifierPropertyName(), id));
		}
		return ((Number) criteria.uniqueResult()).intValue() == 0;
	}

	public List<T> findIn(String propertyName, Collection<?> values) {
		return createCriteria(Restrictions.in(propertyName, values)).list();
	}

	public List<T> findIn(String propertyName, Object[] values) {
		return createCriteria(Restrictions.in(propertyName, values)).list();
	}

	public List<T> findByExample(T t) {
		// Properties left null on t are not compared.
		return createCriteria(Example.create(t)).list();
	}

	public List<T> find(Map<String, ?> map) {
		return find(createCriteria(), map);
	}

	public List<T> find(Criteria criteria, Map<String, ?> map) {
		// Each map entry becomes property = value, ANDed with whatever the passed criteria already
		// holds.
		return criteria.add(Restrictions.allEq(map)).list();
	}

	public List<T> findEntity(String hql, Object... values) {
		return (List<T>) find(hql, values);
	}

	public List<?> find(String hql, Object... values) {
		return getHibernateTemplate().find(hql, values);
	}

	public Page pagedQuery(int pageNo, int pageSize, Criterion... criterions) {
		// Two criteria are built because the count projection would change the one that reads the
		// rows.
		return page(createCriteria(criterions), createCriteria(criterions), pageNo, pageSize);
	}

	public Page pagedQuery(int pageNo, int pageSize, String orderBy, boolean isAsc, Criterion... criterions) {
		// Only the row criteria gets the order, since order does not change the count.
		return page(createCriteria(criterions), createCriteria(orderBy, isAsc, criterions), pageNo, pageSize);
	}

	public List<?> doQBDCQuery(DetachedCriteria detachedCriteria) {
		return detachedCriteria.getExecutableCriteria(currentSession()).list();
	}

	public Page doPageQBDCQuery(DetachedCriteria detachedCriteria, int pageNo, int pageSize) {
		Criteria criteria = detachedCriteria.getExecutableCriteria(currentSession());
		long totalCount = ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).longValue();
		// Removing the projection and restoring ROOT_ENTITY lets the same criteria, counted just
		// before, return entities again instead of the count.
		criteria.setProjection(null).setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		return new Page(pageOf(criteria, pageNo, pageSize).list(), totalCount);
	}

	/**
	 * The rows of page pageNo (from 1), counted by countCriteria and read by rowCriteria.
	 */
	private Page page(Criteria countCriteria, Criteria rowCriteria, int pageNo, int pageSize) {
		long totalCount = ((Number) countCriteria.setProjection(Projections.rowCount()).uniqueResult()).longValue();
		return new Page(pageOf(rowCriteria, pageNo, pageSize).list(), totalCount);
	}

	private Criteria pageOf(Criteria criteria, int pageNo, int pageSize) {
		// pageNo counts from 1: page 3 of size 20 starts at row (3 - 1) * 20 = 40 and reads at
		// most 20 rows.
		return criteria.setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize);
	}

	public List<?> findByNamedParams(String queryString, String paramName, Object value) {
		return getHibernateTemplate().findByNamedParam(queryString, paramName, value);
	}

	public List<?> findByNamedParams(String queryString, String[] paramNames, Object[] values) {
		return getHibernateTemplate().findByNamedParam(queryString, paramNames, values);
	}

	public List<?> findSqlByNamedParams(String queryString, String[] paramNames, Object[] values) {
		// Native SQL gives an Object[] per row, or the bare value when only one column is
		// selected.
		return namedParams(currentSession().createSQLQuery(queryString), paramNames, values).list();
	}

	public List<?> findSqlByNamedParams(String queryString, String paramName, Object value) {
		return findSqlByNamedParams(queryString, new String[] { paramName }, new Object[] { value });
	}

	public List<?> findBySQL(String sql) {
		return currentSession().createSQLQuery(sql).list();
	}

	public List findLimit(String hql, int start, int end) {
		return onBaseDao(() -> baseDao.getListByLimit(hql, start, end));
	}

	public List findSqlLimit(String sql, int start, int end) {
		// start is the offset of the first row, and end is passed as the most rows to return.
		return currentSession().createSQLQuery(sql).setFirstResult(start).setMaxResults(end).list();
	}

	public Integer countByHql(String hql, Object... values) {
		// The query must yield exactly one numeric value, such as select count(*), and it is bound
		// with the positional values.
		return count(currentSession().createQuery(hql), values);
	}

	public Integer countBySql(String sql, Object... values) {
		return count(currentSession().createSQLQuery(sql), values);
	}

	public Integer countByProperties(String[] propertyNames, Object[] values) {
		return ((Number) createCriteria(equalities(propertyNames, values)).setProjection(Projections.rowCount())
				.uniqueResult()).intValue();
	}

	public Integer excuteSQL(String sql, Object... values) {
		// Returns the number of rows the statement changed.
		return positionalParams(currentSession().createSQLQuery(sql), values).executeUpdate();
	}

	public Integer excuteSqlByNamedParams(String sql, String[] paramNames, Object[] values) {
		return namedParams(currentSession().createSQLQuery(sql), paramNames, values).executeUpdate();
	}

	public Integer excuteHql(String hql, Object... values) {
		return baseDao.excuteHql(hql, values);
	}

	public Integer excuteHqlByNamedParams(String hql, String[] paramNames, Object[] values) {
		return namedParams(currentSession().createQuery(hql), paramNames, values).executeUpdate();
	}

	public void addBatchStmt(List<String> list, int num) {
		onBaseDao(() -> {
			baseDao.addBatchStmt(list, num);
			return null;
		});
	}

	public void addBatchTransaction(Collection<?> datas) {
		onBaseDao(() -> {
			baseDao.addBatchTransaction(datas);
			return null;
		});
	}

	public void batchInsert(String table, String[] fields, String[] getValFields,
			Map<String, Map<String, String>> data) {
		onBaseDao(() -> {
			baseDao.batchInsert(table, fields, getValFields, data);
			return null;
		});
	}

	public void batchUpdate(String table, String[] fields, String[] getValFields, List<?> where, List<?> whereVal,
			Map<String, Map<String, String>> data) {
		onBaseDao(() -> {
			baseDao.batchUpdate(table, fields, getValFields, where, whereVal, data);
			return null;
		});
	}

	public Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList,
			String[] updateConditionField, String[] updateConditionVal) {
		return onBaseDao(() -> baseDao.addBatchSQL(tableName, fieldList, fieldValList, updateConditionField,
				updateConditionVal));
	}

	public void addBatchSQL(String sql) {
		// BaseDao's result for this call is dropped.
		onBaseDao(() -> baseDao.addBatchSQL(sql));
	}

	private Criterion[] equalities(String[] propertyNames, Object[] values) {
		// Names and values pair up by index, so values must be at least as long as propertyNames.
		// Empty arrays give no restriction.
		Criterion[] criterions = new Criterion[propertyNames.length];
		for (int i = 0; i < propertyNames.length; i++) {
			criterions[i] = Restrictions.eq(propertyNames[i], values[i]);
		}
		return criterions;
	}

	private Integer count(Query query, Object... values) {
		return ((Number) positionalParams(query, values).uniqueResult()).intValue();
	}

	private Query positionalParams(Query query, Object... values) {
		// A null values array binds nothing. Indexes start at 0: where a = ? and b = ? with (5,
		// "x") binds a to 5 and b to "x".
		for (int i = 0; values != null && i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query;
	}

	private Query namedParams(Query query, String[] paramNames, Object[] values) {
		for (int i = 0; i < paramNames.length; i++) {
			// A Collection or array binds as a list for in (:name), so ids = [1, 2] fills two
			// values. Anything else, null included, binds as one value.
			if (values[i] instanceof Collection) {
				query.setParameterList(paramNames[i], (Collection<?>) values[i]);
			} else if (values[i] instanceof Object[]) {
				query.setParameterList(paramNames[i], (Object[]) values[i]);
			} else {
				query.setParameter(paramNames[i], values[i]);
			}
		}
		return query;
	}

	/**
	 * Runs work on BaseDao, whose methods declare Exception, rethrowing a checked one unchecked.
	 */
	private <R> R onBaseDao(Callable<R> work) {
		try {
			return work.call();
		} catch (RuntimeException e) {
			// This catch comes before the one for Exception, so unchecked exceptions keep their
			// own type instead of being wrapped.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
