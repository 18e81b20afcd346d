/*
 * Tests BaseDao directly, and example search through BaseSysParamBiz.getPage, against
 * base_sysparam on PostgreSQL (nextval, pg_stat_activity). Rows are named with PREFIX and deleted
 * by that prefix after each test. inTransaction runs a block in a committing TransactionTemplate,
 * and nextId takes ids from hibernate_sequence for rows written by hand.
 */
package com.zk.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zk.base.entity.BaseSysParam;
import com.zk.common.bean.PagerBean;
import com.zk.common.util.SQLUtil;
import com.zk.test.ContextTest;
import com.zk.test.LoggedErrors;
import com.zk.test.biz.BaseSysParamBiz;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

public class BaseDaoTest extends ContextTest {

	/**
	 * nanoTime keeps this class's rows apart from others, so the cleanup and the like queries
	 * touch only them.
	 */
	private static final String PREFIX = "dao" + System.nanoTime() + "_";

	@Autowired
	private BaseDao baseDao;

	@Autowired
	private BaseSysParamBiz baseSysParamBiz;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private PlatformTransactionManager transactionManager;

	@After
	public void deleteCommittedRows() {
		new JdbcTemplate(dataSource).update("delete from base_sysparam where param_name like ?", PREFIX + "%");
	}

	@Test
	public void sqlCatalogueAnswersByKindAndDatabase() {
		// Each catalogue key is defined for one kind only; asking for the other kind returns null.
		assertEquals("from %s", SQLUtil.getHQL("common.getAllByEntity"));
		assertNull(SQLUtil.getSQL("common.getAllByEntity"));
		assertEquals("select * from %s where 1=0", SQLUtil.getSQL("common.getFirstEntity"));
		assertNull(SQLUtil.getHQL("common.getFirstEntity"));
	}

