package com.galtaro.hf.utils.persistence;

/**
 * 分页解析器.
 */
public abstract class PaginationAnalyzer {

	/**
	 * 解析分页，若要求返回总页数则先统计总记录数.
	 */
	public abstract Object analyse(Object query, Page page, GenericDao dao, Object... args);

	/**
	 * 解析分页.
	 */
	public abstract Object analyse(Object query, Page page);
}
