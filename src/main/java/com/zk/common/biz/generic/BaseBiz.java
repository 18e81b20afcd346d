/*
 * Generic service base that passes almost every call unchanged to the injected Dao, adding a few
 * loops and a batch save that survives rejected rows. notxAddBatchIgnoreError saves entities in
 * the current Hibernate session and flushes every 50 through flushIgnoreError, then the remainder
 * through flushResetIfErr. When a flush fails, getErrorId reads the failing id from the exception
 * cause message. The entity stored under that id in the shared map is recorded as an error, and
 * the session or its pending insert queue is pruned so the other rows can still be written.
 */
package com.zk.common.biz.generic;

import com.google.common.base.Predicate;
import com.google.common.base.Splitter;
import com.google.common.collect.Collections2;
import com.zk.common.dao.generic.HibernateGenericDao;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.exception.ZKBusinessException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.action.EntityInsertAction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.engine.ActionQueue;
import org.hibernate.impl.SessionImpl;
import org.springframework.beans.factory.annotation.Autowired;

public class BaseBiz<T, Dao extends IBaseDao<T>> implements IBaseBiz<T> {
	/**
	 * Used only to reach the session factory's current session for the batch save; every other
	 * operation goes through dao.
	 */
	@Autowired
	private HibernateGenericDao	commonGenericDao;
	
	/**
	 * Splits the column and value lists that getErrorId pulls from an error message; empty items
	 * are dropped and the rest trimmed before indexing.
	 */
	Splitter splitter = Splitter.on(",").omitEmptyStrings().trimResults();

    /**
     * Target of every forwarding method; filled by autowiring, or by setDao when the object is
     * built by hand.
     */
    @Autowired
    protected Dao dao;

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public T get(Serializable id) {
        return dao.get(id);
    }

    public T load(Serializable id) {
        return dao.load(id);
    }

    public List<T> getAll() {
        return dao.getAll();
    }

    public List<T> getAll(String orderBy, boolean isAsc) {
        return dao.getAll(orderBy, isAsc);
    }

    public void delete(Collection<T> entitys) {
        for (T o : entitys) {
            dao.delete(o);
        }
    }

    public void deleteById(Serializable id) {
        dao.deleteById(id);
    }

    public Criteria createCriteria(Criterion... criterions) {
        return dao.createCriteria(criterions);
    }