	@Test
	@Transactional
	public void entityCrudAndQueries() throws Exception {
		// Counting first lets the totals hold on a table that already has rows.
		int before = baseDao.getTotalICount(BaseSysParam.class);
		BaseSysParam a = param("a", "1", null);
		int id = baseDao.save(a);
		BaseSysParam b = param("b", "2", null);
		baseDao.persist(b);
		// assertSame shows that the session hands back the instance it already holds instead of a
		// copy.
		assertSame(a, baseDao.get(BaseSysParam.class, id));
		assertSame(a, baseDao.get(BaseSysParam.class, "paramName", PREFIX + "a"));
		assertSame(a, baseDao.get(BaseSysParam.class, "paramName", "paramValue", new Object[] { PREFIX + "a", "1" }));
		assertEquals(Arrays.asList(a), baseDao.getList(BaseSysParam.class, "paramName", PREFIX + "a"));
		// getListIn takes the ids as one comma-separated string.
		assertEquals(2, baseDao.getListIn(BaseSysParam.class, "id", id + "," + b.getId()).size());
		assertTrue(baseDao.isExist(BaseSysParam.class, "paramName", PREFIX + "b"));
		assertEquals(before + 2, baseDao.getTotalICount(BaseSysParam.class));
		assertEquals(before + 2, baseDao.getAll(BaseSysParam.class).size());
		// The null value adds no condition, so the name alone matches.
		assertSame(b, baseDao.getByExample(param("b", null, null)));
		assertEquals(1, baseDao.getByExampleAll(param("a", null, null)).size());
		assertEquals("id", baseDao.getIdName(BaseSysParam.class));

		a.setParamValue("3");
		baseDao.update(a);
		String likePrefix = "from BaseSysParam where paramName like '" + PREFIX + "%' order by id";
		assertEquals(Arrays.asList(a, b), baseDao.find(likePrefix));
		// Of a and b ordered by id, skipping one row and taking up to five leaves b.
		assertEquals(Arrays.asList(b), baseDao.getListByLimit(likePrefix, 1, 5));
		assertEquals(Arrays.asList(a), baseDao.findByCondition("from BaseSysParam where paramValue = ? and id = ?",
				Arrays.<Object>asList("3", id)));
		List<Integer> ids = Arrays.asList(id, b.getId());
		assertEquals(2, baseDao.findHqlByList("from BaseSysParam where id in (:list)", ids).size());
		assertEquals(2, baseDao.findHqlByLists("from BaseSysParam where id in (:list)", Arrays.<Object>asList(id),
				Arrays.<Object>asList(b.getId())).size());
		assertEquals(2, baseDao.findSqlByList("select id from base_sysparam where id in (:list)",
				new ArrayList<Object>(ids)).size());

		// executeHQL's result follows the statement: an update gives its row count, a select of a
		// property gives a list, and count(*) gives the count as a number equal to an int.
		assertEquals(1, baseDao.executeHQL("update BaseSysParam set paramValue = '4' where id = " + id));
		assertEquals(Integer.valueOf(1), baseDao.excuteHql("update BaseSysParam set paramValue = ? where id = ?", "5", id));
		assertEquals(Arrays.asList("5"), baseDao.executeSQL("select param_value from base_sysparam where id = " + id));
		assertEquals(Arrays.asList("5"), baseDao.executeHQL("select account.paramValue from BaseSysParam account where account.id = " + id));
		assertEquals(before + 2, baseDao.executeHQL("select count(*) from BaseSysParam"));
		// Merging a new, unsaved param inserts it and returns the managed copy, which carries the
		// id.
		BaseSysParam merged = (BaseSysParam) baseDao.merge(param("a", "6", null));
		assertNotNull(merged.getId());

		// Three delete forms: by id, by ids as text, and by a list of entities; after them only
		// the rows present before remain.
		baseDao.delete(BaseSysParam.class, id);
		baseDao.delete(BaseSysParam.class, new String[] { String.valueOf(b.getId()) });
		baseDao.delete(BaseSysParam.class, Arrays.asList(baseDao.get(BaseSysParam.class, merged.getId())));
		assertEquals(before, baseDao.getTotalICount(BaseSysParam.class));
		// deleteAll empties the whole table, not only the prefixed rows.
		baseDao.deleteAll(BaseSysParam.class);
		assertEquals(0, baseDao.getTotalICount(BaseSysParam.class));
	}

	/**
	 * findByExample disconnects the session it used: a module's read method runs it on committed
	 * rows, outside a transaction.
	 */
	@Test
	public void findByExampleMatchesLikeDateRangeOrGroupAndPages() throws Exception {
		BaseSysParam a = param("Alpha_1", "x", "2026-01-05 10:00:00");
		BaseSysParam b = param("alpha_2", "y", "2026-01-06 20:00:00");
		BaseSysParam c = param("beta", "alpha_value", "2026-01-05 12:00:00");
		inTransaction(() -> {
			for (BaseSysParam param : Arrays.asList(a, b, c, param("alpha_3", "z", "2026-01-07 00:00:00"),
					param("alphaX1", "x", "2026-01-05 10:00:00"))) {
				baseDao.save(param);
			}
			return null;
		});

		// "like" is case-insensitive and "_" is no wildcard; dates run from the entity's value to the
		// condition's day, to its last millisecond
		PagerBean pager = new PagerBean(0, 2);
		pager.getConditionParamMap().put("createTime", "2026-01-06");
		pager.setOrderBy("paramName");
		pager.setOrderType("desc");
		// Worked case: the name matches Alpha_1, alpha_2 and alpha_3 but not alphaX1, whose "X"
		// sits where the literal "_" must be. The range 01-05 00:00 to 01-06 23:59:59.999 drops
		// alpha_3 at 01-07 00:00, leaving two rows, b before a in descending name order.
		baseSysParamBiz.getPage(param("ALPHA_", null, "2026-01-05 00:00:00"), pager);
		// Two rows at two a page make one page.
		assertEquals(2, pager.getTotalCount());
		assertEquals(1, pager.getPageCount());
		assertEquals(Arrays.asList(b.getId(), a.getId()), ids(pager.getList()));

		// or-related fields form one group; paging
		pager = new PagerBean(2, 2);
		pager.getOrRelationFieldList().addAll(Arrays.asList("paramName", "paramValue"));
		BaseSysParam example = param("alpha_", null, null);
		example.setParamValue("alpha_");
		// The name is like PREFIX alpha_ or the value is like "alpha_": three names plus beta
		// through its value "alpha_value" make four, which is two pages of two, and this page is
		// full.
		baseSysParamBiz.getPage(example, pager);
		assertEquals(4, pager.getTotalCount());
		assertEquals(2, pager.getPageCount());
		assertEquals(2, pager.getList().size());

		// <field>_list conditions become "in"
		pager = new PagerBean(0, 10);
		pager.getConditionParamMap().put("id_list", Arrays.asList(a.getId(), c.getId()));
		baseSysParamBiz.getPage(new BaseSysParam(), pager);
		// The in list keeps only a and c, and they come back in save order.
		assertEquals(Arrays.asList(a.getId(), c.getId()), ids(pager.getList()));
	}

