/*
 * Gives Spring-managed data access over Hibernate for any mapped entity: plain CRUD through the
 * HibernateTemplate, ad hoc HQL or native SQL whose handling is picked from the statement's
 * leading keyword, IN-list lookups cut into chunks of 800 values, raw JDBC batch inserts and
 * updates, and a paged query-by-example search. findByExample builds one HQL string and one map of
 * named values by walking the example entity's fields through the recursive connect method. It
 * then runs a count query and a page query and writes the total, the page count and the rows back
 * into the same PagerBean it was given. The batch insert and update paths read column types from
 * table metadata in getColumnType and bind each string value through
 * applyPositionParameterToStatement. Dialect-specific SQL is chosen by reading the
 * datasource.driverClassName property, and the named query templates are fetched through SQLUtil,
 * which setResourceLoader initialises.
 */
package com.zk.common.dao;

import com.zk.common.bean.PagerBean;
import com.zk.common.hibernate.interceptor.TableBackupInterceptor;
import com.zk.common.schedule.TablebackupTask;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.EscapeUnescapeUtil;
import com.zk.common.util.ORMUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.ResourceLoader;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.Assert;

/**
 * <pre>
 * operator database
 * </pre>
 * 
 */
@Deprecated
public class BaseDao extends HibernateDaoSupport implements IBaseDao, ResourceLoaderAware {

	/**
	 * Errors that are caught and swallowed below are written here, mostly with an empty message
	 * and the exception.
	 */
	private Logger log = Logger.getLogger(BaseDao.class);

	/** The count function, which makes executeHQL return a single number. */
	private static final Pattern COUNT = Pattern.compile("\\bcount\\s*\\(");

	public BaseDao() {
	}// end BaseDao

	/**
	 * Both accessors return the same inherited HibernateTemplate, so callers can use either one.
	 */
	public HibernateTemplate getHibernateTemp() {
		return getHibernateTemplate();
	}// end getHibernateTemp

	public HibernateTemplate getBaseDaoHibernateTemplate(){
		return getHibernateTemplate();
	}

	public Object merge(Object entity) throws Exception {
		return getHibernateTemplate().merge(entity);
	}// end merge

	public void persist(Object entity) throws Exception {
		getHibernateTemplate().persist(entity);
	}// end persist

	public void update(Object entity) throws Exception {
		getHibernateTemplate().update(entity);
	}// end update

	/**
	 * Hibernate load may hand back an uninitialised proxy and fail only when it is first touched
	 * if no row exists; get below returns null instead.
	 */
	public Object load(Class<?> im, int id) throws Exception {
		return getHibernateTemplate().load(im, id);
	}// end load

	public List<?> getByExampleAll(Object exampleEntity) throws Exception {
		return getHibernateTemplate().findByExample(exampleEntity);
	}// end getByExampleAll

	/**
	 * The entity's simple name and the property name are formatted into the named template, and
	 * paramValue is bound as a positional parameter.
	 */
	public List<?> getList(Class<?> im, String paramName, Object paramValue)
			throws Exception {
		String hql = String.format(SQLUtil.getHQL("common.getEntityListByParam"), im.getSimpleName(),
				paramName);
		return getHibernateTemplate().find(hql, paramValue);
	}

	/**
	 * Unlike getList, paramValue is written into the query text by String.format rather than
	 * bound, so its toString must already be valid HQL at the template's position.
	 */
	public List<?> getListIn(Class<?> im, String paramName, Object paramValue)
			throws Exception {
		String hql = String.format(SQLUtil.getHQL("common.getEntityListByParamScope"), im.getSimpleName(),
				paramName, paramValue);
		return getHibernateTemplate().find(hql);
	}

	/**
	 * <pre>
	 * get record count
	 * </pre>
	 * 
	 * @param im
	 * @return int
	 * @throws Exception
	 */
	public int getTotalICount(Class<?> im) throws Exception {
		String hql = String.format(SQLUtil.getHQL("common.getEntityTotalICount"), im.getSimpleName());
		// A Hibernate 3 HQL count comes back as a Long, and intValue keeps only the low 32 bits of
		// larger totals.
		return ((Long) getSession().createQuery(hql).uniqueResult()).intValue();
	}// end getTotalICount

	/**
	 * <pre>
	 * Determine the specified property corresponds Entity object id exists
	 * </pre>
	 * 
	 * @param im
	 * @param paramName
	 * @param paramValue
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isExist(Class<?> im, String paramName, Object paramValue)
			throws Exception {
		// The value is bound as String.valueOf(paramValue), so a null argument is matched against
		// the text "null", and any match at all makes the result true.
		String hql = String.format(SQLUtil.getHQL("common.getEntityListByParam"), im.getSimpleName(),
				paramName);
		List<?> list = getHibernateTemplate().find(hql, String.valueOf(paramValue));
		if (list.size() > 0) {
			return true;
		}
		return false;
	}// end isExist

	/**
	 * The generated identifier is cast to Integer, so this works only for entities with Integer
	 * ids; any other id type throws ClassCastException.
	 */
	public int save(Object entity) throws Exception {
		return (Integer) getHibernateTemplate().save(entity);
	}// end save


	public void delete(Object entity) throws Exception {
		getHibernateTemplate().delete(entity);
	}// end delete

	/**
	 * The row is loaded first because HibernateTemplate.delete needs an entity instance rather
	 * than an id.
	 */
	public void delete(Class<?> im, int id) throws Exception {
		Object o = getHibernateTemplate().get(im, id);
		getHibernateTemplate().delete(o);
	}// end delete

	public Object get(Class<?> im, int id) throws Exception {
		return getHibernateTemplate().get(im, id);
	}// end get

	public List<?> find(String hql) throws Exception {
		return getHibernateTemplate().find(hql);
	}// end find

	/**
	 * Returns null both when nothing matches and when two or more rows match, so a duplicate value
	 * looks the same as a missing one.
	 */
	public Object get(Class<?> im, String paramName, Object paramValue)
			throws Exception {
		String hql = String.format(SQLUtil.getHQL("common.getEntityListByParam"), im.getSimpleName(),
				paramName);
		List<?> list = getHibernateTemplate().find(hql, paramValue);
		return list.size() == 1 ? list.get(0) : null;
	}// end get

	public Object get(Class<?> im, String paramName1, String paramName2,
			Object[] paramValue) throws Exception {
		String hql = String.format(SQLUtil.getHQL("common.getEntityListByParams"), im.getSimpleName(),
				paramName1, paramName2);
		List<?> list = getHibernateTemplate().find(hql, paramValue);
		// Forces the result to load before its size is read, so the single-result check runs on
		// real rows.
		if (!Hibernate.isInitialized(list)) {
			Hibernate.initialize(list);
		}
		return list.size() == 1 ? list.get(0) : null;
	}// end get

