/*
 * Declares data access for one Entity type: counting, querying and updating through query strings
 * with variable arguments, getting and deleting by id or entity, batch deletes, listing all rows
 * with optional paging and sorting, and calling a named procedure on a given datasource.
 */
package com.galtaro.hf.utils.persistence;

import java.io.Serializable;
import java.util.List;

/**
 * 通用DAO接口.
 */
public interface GenericDao<E extends Entity> {
	int count(String ql, Object... args);

	void delete(Serializable id);

	void delete(E entity);

	void deleteBatchByEntities(List<E> entities);

	void deleteBatchByEntitiesId(Object[] entitiesId);

	E get(Serializable id);

	List getAll(Page page, Sort... sorts);

	List getAll(Integer pageSize, Integer pageIndex, Sort... sorts);

	List getAll(Sort... sorts);

	List query(String ql, Integer pageSize, Integer pageIndex, Object... args);

	List query(String ql, Page page, Object... args);

	List query(String ql, Object... args);

	void save(E entity);

	int update(String ql, Object... args);

	void update(E entity);

	Object call(String datasource, String procedurename, Object args);
}