	/**
	 * Maps the page rows to their ids so that order can be compared.
	 */
	private static List<Integer> ids(List<?> params) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object param : params) {
			ids.add(((BaseSysParam) param).getId());
		}
		return ids;
	}

	@Test
	public void batchWrites() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		String[] fields = { "id", "param_name", "param_value", "create_time" };
		Map<String, Map<String, String>> data = new LinkedHashMap<String, Map<String, String>>();
		for (String name : new String[] { "i1", "i2", "i3" }) {
			Map<String, String> row = new HashMap<String, String>();
			// Each row takes a fresh sequence value as its id.
			row.put("id", nextId(jdbc));
			row.put("param_name", PREFIX + name);
			row.put("param_value", "inserted");
			row.put("create_time", "2026-01-05 10:00:00");
			data.put(name, row);
			// The row already sits in data as the same map object, so "value" reaches it too;
			// fields never names it, so it only feeds batchUpdate's "value" key.
			row.put("value", "updated");
		}
		// a record without a value writes none
		data.get("i3").remove("param_value");
		inTransaction(() -> {
			// fields serves as both the column names and the row-map keys; batchUpdate then sets
			// i1's param_value from its "value" entry, matched on id.
			baseDao.batchInsert("base_sysparam", fields, fields, data);
			baseDao.batchUpdate("base_sysparam", new String[] { "param_value" }, new String[] { "value" },
					Arrays.asList("id"), Arrays.asList("id"), Collections.singletonMap("i1", data.get("i1")));
			baseDao.addBatchTransaction(Arrays.asList(param("t1", "tx", null), param("t2", "tx", null)));
			return null;
		});
		baseDao.addBatchStmt(Arrays.asList(
				"insert into base_sysparam (id, param_name, param_value) values (" + nextId(jdbc) + ", '" + PREFIX + "s1', 'stmt')",
				"insert into base_sysparam (id, param_name, param_value) values (" + nextId(jdbc) + ", '" + PREFIX + "s2', 'stmt')",
				"insert into base_sysparam (id, param_name, param_value) values (" + nextId(jdbc) + ", '" + PREFIX + "s3', 'stmt')"), 2);
		List<List<?>> rows = new ArrayList<List<?>>();
		for (String name : new String[] { "q1", "q2" }) {
			// String values carry their own quotes and the id none, because these row values are
			// passed as SQL literals.
			rows.add(Arrays.asList(nextId(jdbc), "'" + PREFIX + name + "'", "'sql'"));
		}
		baseDao.addBatchSQL("base_sysparam", Arrays.asList("id", "param_name", "param_value"), rows, null, null);

		// exeDictMapList maps each row's param_name to its param_value; i3 maps to null because
		// its insert wrote no value.
		Map<String, String> values = baseDao.exeDictMapList(
				"select param_name, param_value from base_sysparam where param_name like '" + PREFIX + "%'",
				"param_name", "param_value");
		Map<String, String> expected = new HashMap<String, String>();
		for (String[] pair : new String[][] { { "i1", "updated" }, { "i2", "inserted" }, { "i3", null }, { "t1", "tx" },
				{ "t2", "tx" }, { "s1", "stmt" }, { "s2", "stmt" }, { "s3", "stmt" }, { "q1", "sql" }, { "q2", "sql" } }) {
			expected.put(PREFIX + pair[0], pair[1]);
		}
		assertEquals(expected, values);
	}

	@Test
	public void batchInsertRefusesAColumnTheTableLacks() {
		// LoggedErrors captures what BaseDao logs, so the cause behind the thrown exception can
		// still be checked.
		LoggedErrors logged = new LoggedErrors(BaseDao.class);
		String[] fields = { "id", "nosuch" };
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", "1");
		row.put("nosuch", "x");
		try {
			inTransaction(() -> {
				baseDao.batchInsert("base_sysparam", fields, fields, Collections.singletonMap("r", row));
				return null;
			});
			fail();
		} catch (RuntimeException e) {
			// The caller sees only a generic message; the logged error names the missing column.
			assertEquals("database operator exception", e.getMessage());
			assertTrue(logged.throwables.get(0).getMessage().contains("unkown database table field :nosuch"));
		} finally {
			// Closing in finally stops the capture even when an assertion fails.
			logged.close();
		}
		// Nothing with id 1 was written.
		assertFalse(new JdbcTemplate(dataSource).queryForList("select id from base_sysparam where id = 1").size() > 0);
	}

	@Test
	public void failedBatchWritesFailWholeAndHoldNoConnection() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		try {
			inTransaction(() -> {
				// The string is no entity, so the batch fails, and t3, listed before it in the
				// same call, must not remain: the write is all or nothing.
				baseDao.addBatchTransaction(Arrays.asList(param("t3", "tx", null), "no entity"));
				return null;
			});
			fail();
		} catch (RuntimeException e) {
			assertEquals(0, jdbc.queryForList("select id from base_sysparam where param_name = ?", PREFIX + "t3").size());
		}

		// pg_stat_activity lists the server's sessions on this database; a connection the failed
		// call kept open would leave the count above before.
		String connections = "select count(*) from pg_stat_activity where datname = current_database()";
		int before = jdbc.queryForObject(connections, Integer.class);
		try {
			baseDao.addBatchSQL("insert into no_such_table values (1)");
			fail();
		} catch (SQLException e) {
			// a closed connection leaves the server's list a moment later
			for (int i = 0; i < 50 && jdbc.queryForObject(connections, Integer.class) != before; i++) {
				Thread.sleep(100);
			}
			assertEquals(before, (int) jdbc.queryForObject(connections, Integer.class));
		}
	}

	/**
	 * Callable may throw checked exceptions, which the transaction callback cannot. Runtime ones
	 * pass through unchanged so tests can read their message, and other ones are wrapped; either
	 * way TransactionTemplate rolls back.
	 */
	private void inTransaction(Callable<?> work) {
		new TransactionTemplate(transactionManager).execute(status -> {
			try {
				return work.call();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static String nextId(JdbcTemplate jdbc) {
		return String.valueOf(jdbc.queryForObject("select nextval('hibernate_sequence')", Long.class));
	}

	static BaseSysParam param(String name, String value, String createTime) {
		BaseSysParam param = new BaseSysParam();
		param.setParamName(PREFIX + name);
		param.setParamValue(value);
		// Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss" text; a null time leaves the column empty.
		param.setCreateTime(createTime == null ? null : Timestamp.valueOf(createTime));
		return param;
	}
}