	public List<?> getAll(Class<?> im) throws Exception {
		String hql = String.format(SQLUtil.getHQL("common.getAllByEntity"), im.getSimpleName());
		return getHibernateTemplate().find(hql);
	}// end getAll

	/**
	 * Only the first match is kept, and its order depends on the database, since findByExample
	 * adds no ordering.
	 */
	public Object getByExample(Object exampleEntity) throws Exception {
		List<?> list = getHibernateTemplate().findByExample(exampleEntity);
		if (list.size() > 0)
			return list.get(0);
		else
			return null;
	}// end getByExample

	/**
	 * The flush pushes pending changes and the clear empties the session, so the get calls below
	 * read current rows instead of cached instances. Ids are trimmed and parsed as ints, so a
	 * non-numeric id throws NumberFormatException, and ids with no row are skipped.
	 */
	public void delete(Class<?> im, String[] ids) throws Exception {
		getSession().flush();
		getSession().clear();
		List<Object> list = new ArrayList<Object>();
		Object object = null;
		for (int i = 0; i < ids.length; i++) {
			object = getHibernateTemplate().get(im, Integer.parseInt(ids[i].trim()));
			if (object != null) {
				list.add(object);
			}
		}
		getHibernateTemplate().deleteAll(list);
		getSession().flush();
	}// end delete

	/**
	 * After the deletes are flushed, the session is cleared so no deleted instance stays attached.
	 */
	public void delete(Class<?> im, List<?> list) throws Exception {
		getHibernateTemplate().deleteAll(list);
		getSession().flush();
		getSession().clear();
	}// end delete

	public void deleteAll(Class<?> im) throws Exception {
		// Sends "delete Entity" through executeHQL, which takes its DELETE branch. This runs one
		// bulk HQL delete rather than deleting each entity, so Hibernate's per-entity cascades are
		// not applied.
		executeHQL("delete " + im.getSimpleName());
	}// end deleteAll

	/**
	 * Despite the name, the string is parsed as HQL and the result list is returned. Any failure
	 * is logged and turns into a null result rather than an exception.
	 */
	public Object getListMap(String sql) throws Exception {

		try {
			Query queryObject = getSession().createQuery(sql);
			return queryObject.list();
		} catch (Exception e) {
			log.error("", e);
		}
		return null;
	}// end getListMap

