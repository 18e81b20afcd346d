/*
 * Drives BaseSysParamBiz's generic methods against the base_sysparam table. One transactional test
 * covers lookups, queries, paging, counts, bulk updates and deletes, and the batch tests then
 * write rows that commit. Every row is named with PREFIX, which the @After hook uses to delete
 * committed rows.
 */
package com.zk.common.biz.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zk.base.entity.BaseSysParam;
import com.zk.common.dao.generic.support.Page;
import com.zk.test.ContextTest;
import com.zk.test.biz.BaseSysParamBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

public class BaseBizTest extends ContextTest {

	/**
	 * nanoTime sets this class's rows apart, and "like PREFIX%" then picks out only them.
	 */
	private static final String PREFIX = "biz" + System.nanoTime() + "_";

	@Autowired
	private BaseSysParamBiz biz;

	@Autowired
	private DataSource dataSource;

	@Autowired
	private PlatformTransactionManager transactionManager;

	@After
	public void deleteCommittedRows() {
		new JdbcTemplate(dataSource).update("delete from base_sysparam where param_name like ?", PREFIX + "%");
	}

	@Test
	@Transactional
	public void crudLookupsAndPaging() {
		BaseSysParam a = param("a", "1");
		BaseSysParam b = param("b", "1");
		biz.save(Arrays.asList(a, b));
		BaseSysParam c = param("c", "2");
		biz.save(c);
		String like = PREFIX + "%";

		assertSame(a, biz.get(a.getId()));
		assertEquals(a.getId(), biz.load(a.getId()).getId());
		// getAll("id", false) sorts by id descending, so the three newest rows lead as c, b, a,
		// provided ids grow in save order.
		assertEquals(Arrays.asList(c, b, a), biz.getAll("id", false).subList(0, 3));
		assertEquals(Arrays.asList(a), biz.findBy(new String[] { "paramValue", "paramName" }, new Object[] { "1", PREFIX + "a" }));
		// Filters on paramValue "1" and orders by paramName descending, which puts b before a.
		assertEquals(Arrays.asList(b, a), biz.findBy("paramValue", "1", "paramName", false));
		assertSame(c, biz.findUniqueByProperty("paramName", PREFIX + "c"));
		assertSame(c, biz.findUniqueByProperties(new String[] { "paramName", "paramValue" }, new Object[] { PREFIX + "c", "2" }));
		// c is unique on the pair because only c holds it; a fresh entity copying a's name and
		// value is not unique.
		assertTrue(biz.isUnique(c, "paramName,paramValue"));
		assertFalse(biz.isUnique(param("a", "1"), "paramName,paramValue"));
		assertEquals(2, biz.findIn("id", Arrays.asList(a.getId(), c.getId())).size());
		// The null paramValue adds no condition, so the name alone picks c.
		assertEquals(Arrays.asList(c), biz.findByExample(param("c", null)));
		assertTrue(biz.isExist(param("b", "1")));
		Map<String, Object> equal = new HashMap<String, Object>();
		equal.put("paramValue", "2");
		equal.put("paramName", PREFIX + "c");
		assertEquals(Arrays.asList(c), biz.find(equal));
		assertEquals(Arrays.asList(c), biz.find(biz.createCriteria(Restrictions.like("paramName", like)), equal));
		assertEquals(Arrays.asList("2"), biz.find("select paramValue from BaseSysParam where paramName = ?", PREFIX + "c"));
		assertEquals(1, biz.findBySQL("select id from base_sysparam where param_name = '" + PREFIX + "c'").size());
		// Of the three prefixed rows ordered by id, the window starting at 2 and holding up to 5
		// rows contains only c.
		assertEquals(1, biz.findSqlLimit("select id from base_sysparam where param_name like '" + like + "' order by id", 2, 5).size());
		assertEquals(3, biz.doQBDCQuery(DetachedCriteria.forClass(BaseSysParam.class).add(Restrictions.like("paramName", like))).size());
		assertEquals(Arrays.asList(a, b), biz.findEntity("from BaseSysParam where paramName like ? and paramValue = ? order by id", like, "1"));
		assertEquals(Arrays.asList(c), biz.findByNamedParams("from BaseSysParam where paramName = :name", "name", PREFIX + "c"));
		assertEquals(1, biz.findSqlByNamedParams("select id from base_sysparam where param_name = :name", "name", PREFIX + "c").size());
		// Skipping one row and taking one gives b.
		assertEquals(Arrays.asList(b), biz.findLimit("from BaseSysParam where paramName like '" + like + "' order by id", 1, 1));

		// Page 2, at two rows a page and ascending by id, holds only the third row, c; the total
		// still counts all three.
		Page page = biz.pagedQuery(2, 2, "id", true, Restrictions.like("paramName", like));
		assertEquals(3, page.getTotalCount());
		assertEquals(Arrays.asList(c), page.getResult());
		page = biz.doPageQBDCQuery(DetachedCriteria.forClass(BaseSysParam.class).add(Restrictions.like("paramName", like)), 1, 2);
		assertEquals(3, page.getTotalCount());
		assertEquals(2, page.getResult().size());

		assertEquals(Integer.valueOf(2), biz.countByHql("select count(*) from BaseSysParam where paramName like ? and paramValue = ?", like, "1"));
		assertEquals(1, biz.countBySql("select count(*) from base_sysparam where param_name like ? and param_value = ?", like, "2").intValue());
		assertEquals(Integer.valueOf(1), biz.countByProperties(new String[] { "paramName" }, new Object[] { PREFIX + "a" }));

		assertEquals(Integer.valueOf(2), biz.excuteHql("update BaseSysParam set paramValue = ? where paramValue = ? and paramName like ?", "3", "1", like));
		// The collection bound to ids fills the in list, here with c's id alone.
		assertEquals(Integer.valueOf(1), biz.excuteSqlByNamedParams("update base_sysparam set param_value = :v where id in (:ids)",
				new String[] { "v", "ids" }, new Object[] { "4", Collections.singletonList(c.getId()) }));
		// This renames c in the table only; the session's c keeps its old name.
		assertEquals(Integer.valueOf(1), biz.excuteSQL("update base_sysparam set param_name = ? where id = ?", PREFIX + "d", c.getId()));
		// Evicting c makes get read the row again, so it sees the "4" written by SQL. clear then
		// detaches everything, and merge copies c's in-memory state, still named PREFIX c, onto a
		// newly loaded instance d.
		biz.evit(c);
		assertEquals("4", biz.get(c.getId()).getParamValue());
		biz.clear();
		BaseSysParam d = biz.merge(c);
		assertEquals(PREFIX + "c", d.getParamName());

		biz.deleteByIds(new String[] { String.valueOf(a.getId()) });
		biz.deleteById(b.getId());
		biz.flush();
		// Only d remains under c's name: the merge wrote the name back, and flush sent that along
		// with both deletes.
		assertEquals(Arrays.asList(d), biz.findBy("paramName", PREFIX + "c"));
		assertNull(biz.get(a.getId()));
		biz.delete(Arrays.asList(d));
		// deleteAll removes every row of the table, not only the prefixed ones.
		biz.deleteAll();
		assertEquals(Collections.emptyList(), biz.getAll());
	}

