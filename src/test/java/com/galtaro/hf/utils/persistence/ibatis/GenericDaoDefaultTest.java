/*
 * Runs GenericDaoDefault against an in-memory H2 database wired from dao-beans.xml. Each test
 * starts from rows 1-5 and covers CRUD with optimistic locking, named statements, paging through
 * PageEngine, and choosing an IbatisUtils session factory by environment.
 */
package com.galtaro.hf.utils.persistence.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtaro.hf.utils.persistence.EntityVersion;
import com.galtaro.hf.utils.spring.SpringUtil;
import com.galtaro.hf.utils.web.PageEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * 通用DAO、分页、IbatisUtils与SpringUtil测试，使用内存H2数据库.
 */
public class GenericDaoDefaultTest {
	private static TestEntityDao dao;

	@BeforeClass
	public static void wire() {
		// The DAO is wired once per class: SpringUtil loads the XML and returns the named bean.
		dao = (TestEntityDao) SpringUtil.getBeanObject("dao-beans.xml", "testEntityDao");
	}

	@Before
	public void saveFiveRows() {
		// The table is cleared and reseeded before every test, so ids 1-5 and names row1 to row5
		// are fixed.
		dao.delete("TestEntity.clear", "");
		for (long id = 1; id <= 5; id++) {
			TestEntity entity = new TestEntity();
			entity.id = id;
			entity.name = "row" + id;
			dao.save(entity);
		}
	}

	@Test
	public void crud() {
		TestEntity two = dao.get(2L);
		assertEquals("row2", two.name);
		two.name = "renamed";
		dao.update(two);
		// The stored version becomes 1 while this object is now stale, so the second update is
		// rejected.
		assertEquals(1, dao.get(2L).version);
		try {
			dao.update(two);
			fail("a stale entity was updated");
		} catch (OptimisticLockingFailureException expected) {
		}
		// Four delete forms are used: by id, by entity, by a batch of entities and by a batch of
		// ids, leaving only row 5.
		dao.delete(1L);
		dao.delete(dao.get(2L));
		dao.deleteBatchByEntities(Arrays.asList(dao.get(3L)));
		dao.deleteBatchByEntitiesId(new Object[] { 4L });
		assertEquals(Arrays.asList(5L), ids(dao.getAll()));
		assertEquals(Arrays.asList(5L), ids(dao.query("getAll")));

		TestEntity five = dao.get(5L);
		five.name = "five";
		// An update through a named statement returns the affected row count, and count and query
		// take a LIKE pattern.
		assertEquals(1, dao.update("update", five));
		assertEquals(1, dao.count("findByName", "fi%"));
		assertEquals(Arrays.asList(5L), ids(dao.query("findByName", "fi%")));
		// With a null first argument, call takes the namespace-qualified statement id.
		assertEquals("five", ((TestEntity) dao.call(null, "TestEntity.get", 5L)).name);
	}

	@Test
	public void paging() {
		// Page size 2 and page index 2 hold ids 3 and 4; with counting on, 5 rows make 3 pages.
		PageEngine counted = new PageEngine(2, 2, true);
		dao.getAll(counted);
		assertEquals(Arrays.asList(3L, 4L), ids(counted.getRecord()));
		assertEquals(Integer.valueOf(5), counted.getTotalRecordCount());
		assertEquals(3, counted.getPageCount());
		assertTrue(counted.hasNextPage());
		assertTrue(counted.hasPreviousPage());

		// Without a total count, hasNextPage and hasPreviousPage still answer correctly at the
		// first and last pages.
		PageEngine first = new PageEngine(2, 1, false);
		dao.query("findByName", first, "row%");
		assertEquals(Arrays.asList(1L, 2L), ids(first.getRecord()));
		assertTrue(first.hasNextPage());
		assertFalse(first.hasPreviousPage());
		PageEngine last = new PageEngine(2, 3, false);
		dao.query("findByName", last, "row%");
		assertEquals(Arrays.asList(5L), ids(last.getRecord()));
		assertFalse(last.hasNextPage());
	}

	@Test
	public void sqlSessionFactoryForNamedOrDefaultEnvironment() {
		assertEquals("second", IbatisUtils.getSqlSessionFactory("second").getConfiguration().getEnvironment().getId());
		// A null name falls back to the "main" environment.
		assertEquals("main", IbatisUtils.getSqlSessionFactory(null).getConfiguration().getEnvironment().getId());
	}

	private static List<Long> ids(List rows) {
		List<Long> ids = new ArrayList<Long>();
		for (Object row : rows) {
			ids.add(((TestEntity) row).id);
		}
		return ids;
	}

	/** 测试实体. */
	public static class TestEntity implements EntityVersion {
		public Long id;
		public String name;
		/**
		 * The optimistic-lock counter that update checks.
		 */
		public int version;

		@Override
		public Long getId() {
			return id;
		}
	}

	/** 测试DAO. */
	public static class TestEntityDao extends GenericDaoDefault<TestEntity> {
	}
}