	/**
	 * The trimmed statement is dispatched by its upper-cased prefix and by the COUNT pattern.
	 * "from X" returns a list, "select count(e) from X" returns an int from uniqueResult, "delete
	 * X" returns the affected row count, and any other statement, such as an update, runs
	 * executeUpdate and then clears the session.
	 */
	public Object executeHQL(String hql) throws Exception {
		final String finalHql = hql.trim();
		Object object = getHibernateTemplate().execute(
				new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						Query query = session.createQuery(finalHql);
						if ( (finalHql.toUpperCase().startsWith("FROM") ||
							 finalHql.toUpperCase().startsWith("SELECT"))
							 && !COUNT.matcher(finalHql).find()) { 
							// Reached only for FROM or SELECT queries with no count( anywhere in
							// the text, including in a subquery.
							return query.list();
						} else {
							if (finalHql.toUpperCase().startsWith("DELETE")) {
								return query.executeUpdate();
							} 
							else if(COUNT.matcher(finalHql).find()){
								// Any statement whose text matches COUNT, and that is not a
								// DELETE, lands here and must yield exactly one Long.
								return ((Long)query.uniqueResult()).intValue();
							} else {
								int result = query.executeUpdate();
								// The bulk update bypasses the session, so entities already loaded
								// in it would keep their old field values; clearing them forces a
								// fresh read.
								session.clear();
								return result;
							}
						}
					}// end doInHibernate
				});
		return object;
	}// end executeHQL

	/**
	 * Values are bound to positional parameters in order from index 0. executeWithNativeSession
	 * hands the callback the real Session rather than a proxy, and the update count is returned.
	 */
	public Integer excuteHql(String hql, Object... values) {
		final String finalHql = hql.trim();
		Integer ct = getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback<Integer>() {
					public Integer doInHibernate(Session session)
							throws HibernateException, SQLException {
						Query query = session.createQuery(finalHql);
						if(values != null){
							for(int i = 0;i < values.length;i ++){
								query.setParameter(i, values[i]);
							}
						}
						return query.executeUpdate();
					}// end doInHibernate
				});
		return ct;
	}
	
	/**
	 * The native query is marked non-cacheable. Only text starting with SELECT returns rows;
	 * anything else is run as an update and returns its affected row count.
	 */
	public Object executeSQL(String sql) throws Exception {
		final String finalSql = sql.trim();
		Object object = getHibernateTemplate().execute(
				new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						Query query = session.createSQLQuery(finalSql);
						query.setCacheable(false);
						if (finalSql.toUpperCase().startsWith("SELECT")) {
							return query.list();
						} else {
							return query.executeUpdate();
						}
					}// end doInHibernate
				});
		return object;
	}// end executeSQL

	/**
	 * The SQL must hold a named list parameter called list. The IN values are sent in chunks of
	 * 800 and the rows are concatenated. For 1900 values, toAddCount goes 0, 800, 1600, giving
	 * ranges [0,800), [800,1600) and [1600,1900). An empty list runs no query at all and returns
	 * an empty list.
	 */
	public List<?> findSqlByList(final String sql, final List<Object> in) {
		List<?> list = getHibernateTemplate().executeFind(
				new HibernateCallback<Object>() {
					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						List<?> childList = new ArrayList<Object>();
						int toAddCount = 0;// 当前已加入的数量
						int size = in.size();
						while (toAddCount < size) {
							int count = size - toAddCount - 800;
							Query query = session.createSQLQuery(sql);
							query.setCacheable(false);
							// count counts the values left beyond this chunk. At exactly 800
							// remaining, count is 0 and the else branch takes the same 800 values,
							// ending at size.
							if (count > 0) {
								query
										.setParameterList("list", in.subList(
												toAddCount, toAddCount + 800));
							} else {
								query
										.setParameterList("list", in
												.subList(toAddCount, in.size()));
							}
							childList.addAll(query.list());
							toAddCount += 800;
						}
						return childList;
					}// end doInHibernate
				});
		return list;
	}
	
	
	/**
	 * 使用SQL批量插入数据，每1000条执行一次
	 * @param tableName  表名
	 * @param fieldList  字段list
	 * @param fieldValList  值list
	 * @param updateConditionField  作为更新条件的字段
	 * @param updateConditionVal  更新条件的值
	 * @return
	 * @throws Exception
	 */
	@Override
	public Object addBatchSQL(String tableName,List<?> fieldList,List<List<?>> fieldValList,String[] updateConditionField,String[] updateConditionVal) throws Exception {
		
		// The insert prefix is built only when updateConditionField is null; otherwise sql stays
		// empty and each row is emitted as a bare parenthesised tuple.
		String sql = "";
		if(updateConditionField == null){
			sql = String.format("insert into %s (%s) values ", tableName,ConverterUtil.collConvertStr(fieldList));
		}
		String concatParam = ",";
		String concatSql   = "";
		// MySQL-style drivers get one multi-row insert joined by commas. SQL Server and Oracle
		// instead repeat the full prefix before every row and end each row with a semicolon, so
		// each row is its own statement.
		String dbType = PropertiesUtil.getValue("datasource.driverClassName");
		if(dbType.contains("sqlserver") || dbType.contains("oracle")){
			 concatParam = ";";
			 concatSql  =  sql;
		}
		StringBuffer sqlStr       = new StringBuffer();
		StringBuffer tempStr      = new StringBuffer();
		List<String> batchSqlList = new ArrayList<String>();
		int count = 0;
		for (List<?> tempfieldValList : fieldValList) {
			count++;
			tempStr.append(concatSql+"(");
			for (Object fieldVal : tempfieldValList) {
				// Values are appended with their toString and no quoting, so callers must pass
				// string and date values already quoted as SQL literals.
				tempStr.append(fieldVal+",");
			}
			// The substring drops the row's trailing comma before closing the tuple. For the row
			// [1,'a'] on MySQL this yields "(1,'a'),".
			sqlStr.append(tempStr.toString().substring(0, tempStr.length()-1)+")" +concatParam);
			tempStr = new StringBuffer();
			// oracle: the statements are split at the end, to run one by one
			if (count == 1000 && !dbType.contains("oracle")) {
				// Every 1000 rows, the buffer minus its last separator becomes one statement,
				// prefixed with the insert header when concatSql is empty. Oracle never flushes
				// here and is handled after the loop.
				batchSqlList.add("".equals(concatSql) ? sql + sqlStr.toString().substring(0, sqlStr.length()-1) : sqlStr.toString().substring(0, sqlStr.length()-1));
				sqlStr = new StringBuffer();
				count = 0;
			}
		}
		if (count > 0) {
			//oracle单次多个sql用；隔开
			if(dbType.contains("oracle")){
				// Oracle's buffer is split on semicolons, so each row runs as its own insert. With
				// concatSql set, the pieces already carry their prefix.
				String[] sqlList = sqlStr.toString().split(";");
				for(int i=0;i<sqlList.length;i++){
					batchSqlList.add("".equals(concatSql) ? sql + sqlList[i] : sqlList[i]);
				}
			}else{
				// The remainder is flushed the same way as a full block. For 2500 MySQL rows this
				// gives three statements of 1000, 1000 and 500 rows.
				batchSqlList.add("".equals(concatSql) ? sql + sqlStr.toString().substring(0, sqlStr.length()-1) : sqlStr.toString().substring(0, sqlStr.length()-1));
			}
		}
		// Statements run one at a time with a one-second pause after each, so n statements take at
		// least n seconds. The method always returns null.
		for(String batchSql : batchSqlList){
			addBatchSQL(batchSql);
			Thread.sleep(1000L);
		}
		return null;
	}
	
	/**
	 * Opens its own session and transaction, takes a separate connection from the session
	 * factory's DataSource, and runs the whole text as a single batched statement. The statement,
	 * the connection and the session are each closed in finally.
	 */
	public Object addBatchSQL(String sql)throws Exception{
		Session session = getHibernateTemplate().getSessionFactory().openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			Transaction tx = session.beginTransaction();
			conn = SessionFactoryUtils.getDataSource(getSessionFactory()).getConnection();
			ps = conn.prepareStatement(sql);
			ps.addBatch();
			ps.executeBatch();
			tx.commit();
		} finally {
			if (ps != null)
				ps.close();
			if (conn != null)
				conn.close();
			session.close();
		}
		return null;
	}

	/**
	 * The values in in are bound as positional parameters in iteration order starting at 0, so
	 * their order must match the placeholders in the HQL.
	 */
	public List<?> findByCondition(final String hql, final List<Object> in)
			throws Exception {
		List<?> list = getHibernateTemplate().executeFind(
				new HibernateCallback<Object>() {
					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {

						Query query = session.createQuery(hql);
						int i = 0;
						for (Object v : in) {
							query.setParameter(i++, v);// setParameter
						}

						return query.list();
					}// end doInHibernate
				});
		return list;
	}// end findByCondition

	/**
	 * Appends HQL conditions for the example entity to hqlBuffer, or to orHqlBuffer for fields in
	 * the pager's OR list, and records each named value in values or orValues. entityNames is the
	 * alias path so far, "e." at the top and e.g. "e.dept." when recursing into the dept property.
	 */
	private void connect(Object exampleEntity, StringBuffer hqlBuffer,StringBuffer orHqlBuffer,StringBuffer entityNames ,
			Map<String, Object> values, Map<String, Object> orValues, PagerBean pager, Object parm) {
		Class<?> entityClass = exampleEntity.getClass();
		// 遍历的时候包含父类字段属性
		Field[] fields = ClassUtil.getDeclaredFields(exampleEntity.getClass());
		Map<String, Object> conditionParamMap = pager.getConditionParamMap();
		//组装hql
		for (Field f : fields) {
			// Modifiers are compared for equality, so only fields that are exactly private or
			// exactly protected count. A private final or private static field carries extra bits
			// and is skipped.
			if (f.getModifiers() == Modifier.PRIVATE
					|| f.getModifiers() == Modifier.PROTECTED) {
				String fieldName = f.getName();
				// Dropping the first two characters removes "e.". For path "e.dept." and field
				// "name", fieldEntity is "dept.name" and the parameter key is "dept_name".
				String fieldEntity = (entityNames+fieldName).substring(2);
				String fieldKey = fieldEntity.replace(".", "_");
				String getterName = "get"
						+ fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1);
				try {
					// The getter is looked up as get plus the capitalised field name. A field with
					// no such public getter throws, is logged by the catch below and skipped, and
					// the remaining fields still run.
					Method m = entityClass.getMethod(getterName);
					Object object = m.invoke(exampleEntity);
					if (f.getType().toString().endsWith("String")) {
						object = object != null ? object.toString().trim() : object;
						if (object != null && !"".equals(object)) {
							// Non-empty text is passed through EscapeUnescapeUtil and then matched
							// as a case-insensitive contains: lower(path) like lower(:key), with %
							// added on both sides.
							object = EscapeUnescapeUtil.transferredMeaning(object.toString());
							//OR关系拼接
							if(pager.getOrRelationFieldList().contains(fieldEntity)){
								// OR membership for text fields is checked against the dotted
								// path, such as "dept.name". Each OR term after the first is
								// joined with " or ".
								if(orHqlBuffer.length()>0){
									orHqlBuffer.append(" or ");
								}
								orHqlBuffer.append("lower("+entityNames+fieldName + ") like lower(:" + fieldKey+")");
								orValues.put(fieldKey, "%"+object+"%");
							}
							else{
								hqlBuffer.append(" and lower("+entityNames+fieldName + ") like lower(:" + fieldKey+")");
								values.put(fieldKey, "%"+object+"%");
							}
						}
					} else if (f.getType().toString().endsWith("Long")
							|| f.getType().toString().endsWith("Integer") 
							|| f.getType().toString().endsWith("Short")
							|| f.getType().toString().endsWith("Float") 
							|| f.getType().toString().endsWith("Boolean")) {
						// Numbers and booleans use equality with the raw value. In the OR group,
						// however, they use like with %value% and are looked up in the OR list by
						// bare field name, not by path.
						if (object != null) {
							if(pager.getOrRelationFieldList().contains(fieldName)){
								if(orHqlBuffer.length()>0){
									orHqlBuffer.append(" or ");
								}
								orHqlBuffer.append(entityNames+fieldName + " like :" + fieldKey);
								orValues.put(fieldKey, "%"+object+"%");
							}else{
								hqlBuffer.append(" and " +entityNames+fieldName + " =:" + fieldKey);
								values.put(fieldKey, object);
							}
						}
					} else if (f.getType().toString().endsWith("Timestamp")
							|| f.getType().toString().endsWith("Date")) {
						// The entity's date acts as an inclusive lower bound under the key
						// suffixed _min. The upper bound comes only from conditionParamMap, keyed
						// by the dotted path.
						if (object != null) {
							hqlBuffer.append(" and " +entityNames+ fieldName + " >=:" + fieldKey+"_min");
							values.put(fieldKey+"_min", object);
						}
						//获取end张数查询条件
						if(conditionParamMap!=null&&conditionParamMap.containsKey(fieldEntity)){
							// The value goes through ConverterUtil.getLastTime and, if still not a
							// Date, is converted to the field's type before being bound as the
							// _max bound.
							Object value =conditionParamMap.get(fieldEntity);
							if (!"".equals(value.toString())) {
								hqlBuffer.append(" and " +entityNames+ fieldName + " <=:" +fieldKey+"_max" );
								ConverterUtil converterUtil = new ConverterUtil();
								value=converterUtil.getLastTime(value);
								//解决日期格式值
								if(!Date.class.isInstance(value)){
									value = converterUtil.convertValue(null, value, f.getType());
								}
								values.put(fieldKey+"_max",value);
							}
						}
						
					}
					else if(f.getType().toString().endsWith("List")||f.getType().toString().endsWith("Set")){
						// For collection fields, every condition key whose part before the last
						// dot equals this field's path, ignoring case, filters on the joined
						// elements. For example, key "roles.name" with collection field roles adds
						// "join e.roles roles" and "roles.name like :roles_name".
						if(conditionParamMap!=null){
							for(Map.Entry<String, Object> entry:conditionParamMap.entrySet() ){
								String key = entry.getKey();
								Object value = entry.getValue();
								if(value!=null&&!"".equals(value)){
									if(key.contains(".")&&fieldEntity.equalsIgnoreCase(key.substring(0, key.lastIndexOf(".")))){
										// join table relation
										//是否顶端节点 && 是否包含join句子
										if("e.".equals(entityNames.toString())||
												!hqlBuffer.toString().contains("join "+entityNames)){
											// String.replace rewrites every occurrence of "where"
											// in the query so far, splicing the join in ahead of
											// the where clause. At the top level this runs for
											// each matching key.
											String hqlString = hqlBuffer.toString().replace("where", "join "+entityNames+fieldName+" "+fieldName+" where");
											hqlBuffer.setLength(0);
											hqlBuffer.append(hqlString);
										}
										// The condition path starts where the field name first
										// occurs in the key, so the join alias, which equals the
										// field name, prefixes it.
										String tempFieldName = key.substring(key.indexOf(fieldName));
										fieldKey = tempFieldName.replace(".", "_");
										if(value.getClass().toString().endsWith("String")){
											hqlBuffer.append(" and "+tempFieldName+" like :"+ fieldKey);
											values.put(fieldKey,"%"+value+"%");
										}else if(value.getClass().toString().endsWith("Integer")||
												value.getClass().toString().endsWith("Short")||
												value.getClass().toString().endsWith("Float")||
												value.getClass().toString().endsWith("Boolean")||
												value.getClass().toString().endsWith("Long")){
											hqlBuffer.append(" and "+ tempFieldName +" =:"+ fieldKey);
											values.put(fieldKey, value);
										}
									}
								}
							}
						}
					}
					else if (f.getType().toString().indexOf(".entity")>0) {
						// Fields whose type name contains ".entity" are treated as associations.
						// Recursion extends the path with fieldName plus a dot and happens only
						// when the associated object is non-null.
						StringBuffer nowEntityNames = new StringBuffer();
						nowEntityNames.append(entityNames);
						nowEntityNames.append(fieldName + ".");
						if (object != null) {
							connect(object, hqlBuffer, orHqlBuffer,nowEntityNames, values, orValues, pager, parm);
						}
					}
				} catch (Exception e) {
					log.error("", e);
				}
			}// end if
		}// end for
			//list 查询
		if(conditionParamMap!=null){
			// Keys ending in _list become IN clauses. "status_list" adds " and <path>status in
			// (:status_list)" and binds the value whole, so it should be a Collection or array.
			// This block runs at every recursion level, each time with that level's path.
			for(Map.Entry<String, Object> entry:conditionParamMap.entrySet() ){
				String key = entry.getKey();
				Object value = entry.getValue();
				String fieldKey = key.replace(".", "_");
				if(key.endsWith("_list")){
					String tempFieldName = entityNames.toString()+key.substring(0, key.indexOf("_list"));
					hqlBuffer.append(" and " +tempFieldName+ " in (:" +fieldKey+ ")");
					values.put(fieldKey, value);
				}
			}
		}
	}
	
	
	/**
	 * 按照实体类内容查询
	 * @param exampleEntity 实体类
	 * @param pager 分页类
	 * @param parm 预留参数
	 * @return
	 */
	public PagerBean findByExample(final Object exampleEntity, PagerBean pager,Timestamp timestamp, Object parm) {
		// The template's text must contain the word where, because joinTableHql and collection
		// joins are spliced in by replacing it.
		Class<?> entityClass = exampleEntity.getClass();
		StringBuffer hqlBuffer = new StringBuffer();
		StringBuffer orHqlBuffer = new StringBuffer();
		final Map<String, Object> values = new HashMap<String, Object>();
		Map<String, Object> orValues = new HashMap<String, Object>();
		
		StringBuffer entityNames = new StringBuffer();

		hqlBuffer.append(String.format(SQLUtil.getHQL("common.getEntityByExample"), entityClass.getSimpleName()));
		entityNames.append("e.");
		
		connect(exampleEntity, hqlBuffer,orHqlBuffer,entityNames, values, orValues, pager, parm);
		
		// All OR terms are wrapped in a single "and ( ... )" group, and their values are merged
		// into the main map that both queries bind from.
		if(orHqlBuffer.length()>0){
			hqlBuffer.append(" and ( "+orHqlBuffer+" ) ");
			values.putAll(orValues);
		}
		
		hqlBuffer.append(pager.getConditionParam("connectHql"));
		//join table and sql
		//若hql已包含join关联sql则不重复拼接
		if(pager.getConditionParamMap().containsKey("joinTableHql")&&!hqlBuffer.toString().contains(pager.getConditionParam("joinTableHql").toString())){
			String hqlStr = hqlBuffer.toString().replace("where", pager.getConditionParam("joinTableHql")+" where");
			hqlBuffer.setLength(0);
			hqlBuffer.append(hqlStr);
		}
		
		// The count query is built from this snapshot, taken before any order by is appended.
		final String hql = hqlBuffer.toString();
		
		boolean isPersPerson = "PersPerson".equals(exampleEntity.getClass().getSimpleName());
		// Numeric-aware pin ordering is used only for PersPerson sorted by pin, when pins may
		// contain letters and the driver is MySQL, because it relies on MySQL's if() and cast.
		boolean isNumOrder = EnvironmentUtil.pinSupportLetter() && isPersPerson && "pin".equalsIgnoreCase(pager.getOrderBy()) 
				&&PropertiesUtil.getValue("datasource.driverClassName").contains("mysql");

		// Any orderBy that is not an identifier path, or any order type other than blank, asc or
		// desc, falls back to ordering by the id. For example, "name desc" as orderBy fails the
		// pattern because of its space.
		if (!"".equals(pager.getOrderBy()) && isOrderClause(pager.getOrderBy(), pager.getOrderType())) {
			if (isNumOrder) {
				if ("desc".equalsIgnoreCase(pager.getOrderType())) {
					// Pins inside the string range are cast to signed numbers. Others get the
					// fixed fallback value, which places them last in both directions, and the raw
					// pin breaks ties.
					hqlBuffer.append(" order by (if(e.pin between '0' and '999999999999999999999999',cast(e.pin AS signed),0)) desc,e." + pager.getOrderBy() + " "
									+ pager.getOrderType());
				} else {
					hqlBuffer.append(" order by (if(e.pin between '0' and '999999999999999999999999',cast(e.pin AS signed),999999999999999999999999)) asc,e." + pager.getOrderBy()
									+ " " + pager.getOrderType());
				}
			} else {
				hqlBuffer.append(" order by e." + pager.getOrderBy() + " "
						+ pager.getOrderType());
			}
		} else {// default by id
			// getIdName asserts that the entity is mapped, so an unmapped example class fails here
			// with IllegalArgumentException.
			String idName = getIdName(exampleEntity.getClass());
			if(idName != null){
				hqlBuffer.append(" order by e."+idName);
			}
		}

		if (EnvironmentUtil.isDevMode()){
			System.out.println(hqlBuffer.toString());
		}
		
		final String hqlBufferString = String.valueOf(hqlBuffer);

		List<?> objects = null;
		// Table-backup entities need a new session opened with a TableBackupInterceptor built from
		// the example and an optional end date. All other entities use the session bound to the
		// current context.
		boolean isTableBackupEntity = TablebackupTask.containsTableBackup(entityClass);
		Session session = null;
		try {
			if(isTableBackupEntity) {
				String endDateField = TablebackupTask.tableBackupTimestampFieldName(entityClass);
				// The end date comes from the condition map under the entity's backup timestamp
				// field name. The long system date format is tried first, then the short one, and
				// if both fail the date stays null and the error is only logged.
				String endDateStr = (String) pager.getConditionParamMap().get(endDateField);
				Date endDate = null;
				if(!StringUtils.isBlank(endDateStr)) {
					try {
						endDate = DateUtils.parseDate(endDateStr, EnvironmentUtil.getSysLongDataFmt());
					} catch (ParseException e) {
						try {
							endDate = DateUtils.parseDate(endDateStr, EnvironmentUtil.getSysShortDataFmt());
						} catch (ParseException e1) {
							log.error("", e1);
						}
					}
				}
				
				TableBackupInterceptor interceptor = new TableBackupInterceptor(exampleEntity, endDate);
				session = getHibernateTemplate().getSessionFactory().openSession(interceptor);
			} else {
				session = getHibernateTemplate().getSessionFactory().getCurrentSession();				
			}
			// Both callbacks ignore the session passed to them and use this one, so the backup
			// interceptor applies to the count and page queries.
			final Session finalSession = session;
			
		if(isNumOrder){
		objects = (List<?>) getHibernateTemplate().execute(
				new HibernateCallback<Object>() {

					public Object doInHibernate(Session sessionx)
							throws HibernateException, SQLException {
						SQLQuery sqlQuery = null;
						Query querycount = null;
						if (pager.getConditionParamMap().get("customHql")!=null) {
							String hql = pager.getConditionParamMap().get("customHql").toString();
							// In customHql mode, the text is run as native SQL and no values are
							// bound. The count is built as HQL from its lowercase "from" up to any
							// "order by": "select e from X e where a=1 order by e.id" becomes
							// "select count(*) from X e where a=1 ".
							sqlQuery = finalSession.createSQLQuery(hql);
							sqlQuery.setCacheable(false);
							
							hql = hql.substring(hql.indexOf("from"));
							String querycountHql = "select count(*) "+(hql.indexOf("order by")!=-1?hql.substring(0,hql.indexOf("order by")):hql);
							querycount = finalSession.createQuery(querycountHql);
						} else {
							String sql = hqlBufferString;
							// The HQL is converted to SQL by ORMUtil.hqlCastSql and paged with
							// MySQL's "limit offset,size". addEntity maps each row back to the
							// entity class.
							sql = "select * "+ORMUtil.hqlCastSql(sql)+" limit " 
									+ pager.getPosStart() + "," + pager.getPageSize();
							sqlQuery = finalSession.createSQLQuery(sql).addEntity(entityClass);
							sqlQuery.setCacheable(false);
							String counthql = "select count(*) " + hql;					
							querycount = finalSession.createQuery(counthql);
							
							if (values != null && !values.isEmpty()) {
								for (Map.Entry<String, Object> entry : values
										.entrySet()) {
									String key = entry.getKey();
									Object value = entry.getValue();
									// Collections and arrays, such as _list values, must be bound
									// as parameter lists so they expand inside in (...). Every
									// other value is bound singly, to both queries under the same
									// name.
									if (value instanceof Collection<?>) {
										sqlQuery.setParameterList(key,
												(Collection<?>) value);
										querycount.setParameterList(key,
												(Collection<?>) value);
									} else if (value instanceof Object[]) {
										sqlQuery.setParameterList(key,
												(Object[]) value);
										querycount.setParameterList(key,
												(Object[]) value);
									} else {
										sqlQuery.setParameter(key, value);
										querycount.setParameter(key, value);
									}
								}
							}
						}
						long count = (Long) querycount.list().get(0);
						pager.setTotalCount(Integer.parseInt(String.valueOf(count)));
						// Integer ceiling division. A total of 45 with a page size of 20 gives
						// (45-1+20)/20 = 3 pages, and a total of 0 gives 0 pages. A page size of 0
						// would throw ArithmeticException.
						pager.setPageCount((pager.getTotalCount()-1+pager.getPageSize())/pager.getPageSize());
						return sqlQuery.list();
					}// end doInHibernate
				});
		} else {
			objects = (List<?>) getHibernateTemplate().execute(
					new HibernateCallback<Object>() {
	
						public Object doInHibernate(Session sessionx)
								throws HibernateException, SQLException {
							Query query = null;
							Query querycount = null;
							if (pager.getConditionParamMap().get("customHql")!=null) {
								String hql = pager.getConditionParamMap().get("customHql").toString();
								query = finalSession.createQuery(hql);
								
								hql = hql.substring(hql.indexOf("from"));
								String querycountHql = "select count(*) "+(hql.indexOf("order by")!=-1?hql.substring(0,hql.indexOf("order by")):hql);
								querycount = finalSession.createQuery(querycountHql);
							} else {
								// Selecting e keeps each result row the root entity even when the
								// HQL holds joins, which would otherwise return arrays of joined
								// objects.
								query = finalSession.createQuery("select e " + hqlBufferString);
								String counthql = "select count(*) " + hql;
								
								querycount = finalSession.createQuery(counthql);
								
								if (values != null && !values.isEmpty()) {
									for (Map.Entry<String, Object> entry : values
											.entrySet()) {
										String key = entry.getKey();
										Object value = entry.getValue();
										if (value instanceof Collection<?>) {
											query.setParameterList(key,(Collection<?>) value);
											querycount.setParameterList(key, (Collection<?>) value);
										} else if (value instanceof Object[]) {
											query.setParameterList(key,(Object[]) value);
											querycount.setParameterList(key,(Object[]) value);
										} else {
											query.setParameter(key, value);
											querycount.setParameter(key, value);
										}
									}
								}
							}
							long count = (Long) querycount.list().get(0);
							pager.setTotalCount(Integer.parseInt(String.valueOf(count)));
							pager.setPageCount((pager.getTotalCount()-1+pager.getPageSize())/pager.getPageSize());
							// Paging is applied by Hibernate from posStart with at most pageSize
							// rows, after the total has been stored on the pager.
							return query.setFirstResult(pager.getPosStart()).setMaxResults(pager.getPageSize()).list();
						}// end doInHibernate						
					});
		}
		
		pager.setList(objects);

		return pager;
		} finally {
			if(session!=null){
				// Disconnecting releases the session's JDBC connection in both cases.
				session.disconnect();
				// a session opened here, with the backup interceptor, is this call's own
				if(isTableBackupEntity){
					session.close();
				}
			}
		}
	}// end findByExample
	
	/**
	 * orderBy must be a letter or underscore followed by letters, digits, underscores or dots,
	 * such as "dept.name". orderType may be null, blank, asc or desc in any case.
	 */
	private boolean isOrderClause(String orderBy, String orderType) {
		if (orderBy == null || !orderBy.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			return false;
		}
		return orderType == null || StringUtils.isBlank(orderType)
				|| "asc".equalsIgnoreCase(orderType.trim())
				|| "desc".equalsIgnoreCase(orderType.trim());
	}

	/**
	 * end is passed as the maximum row count, not an end index: start 20 with end 10 returns rows
	 * 21 to 30.
	 */
	public List<?> getListByLimit(final String hql,final int start,final int end)throws Exception{
		List<?> objects = (List<?>) getHibernateTemplate().execute(
				new HibernateCallback<Object>(){
					public Object doInHibernate(Session session) throws HibernateException,SQLException{
						Query query = session.createQuery(hql);
						query.setFirstResult(start);
						query.setMaxResults(end);
						return query.list();
					}
				});
		return objects;
	}
	

	/***
	 * 批量入库，属于Native SQL批量入库，适合入库大批量数据
	 * 
	 * @param list
	 *            sql语句集合，每条数据进行入库
	 * @param num
	 *            几条进行提交一次
	 */
	public void addBatchStmt(List<String> list, int num) throws Exception {
		// Each string is added to one Statement batch, which is sent every num statements and once
		// more at the end for the remainder. A num of 0 throws ArithmeticException on the modulo.
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = SessionFactoryUtils.getDataSource(getSessionFactory())
					.getConnection();
			stmt = conn.createStatement();
			int count = 0;
			// 每插入进行重置
			stmt.clearBatch();
			Iterator<String> ite = list.iterator();
			while (ite.hasNext()) {
				String sql = ite.next();
				stmt.addBatch(sql);
				count++;
				if ((count % num) == 0) {
					stmt.executeBatch();
					stmt.clearBatch();
				}
			}
			stmt.executeBatch();
		} catch (Exception e) {
			// On failure, the error is logged, the connection is rolled back, and the original
			// exception is rethrown after the finally block closes the statement and the
			// connection.
			log.error("", e);
			if (null != conn) {
				conn.rollback();
			}
			throw e;
		} finally {
			if(stmt != null)
				stmt.close();
			if(conn!=null)
				conn.close();
		}
	}

	/***
	 * 批量入库，属于事务批量入库，入库效率较低
	 * 
	 * @param coll
	 *            entity集合，每条数据进行入库
	 */
	public void addBatchTransaction(Collection<?> coll) throws Exception {
		// Saves each entity in the current session, flushing and clearing every 50 saves to keep
		// the first-level cache small. For 120 entities, flushes happen at 50 and 100, then once
		// more for the last 20.
		final org.hibernate.classic.Session session = getHibernateTemplate()
				.getSessionFactory().getCurrentSession();
		try {
			int num = 0;
			for (Object obj : coll) {
				num++;
				try {
					session.save(obj);
				} catch (Exception e) {
					// The session is cleared before rethrowing, so entities saved but not yet
					// flushed are dropped from it.
					getHibernateTemplate().clear();
					throw e;
				}
				if (num % 50 == 0) {
					session.flush();
					session.clear();
				}
			}
			session.flush();
			session.clear();
		} catch (Exception e) {
			getHibernateTemplate().clear();
			throw e;
		}
	}

	/**
	 * 
	 * 批量插入；oracle下未指定id时自动用序列生成id并放在第一个
	 * 
	 * @throws Exception
	 */
	public void batchInsert(String table, String[] fields,
			String[] getValFields,
			Map<String, Map<String, String>> data) throws Exception {
		try {
			StringBuffer sql = new StringBuffer("insert into ").append(table);
			StringBuffer fieldStr = null;
			StringBuffer valueStr = null;
			String dbType = PropertiesUtil.getValue("datasource.driverClassName");
			// For Oracle with no id column given, the id is taken from the sequence named seq_
			// plus the table name. Fields [name, code] on table t give "insert into
			// t(id,name,code) values (seq_t.nextval,?,?)".
			if (dbType.contains("oracle") && !Arrays.asList(fields).contains("id")) {
				fieldStr = new StringBuffer("(id,");
				valueStr = new StringBuffer("(seq_" + table + ".nextval,");// id
			} else {
				fieldStr = new StringBuffer("(");
				valueStr = new StringBuffer("(");
			}
			for (int i = 0; i < fields.length; i++) {
				fieldStr.append(fields[i]);
				valueStr.append("?");
				if (i != fields.length - 1) {
					fieldStr.append(",");
					valueStr.append(",");
				}
			}
			fieldStr.append(")");
			valueStr.append(")");
			sql.append(fieldStr).append(" values ").append(valueStr);
			// The column types drive how each string value is bound. Every failure here is logged
			// and replaced with a RuntimeException carrying a generic message.
			Map<String, String> fieldTypeMap = getColumnType(table);
			operateDBWithJDBC(sql.toString(), fields, fieldTypeMap,getValFields, null, null, data);
		} catch (Exception e) {
			log.error("", e);
			throw new RuntimeException("database operator exception");
		}
	}

	/**
	 * 
	 * 批量更新
	 * 
	 * @throws Exception
	 */
	public void batchUpdate(String table, String[] fields,
			String[] getValFields, List<?> where, List<?> whereVal,
			Map<String, Map<String, String>> data) throws Exception {
		// Set columns come first and where columns after them. Fields [name] and where [id] give
		// "update t set name=? where id=?", so where values bind after all set values.
		try {
			StringBuffer sql = new StringBuffer("update ").append(table)
					.append(" set ");
			StringBuffer fieldStr = new StringBuffer("");
			for (int i = 0; i < fields.length; i++) {
				fieldStr.append(fields[i]).append("=?");
				if (i != fields.length - 1) {
					fieldStr.append(",");
				}
			}
			StringBuffer whereStr = new StringBuffer("");
			for (int i = 0; i < where.size(); i++) {
				whereStr.append(where.get(i)).append("=?");
				if (i != where.size() - 1) {
					whereStr.append(" and ");
				}
			}
			sql.append(fieldStr).append(" where ").append(whereStr);
			Map<String, String> fieldTypeMap = getColumnType(table);
			operateDBWithJDBC(sql.toString(), fields, fieldTypeMap,getValFields, where, whereVal, data);
		} catch (Exception e) {
			log.error("", e);
			throw new Exception("database operator exception");
		}
	}
 
	// 初始化一个字段的类型Map
	private Map<String, String> getColumnType(String table) throws Exception {
		// Runs the named first-row query only to read its ResultSetMetaData. Names are stored
		// lower-cased and types upper-cased, so lookups must lower-case the field name.
		Map<String, String> retMap = new HashMap<String, String>();
		String sql = String.format(SQLUtil.getSQL("common.getFirstEntity"), table);
		Connection conn = SessionFactoryUtils.getDataSource(getSessionFactory()).getConnection();
		if (null != conn) {
			try {
				PreparedStatement stmt = conn.prepareStatement(sql);
				if (null != stmt) {
					ResultSetMetaData data = stmt.executeQuery().getMetaData();
					for(int i = 1;i <= data.getColumnCount();i ++){
						String columnName = data.getColumnName(i);
						String columnTypeName = data.getColumnTypeName(i);
						retMap.put(columnName.toLowerCase(), columnTypeName.toUpperCase());
					}
					stmt.close();
				}
			} finally {
				conn.close();
			}
		}
		return retMap;
	}
	
    /**
     * 通过{@link java.sql.PreparedStatement}和JDBC 实现批量插入或者更新
     *
     * @param sql
     * @param where   条件中的字段
     * @param data    更新批量数据
     **/
	@SuppressWarnings("unchecked")
	private void operateDBWithJDBC(
			String sql,String[] fields,Map<String, String> fieldTypeMap,
			String[] getValFields,List<?> where,List<?> whereVal,
			Map<String, Map<String, String>> data) {
		// Uses the current session's connection with autocommit off, so every record commits in
		// one transaction at the end. Null or empty data prepares the statement but executes and
		// commits nothing.
		int count = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getHibernateTemplate().getSessionFactory().
					getCurrentSession().connection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			if (data != null && data.size() > 0) {
				Set<String> dataKey = data.keySet();
				Iterator<String> iter = dataKey.iterator();
				
				while (iter.hasNext()) {
					count++;
					 // Each record is a map from source key to string value. fields and
					 // getValFields are parallel arrays: position j takes the value stored under
					 // getValFields[j], typed by the column fields[j].
					 Map<String,String>record =data.get(iter.next());
					 for(int j=0;j<getValFields.length;j++){
						 String columnType = fieldTypeMap.get(fields[j].toLowerCase());
						 // A field missing from the table metadata stops the whole batch before
						 // anything is bound.
						 throwNullColumnTypeException(fields[j], columnType);
						 if (record.containsKey(getValFields[j])) {
							 applyPositionParameterToStatement(pstmt, j+1,record.get(getValFields[j]),columnType);
						 } else {
							 // no value of the previous record stays
							 pstmt.setObject(j+1, null);
						 }
				   }//end for
					 
					 int paramLen = getValFields.length;
					 if (where != null && where.size() > 0) {
						 for (int k = 1; k <= where.size(); k++) {
							String field = (String)where.get(k-1);
							String columnType = fieldTypeMap.get(field.toLowerCase());
							throwNullColumnTypeException(field, columnType);
							paramLen ++;
							// whereVal holds record keys parallel to where. With two set fields
							// and one where field, the where value goes to parameter 3.
							applyPositionParameterToStatement(pstmt, paramLen, record.get(whereVal.get(k-1)),columnType);
						}//end for
					}//end if
					pstmt.addBatch();
					// Every 1000 records, the batch is sent to the database but not committed. The
					// executeBatch after the loop sends the remainder, and the commit follows it.
					if (count % 1000 == 0) {
						pstmt.executeBatch();
					}//end if 
				}//end while  
				pstmt.executeBatch();
				conn.commit(); 
			}//end if
		} catch (Exception e) {
			try {
				if(conn!=null){
					conn.rollback();
				}	
			} catch (SQLException e1) {
			}
			// This is the logger inherited from Spring's DAO support, not the log4j field. The
			// failure is rethrown wrapped in a RuntimeException after the rollback attempt.
			logger.error("database operator exception", e);
			throw new RuntimeException(e);
		} finally {
			try {
				if(pstmt!=null)
					pstmt.close();
				if(conn!=null)
					conn.close();
			} catch (SQLException e) {
			}
		}//end finally
	}

	/**
	 * A null or blank type means the column was not found in getColumnType's metadata; the message
	 * names the requested column.
	 */
	private void throwNullColumnTypeException(String column,String columnType){
		if(StringUtils.isBlank(columnType)){
			throw new RuntimeException("unkown database table field :"+column);
		}
	}
	
	
	/**
	 * HQL counterpart of findSqlByList, with the same 800-value chunks bound to the named
	 * parameter list and the rows concatenated.
	 */
	public List<?> findHqlByList(final String hql, final List<?> in){
		List<?> list = getHibernateTemplate().executeFind(new HibernateCallback<Object>(){
			public Object doInHibernate(Session session)throws HibernateException, SQLException{
				List<?> childList = new ArrayList<Object>();
				int toAddCount = 0;
				int size = in.size();
				while(toAddCount < size){
					int count = size - toAddCount -800;
					Query query = session.createQuery(hql);
					if(count > 0){
						query.setParameterList("list", in.subList(toAddCount,toAddCount+800));
					}else{
						query.setParameterList("list",in.subList(toAddCount, in.size()));
					}
					childList.addAll(query.list());
					toAddCount += 800;
				}
				return childList;
			}
			
		});
		return list;
	}
	/**
	 * hql 多条件循环拼接查询
	 * @param hql
	 * @param values 条件可多传
	 * @return
	 */
	public List<?> findHqlByLists(final String hql, final List<Object>... values){
		// Each list is chunked on its own and all results are appended together. Lists of 900 and
		// 100 values give three queries, for values 0 to 800 and 800 to 900 of the first and 0 to
		// 100 of the second.
		List<?> list = getHibernateTemplate().executeFind(new HibernateCallback<Object>(){
			public Object doInHibernate(Session session)throws HibernateException, SQLException{
				int valCount = values.length;
				List<?> childList = new ArrayList<Object>();
				for(int j=0;j<valCount;j++){
					int size = values[j].size();
					for(int i=0;i<size;i+=800){
						int pos = size-i-800;
						Query query = session.createQuery(hql);
						if(pos > 0){
							query.setParameterList("list", values[j].subList(i,i+800));
						}else{
							query.setParameterList("list",values[j].subList(i, values[j].size()));
						}
						childList.addAll(query.list());
					}//end for
				}//end for
				return childList;
			}//end doInHibernate
			
		});
		return list;
	}

	/**
	 * 存储有字典数据的Map 所有的数据,字典表key对应的值
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> exeDictMapList(String sql, String key,
			String value) throws Exception {
		// Builds a map from the key column to the value column, both read by column label. The
		// TreeMap keeps keys sorted, a repeated key keeps its last value, and a null key throws
		// NullPointerException because TreeMap rejects null keys.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			conn = SessionFactoryUtils.getDataSource(getSessionFactory())
					.getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			Map<String, String> map = new TreeMap<String, String>();
			while (rs.next()) {
				String k = rs.getString(key);
				String v = rs.getString(value);
				map.put(k, v);
			}
			return map;
		} catch (SQLException e) {
			log.error("", e);
			// Only SQLException is turned into a null result; other exceptions propagate.
			// Resources are closed in finally either way.
			return null;
		} finally {
			if(rs!=null)
				rs.close();
			if(pstmt!=null)
				pstmt.close();
			if(conn!=null)
				conn.close();
		}
	}

	/**
	 * Spring calls this while configuring the bean; the loader itself is not kept, and the call
	 * only initialises SQLUtil.
	 */
	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		SQLUtil.init();
	}
	
	//set sql polymorphic param by type
	private void applyPositionParameterToStatement(PreparedStatement stmt, int parameterIndex,String value, String type){
		try {
			// The bind method is chosen by substring match on the upper-cased type name, so
			// BIGINT, TINYINT and INTEGER all bind as long. A blank value for an INT column skips
			// every typed branch and is bound as SQL null in the final else.
			if ((type.contains("BIT")||type.contains("INT")) && !StringUtils.isBlank(value)) {
				stmt.setLong(parameterIndex, Long.parseLong(value));
			} else if (!StringUtils.isBlank(value)&&type.contains("FLOAT")) {// FLOAT,REAL
				stmt.setFloat(parameterIndex, Float.parseFloat(value));
			} else if (!StringUtils.isBlank(value)&& ( type.contains("DOUBLE")||type.contains("NUMERIC")||type.contains("DECIMAL"))) {// MONEY,SMALLMONEY
				stmt.setDouble(parameterIndex, Double.parseDouble(value));
			} else if (type.contains("CHAR")) {// CHAR,VARCHAR
				stmt.setString(parameterIndex, value);
			} else if(type.contains("NUMBER")){
				//只要oracle number 类型不是整数, 也不会丢失精度
				stmt.setString(parameterIndex, value);
			} else if (!StringUtils.isBlank(value)&& (type.contains("DATE") || type.contains("TIME") || type.contains("TIMESTAMP"))) {
				// The value is cut to the length of the long date format pattern before parsing,
				// so trailing characters are ignored, while a shorter value throws
				// StringIndexOutOfBoundsException.
				String sysDatetimeFormat = EnvironmentUtil.getSysLongDataFmt();
				 try {
	                    long time = new SimpleDateFormat(sysDatetimeFormat).parse(value.substring(0, sysDatetimeFormat.length())).getTime();
	                    // DATETIME is tested before DATE, and TIMESTAMP before TIME, because the
	                    // longer type names contain the shorter ones.
	                    if (type.contains("DATETIME")) {
	                        stmt.setTimestamp(parameterIndex, new java.sql.Timestamp(time));
	                    } else if (type.contains("DATE")) {
	                        stmt.setDate(parameterIndex, new java.sql.Date(time));
	                    } else if (type.contains("TIMESTAMP")) {
	                        stmt.setTimestamp(parameterIndex, new java.sql.Timestamp(time));
	                    } else if (type.contains("TIME")) {
	                        stmt.setTime(parameterIndex, new java.sql.Time(time));
	                    }
	                } catch (ParseException e) {
	                    throw new RuntimeException("date format should be '"+sysDatetimeFormat+"' ", e);
	                }
			} else {
				// A non-blank value whose type matched no branch is rejected; a blank one is bound
				// as SQL null.
				if(!StringUtils.isBlank(value)){
					throw new RuntimeException("unkown sql type of value:" + value);
				}else{
					stmt.setObject(parameterIndex, null);
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * get the  data table id column name
	 * @param entityClazz
	 * @return
	 */
	public String getIdName(Class entityClazz) {
	    // Spring's Assert throws IllegalArgumentException for a null class or for a class the
	    // session factory does not map.
	    Assert.notNull(entityClazz);
	    ClassMetadata meta = getSessionFactory().getClassMetadata(entityClazz);
	    Assert.notNull(meta, "Class "+entityClazz+" not define in hibernate session factory.");
	    return meta.getIdentifierPropertyName();
	}

}// end BaseDao
