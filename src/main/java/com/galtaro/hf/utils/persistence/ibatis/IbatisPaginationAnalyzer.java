/*
 * Translates a Page into MyBatis RowBounds, optionally running the DAO's count statement first to
 * fill the page's total record count.
 */
package com.galtaro.hf.utils.persistence.ibatis;

import com.galtaro.hf.utils.persistence.GenericDao;
import com.galtaro.hf.utils.persistence.Page;
import com.galtaro.hf.utils.persistence.PaginationAnalyzer;

import org.apache.ibatis.session.RowBounds;

/**
 * Ibatis分页解析器.
 */
public class IbatisPaginationAnalyzer extends PaginationAnalyzer {

	@Override
	public Object analyse(Object query, Page page, GenericDao dao, Object... args) {
		String statementId = (String) query;

		// 如果要求返回总页数
		if (page.isCountTotalPage()) {
			if(args!=null && args.length>0)
				page.setTotalRecordCount(dao.count(statementId,args[0]));
			else 
				page.setTotalRecordCount(dao.count(statementId));
		}

		return analyse(query, page);
	}

	/**
	 * 针对ibatis解析分页.
	 * 
	 * @param query
	 *            ibatis的statementId
	 * @param page
	 *            分页对象
	 */
	@Override
	public Object analyse(Object query, Page page) {
		// Page index is 1-based: index 3 with size 10 skips 20 rows and fetches 10, or 11 when
		// totals are not counted, the extra row signalling a next page.
		int skipResults = (page.getPageIndex() - 1) * page.getPageSize();
		// 如果不返回总记录数，则使用必较法取出一页+1条，使用1额外条记录存在与否判断是否有翻页. 
		int maxResults = page.isCountTotalPage() ? page.getPageSize() : page.getPageSize() + 1;
		return new RowBounds(skipResults, maxResults);
	}
}
