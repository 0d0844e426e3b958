/*
 * Provides generic CRUD and paged queries over MyBatis by turning each operation into a statement
 * id of the form EntitySimpleName.suffix and running it through the Spring SqlSessionTemplate.
 * Where varargs are accepted, only the first argument becomes the statement parameter. Paged
 * methods first ask the injected PaginationAnalyzer for RowBounds, which may call back into
 * count() to fill the page total, then run the select and hand the rows to the Page, so the
 * analyzer must be set before any paged call.
 */
package com.galtaro.hf.utils.persistence.ibatis;

import com.galtaro.hf.utils.common.GenericUtils;
import com.galtaro.hf.utils.persistence.Entity;
import com.galtaro.hf.utils.persistence.EntityVersion;
import com.galtaro.hf.utils.persistence.GenericDao;
import com.galtaro.hf.utils.persistence.Page;
import com.galtaro.hf.utils.persistence.PaginationAnalyzer;
import com.galtaro.hf.utils.persistence.Sort;

import java.io.Serializable;
import java.util.List;

import org.apache.ibatis.session.RowBounds;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.orm.ibatis3.support.SqlSessionDaoSupport;

/**
 * 基于Ibatis的DAO实现类。
 */
public class GenericDaoDefault<E extends Entity> extends SqlSessionDaoSupport implements GenericDao<E> {
	/**
	 * Resolved per instance from the runtime subclass by GenericUtils; its simple name, e.g. User,
	 * prefixes every statement id, so mapper namespaces must match it.
	 */
	protected Class entityClass = GenericUtils.getGenericClass(getClass());
	// 分页处理器
	private PaginationAnalyzer paginationAnalyzer;

	@Override
	public int count(String ql, Object... args) {
		// A paged query named findByName needs a companion statement User.findByName followed by
		// PAGE_COUNT_POSTFIX; its result is unboxed to int, so it must not return null.
		String fullQl = getStatementId(ql + Constants.PAGE_COUNT_POSTFIX);
		if(args!=null && args.length>0)
		return  getSqlSessionTemplate().selectOne(fullQl,args[0]);
		else
		return  getSqlSessionTemplate().selectOne(fullQl);
	}

	@Override
	public void delete(Serializable id) {
		String fullQl = getStatementId(Constants.DELETE_STATEMENT);
		getSqlSessionTemplate().delete(fullQl, id);

	}

	@Override
	public void delete(E entity) {
		delete(entity.getId());

	}

	@Override
	public void deleteBatchByEntities(List<E> entities) {
		for (Entity entity : entities) {
			delete(entity.getId());
		}

	}

	@Override
	public void deleteBatchByEntitiesId(Object[] entitiesId) {
		for (Object id : entitiesId) {
			// Each id must be Serializable or this cast throws ClassCastException.
			delete((Serializable) id);
		}

	}

	@Override
	public E get(Serializable id) {
		String fullQl = getStatementId(Constants.GET_STATEMENT);

		return getSqlSessionTemplate().selectOne(fullQl, id);

	}

	@Override
	public List getAll(Page page,Sort... sorts) {
		String fullQl = getStatementId(Constants.GET_ALL_STATEMENT);
		// The unprefixed constant is passed here because the analyzer's count callback adds the
		// prefix itself.
		RowBounds bounds = (RowBounds) paginationAnalyzer.analyse(Constants.GET_ALL_STATEMENT, page, this);
		List list = getSqlSessionTemplate().selectList(fullQl, null,bounds);
		// The page may trim a look-ahead row when storing it, while this method returns the
		// untrimmed query result.
		page.setRecord(list);
		return list;
	}

	@Override
	public List getAll(Integer pageSize, Integer pageIndex,Sort... sorts) {
		// False means no count query: the analyzer fetches one extra row to detect a next page.
		Page page = new Page(pageSize, pageIndex, false);
		return getAll(page,sorts);
	}
	
	@Override
	public List getAll(Sort... sorts) {
		String fullQl = getStatementId(Constants.GET_ALL_STATEMENT);
		// Runs with no parameter and no bounds, so every row is loaded.
		return getSqlSessionTemplate().selectList(fullQl);
	}

	@Override
	public List query(String ql, Integer pageSize, Integer pageIndex, Object... args) {
		Page page = new Page(pageSize, pageIndex, false);
		// the statement id is prefixed by query(String, Page, Object...)
		return query(ql,page,args);
	}

	@Override
	public List query(String ql, Page page, Object... args) {
		// Bounds are computed before the select, so any count query runs first.
		RowBounds bounds = (RowBounds) paginationAnalyzer.analyse(ql, page, this, args);
		String fullQl = getStatementId(ql);
		Object param=null;
		if(args!=null && args.length>0) param = args[0];
		List list = getSqlSessionTemplate().selectList(fullQl, param
				, bounds);
		page.setRecord(list);

		return list;
	}

	@Override
	public List query(String ql, Object... args) {
		String fullQl = getStatementId(ql);
		return  getSqlSessionTemplate().selectList(fullQl, args!=null && args.length>0 ? args[0] : null);
	}

	@Override
	public void save(E entity) {
		String fullQl = getStatementId(Constants.INSERT_STATEMENT);
		getSqlSessionTemplate().insert(fullQl, entity);
	}

	@Override
	public int update(String ql, Object... args) {
		String fullQl = getStatementId(ql);
		if(args!=null && args.length>0)
			return getSqlSessionTemplate().update(fullQl,args[0]);
		else 
			return getSqlSessionTemplate().update(fullQl);
	}

	protected String getStatementId(String postfix) {
		StringBuilder sb = new StringBuilder();
		sb.append(entityClass.getSimpleName());
		sb.append(".").append(postfix);
		return sb.toString();
	}
	/**
	 * 更新实体，如果是该实体是EntityVersion，则使用乐观锁校验.
	 * 
	 * @param entity
	 * @throws OptimisticLockingFailureException
	 *             若实体已被其它事务删除或修改，则抛出该异常.
	 */
	@Override
	public void update(E entity) {
		String ql = getStatementId(Constants.UPDATE_STATEMENT);
		int row = getSqlSessionTemplate().update(ql, entity);
		// Zero affected rows counts as a conflict only for versioned entities; for others it
		// passes silently.
		if (entity instanceof EntityVersion && row == 0) {
			throw new OptimisticLockingFailureException(entity.toString());
		}
	}

	public void setPaginationAnalyzer(PaginationAnalyzer paginationAnalyzer) {
		this.paginationAnalyzer = paginationAnalyzer;
	}

	public int delete(String ql, Object... args) {
		// The statement id is used as given, without the entity prefix, and at least one argument
		// is required.
		return super.getSqlSessionTemplate().delete(ql, args[0]);
	}

	@Override
	public Object call(String datasource, final String procedurename, final Object args) {
		// The procedure name is used directly as the full statement id.
		return getSqlSessionTemplate().selectOne(procedurename, args);
	}

}