    public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions) {
        return dao.createCriteria(orderBy, isAsc, criterions);
    }

    public List<T> findBy(String propertyName, Object value) {
        return dao.findBy(propertyName, value);
    }

    public List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc) {
        return dao.findBy(propertyName, value, orderBy, isAsc);
    }

    public T findUniqueBy(String propertyName, Object value) {
        return dao.findUniqueBy(propertyName, value);
    }

    public boolean isUnique(T entity, String uniquePropertyNames) {
        return dao.isUnique(entity, uniquePropertyNames);
    }

    public void evit(T t){
        dao.evit(t);
    }

    public void save(T t) {
        dao.save(t);
    }

    public void save(Collection<T> entitys) {
        dao.save(entitys);
    }

    public T merge(T t) {
        return dao.merge(t);
    }

    public void delete(T t) {
        dao.delete(t);
    }

    public void flush() {
        dao.flush();
    }

    public void clear() {
        dao.clear();
    }

    public List<T> find(Map<String, ?> map) {
        return dao.find(map);
    }

    public List<T> find(Criteria criteria, Map<String, ?> map) {
        return dao.find(criteria, map);
    }

    public Page pagedQuery(int pageNo, int pageSize, Criterion... criterions) {
        return dao.pagedQuery(pageNo, pageSize, criterions);
    }

    public Page pagedQuery(int pageNo, int pageSize, String orderBy, boolean isAsc, Criterion... criterions) {
        return dao.pagedQuery(pageNo, pageSize, orderBy, isAsc, criterions);
    }

    public List<?> findBySQL(String sql) {
        return dao.findBySQL(sql);
    }

    public Integer excuteSQL(String sql, Object... values) {
        return dao.excuteSQL(sql, values);
    }

    public Integer excuteSqlByNamedParams(String sql, String[] paramNames, Object[] values) {
        return dao.excuteSqlByNamedParams(sql, paramNames, values);
    }

    public Integer excuteHql(String hql, Object... values) {
        return dao.excuteHql(hql, values);
    }

    public Integer excuteHqlByNamedParams(String hql, String[] paramNames, Object[] values) {
        return dao.excuteHqlByNamedParams(hql, paramNames, values);
    }

    public List<T> findEntity(String hql, Object... values) {
        return dao.findEntity(hql, values);
    }
    
    public List<?> find(String hql, Object... values){
    	return dao.find(hql, values);
    }

	public List<T> findIn(String propertyName, Collection<?> values) {
		return dao.findIn(propertyName, values);
	}

	public List<T> findIn(String propertyName, Object[] values) {
		return dao.findIn(propertyName, values);
	}

	public void deleteByIds(Serializable[] ids) {
		for (Serializable id : ids) {
			this.deleteById(id);
		}
	}
	/**
	 * Each id must parse as an integer; a non-numeric entry throws NumberFormatException after the
	 * earlier ids have already been passed to deleteById.
	 */
	public void deleteByIds(String[] ids) {
		for (String id : ids) {
			this.deleteById(Integer.parseInt(id));
		}
	}

	public List<T> findByExample(T t) {
		return dao.findByExample(t);
	}
	
	/**
	 * Any non-null, non-empty result from findByExample counts as existing.
	 */
	public boolean isExist(T t){
		List list=this.findByExample(t);
		if (list!=null&&list.size()>0) {
			return true;
		}
		return false;
	}

	public T findUniqueByProperty(String propertyName, Object value) {
		return dao.findUniqueByProperty(propertyName, value);
	}

	public T findUniqueByProperties(String[] propertyNames, Object[] values) {	
		return dao.findUniqueByProperties(propertyNames, values);
	}

	public List<?> doQBDCQuery(DetachedCriteria detachedCriteria) {
		return dao.doQBDCQuery(detachedCriteria);
	}

	public Page doPageQBDCQuery(DetachedCriteria detachedCriteria, int pageNo, int pageSize) {
		return dao.doPageQBDCQuery(detachedCriteria, pageNo, pageSize);
	}

	public List<T> findBy(String[] propertyNames, Object[] values) {
		return dao.findBy(propertyNames, values);
	}

	public List<T> findBy(String[] propertyNames, Object[] values, String orderBy, boolean isAsc) {
		return dao.findBy(propertyNames, values, orderBy, isAsc);
	}

	public List<?> findByNamedParams(String queryString, String paramName, Object value) {
		return dao.findByNamedParams(queryString, paramName, value);
	}

	public List<?> findByNamedParams(String queryString, String[] paramNames, Object[] values) {
		return dao.findByNamedParams(queryString, paramNames, values);
	}

	public List<?> findSqlByNamedParams(String queryString, String[] paramNames, Object[] values) {
		return dao.findSqlByNamedParams(queryString, paramNames, values);
	}

	public List<?> findSqlByNamedParams(String queryString, String paramName, Object value) {
		return dao.findSqlByNamedParams(queryString, paramName, value);
	}

	public void addBatchStmt(List<String> list, int num) {
		dao.addBatchStmt(list, num);
	}

	public void addBatchTransaction(Collection<?> datas) {
		dao.addBatchTransaction(datas);
	}

	public void batchInsert(String table, String[] fields, String[] getValFields, Map<String, Map<String, String>> data) {
		dao.batchInsert(table, fields, getValFields, data);
	}

	public void batchUpdate(String table, String[] fields, String[] getValFields, List<?> where, List<?> whereVal, Map<String, Map<String, String>> data) {
		dao.batchUpdate(table, fields, getValFields, where, whereVal, data);
	}

	public Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList, String[] updateConditionField, String[] updateConditionVal) {
		return dao.addBatchSQL(tableName, fieldList, fieldValList, updateConditionField, updateConditionVal);
	}

	public void addBatchSQL(String sql) {
		dao.addBatchSQL(sql);
	}

	public List findLimit(String hql, int start, int end) {
		return dao.findLimit(hql, start, end);
	}

	public void deleteAll() {
		dao.deleteAll();
	}

	public List findSqlLimit(String sql, int start, int end) {
		return dao.findSqlLimit(sql, start, end);
	}

	public Integer countByHql(String hql, Object... values) {
		return dao.countByHql(hql, values);
	}

	public Integer countBySql(String sql, Object... values) {
		return dao.countBySql(sql, values);
	}

	public Integer countByProperties(String[] propertyNames, Object[] values) {
		return dao.countByProperties(propertyNames, values);
	}
	public List<T> notxAddBatchIgnoreError(List<T> list){
		List<T> errorList=new ArrayList<>();
		Session session = commonGenericDao.getSessionFactory().getCurrentSession();
		// Keeps the bulk saves from interacting with the second-level cache, apart from
		// invalidation on updates.
		session.setCacheMode(CacheMode.IGNORE);
		try {
			int num=0;
			// Indexes the entities saved since the last successful flush by integer id, so a
			// failed flush can be traced back to its entity; two entities with one id leave only
			// the later one here.
			Map<Integer,T> map=new HashMap<>();
			for (T t : list) {
				num++;
	    		session.saveOrUpdate(t);
	    		map.put(this.getId(t),t);
	    		// For example, 120 entities flush at the 50th and 100th, and the last 20 go to
	    		// flushResetIfErr.
	    		if (num%50==0) {
	    			this.flushIgnoreError(session, map,num,errorList);
				}
			}
			// Always runs so the last partial batch is written; with an exact multiple of 50 and
			// no earlier failure the map is empty here.
			this.flushResetIfErr(session, map, list, errorList);
    		map.clear();
		}catch (Exception e) {
			// Drops whatever is still pending, including after an error rethrown by
			// flushResetIfErr or a reflection failure in flushIgnoreError, before wrapping it
			// unchecked.
			session.clear();
			throw new RuntimeException(e);
		}	
		// Empty when no flush failed; otherwise holds the entities skipped because their flush
		// failed.
		return errorList;
	}
	/**
	 * Flushes the final partial batch. On failure it records the failing entity, re-merges the
	 * non-failed entities not flushed yet and recurses until a flush succeeds. A failure that
	 * names no new entity of the map is rethrown.
	 */
	private void flushResetIfErr(Session session, Map<Integer,T> map, List<T> list,List<T> errorList) {
		try {
			// Clearing after the flush detaches the saved entities, so a later call starts with an
			// empty session.
			session.flush();
			session.clear();
		}catch (Exception e) {
			// Clearing first drops the failed flush's pending actions; the survivors are queued
			// again below.
			session.clear();
			Integer id=this.getErrorId(e);
			T error = map.get(id);
			if (error == null || errorList.contains(error)) {
				throw new RuntimeException(e);
			}
			// Each retry adds one new entity to errorList, so the recursion runs at most once per
			// map entry before the guard above stops it.
			errorList.add(error);
    		
			//把最后不足50条的剩余数据重新放入hibernate中
			// The map holds the entities saved since the last successful flush; they re-merge in
			// list order.
			for (T retry : list) {
				if (map.containsValue(retry) && !errorList.contains(retry)) {
					// merge copies retry's state into an instance managed by the cleared session
					// rather than attaching retry itself.
					session.merge(retry);
				}
			}
			//再来一次递归
			this.flushResetIfErr(session, map,list, errorList);
		}			
	}

	/**
	 * On a failed flush, drops the offending entity from the session and from the pending insert
	 * queue.
	 */
	public void flushIgnoreError(Session session, Map<Integer,T> map, int num, List<T> errorList) throws Exception {			
		// Requires the session to be a SessionImpl; the queue is fetched before flushing so the
		// catch block can edit it.
		ActionQueue actionQueue = ((SessionImpl)session).getActionQueue();
		try {
    		session.flush();
    		session.clear();
    		// The map is cleared only after a successful flush; after a failure it keeps this
    		// batch's entities, so later id lookups still find them.
    		map.clear();
		}catch (Exception e) {
    		//清除errorData
			Integer id=this.getErrorId(e);
    		// The failed entity is recorded and evicted so it is not flushed again; the catch does
    		// not flush again, so the pruned queue is written by the next batch flush or by
    		// flushResetIfErr.
    		T error = map.get(id);
    		errorList.add(error);
    		session.evict(error);
    		
    		//从ActionQueue的插入队列中移除出错的记录
    		Field insertions =ActionQueue.class.getDeclaredField("insertions");
    		
    		// Lets reflection read and replace the insertions field whatever its access modifier.
    		insertions.setAccessible(true);
    		// Assumes the pending inserts are held in an ArrayList; any other type fails this
    		// cast.
    		ArrayList<EntityInsertAction> arrayList=(ArrayList)insertions.get(actionQueue);
            Predicate<EntityInsertAction> predicate = new Predicate<EntityInsertAction>() {
				public boolean apply(EntityInsertAction action) {
					// Keeps every pending insert except the one whose id matches the failed row and
					// those that ran before it.
					return !action.getId().equals(id) && !((SessionImpl) session).getPersistenceContext()
							.getEntry(action.getInstance()).isExistsInDatabase();
				}
            };
            // Collections2.filter returns a live view over arrayList, so it is copied into a new
            // list before being stored back.
            Collection<EntityInsertAction> filter = Collections2.filter(arrayList, predicate);
            
    		insertions.set(actionQueue, new ArrayList<>(filter));
    		
		}
	}
	private Integer getId(T t) throws Exception{

		// Finds a public method named getId, inherited ones included, and parses its result's
		// text, so a Long 42 becomes "42" and then 42; with no getId a ZKBusinessException is
		// thrown.
		Method[] methods=t.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if ("getId".equals(methods[i].getName())) {
				return Integer.parseInt(methods[i].invoke(t).toString());
			}
		}
		throw new ZKBusinessException("get id failed");
	
	}
	
	private Integer getErrorId(Exception e) {
		// The cause message must hold exactly two parenthesised groups, a column list then a value
		// list; anything else is wrapped and rethrown.
		String[] strings = StringUtils.substringsBetween(e.getCause().getMessage(), "(", ")");
		if(strings.length!=2){
			//没有括号
			throw new RuntimeException(e);
		}
		// The id column's position in the first list picks the value in the second: groups "name,
		// id" and "abc, 17" give index 1 and id 17.
		int index = splitter.splitToList(strings[0]).indexOf("id");
		String id= splitter.splitToList(strings[1]).get(index);
		return Integer.valueOf(id);
	}
}