	@Test
	public void batchWritesThroughTheDao() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		Map<String, String> row = new HashMap<String, String>();
		// The id is drawn from the sequence before any other write here, so this row sorts first
		// by id.
		row.put("id", String.valueOf(jdbc.queryForObject("select nextval('hibernate_sequence')", Long.class)));
		row.put("name", PREFIX + "insert");
		row.put("value", "inserted");
		row.put("newValue", "updated");
		String[] fields = { "id", "param_name", "param_value" };
		new TransactionTemplate(transactionManager).execute(status -> {
			// Both calls share one committing transaction. fields names the columns, and the
			// parallel key arrays name the row-map entries that feed them, so param_value takes
			// "value" on insert and "newValue" on update, matched on id.
			biz.batchInsert("base_sysparam", fields, new String[] { "id", "name", "value" }, Collections.singletonMap("r", row));
			biz.batchUpdate("base_sysparam", new String[] { "param_value" }, new String[] { "newValue" },
					Arrays.asList("id"), Arrays.asList("id"), Collections.singletonMap("r", row));
			return null;
		});
		biz.addBatchSQL("insert into base_sysparam (id, param_name, param_value) values (nextval('hibernate_sequence'), '"
				+ PREFIX + "sql', 'sql')");
		biz.addBatchStmt(Arrays.asList("update base_sysparam set param_value = 'stmt' where param_name = '" + PREFIX + "sql'"), 1);
		biz.addBatchTransaction(Arrays.asList(param("tx", "tx")));
		assertEquals(Arrays.asList("updated", "stmt", "tx"), jdbc.queryForList(
				"select param_value from base_sysparam where param_name like ? order by id", String.class, PREFIX + "%"));
	}

	@Test
	public void notxAddBatchIgnoreErrorSkipsTheCollidingRows() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Drawing one value shows which ids come next: if nothing else uses the sequence, the 55
		// entities get next+1 to next+55, so param i gets id next+i.
		long next = jdbc.queryForObject("select nextval('hibernate_sequence')", Long.class);
		// a row in the way in the first batch of 50, and one in the last, shorter batch
		List<BaseSysParam> params = new ArrayList<BaseSysParam>();
		List<String> saved = new ArrayList<String>();
		for (int i = 1; i <= 55; i++) {
			params.add(param(String.valueOf(i), "n"));
			if (i == 3 || i == 53) {
				// These rows have a null value and an "outside" name, so the final query, which
				// asks for value "n", leaves them out.
				jdbc.update("insert into base_sysparam (id, param_name) values (?, ?)", next + i, PREFIX + "outside" + i);
			} else {
				saved.add(PREFIX + i);
			}
		}
		List<BaseSysParam> failed = new TransactionTemplate(transactionManager)
				.execute(status -> biz.notxAddBatchIgnoreError(params));
		// Indexes 2 and 52 are params 3 and 53, the two whose ids were already taken.
		assertEquals(Arrays.asList(params.get(2), params.get(52)), failed);
		List<String> stored = jdbc.queryForList("select param_name from base_sysparam where param_value = 'n' and param_name like ?",
				String.class, PREFIX + "%");
		// The query has no order, so both lists are sorted before they are compared.
		Collections.sort(saved);
		Collections.sort(stored);
		assertEquals(saved, stored);
	}

	private static BaseSysParam param(String name, String value) {
		BaseSysParam param = new BaseSysParam();
		param.setParamName(PREFIX + name);
		param.setParamValue(value);
		return param;
	}
}
